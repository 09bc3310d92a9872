package com.bradero.dsd.model;

import java.util.List;

/**
 * Body of api/v2/feedback; images are Base64 strings.
 */
public class FeedbackBean {
    /**
     * Write-only: no field is read back here, and any field whose setter is never called stays
     * null.
     */
    private String content;
    private String model;
    private String system;
    private String operator;
    /**
     * The device details and pictures are set separately from the text, so each must be filled
     * before the body is sent.
     */
    private List<String> images;

    public void setContent(String content) {
        this.content = content;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
