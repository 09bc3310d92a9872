package com.bradero.dsd.model.params;

/**
 * Request body holding one image string, set before the request is sent.
 */
public class AiScaningUploadImgInfo {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
