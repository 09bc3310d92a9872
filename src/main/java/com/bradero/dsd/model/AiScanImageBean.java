package com.bradero.dsd.model;

/**
 * Scan result with a result image, description text, and a percent held as text.
 */
public class AiScanImageBean {
    private String res_image;
    private String desc;
    private String percent;

    public String getRes_image() {
        return res_image;
    }

    public String getDesc() {
        return desc;
    }

    public String getPercent() {
        return percent;
    }
}
