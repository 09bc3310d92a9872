package com.bradero.dsd.model;

/**
 * Reply that holds a single id string, read through getId.
 */
public class AiScaningUploadBean {
    private String id;

    public String getId() {
        return id;
    }
}
