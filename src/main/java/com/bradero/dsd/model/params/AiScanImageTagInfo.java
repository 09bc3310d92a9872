/*
 * Plain data holder pairing an image string with a tag id, read and written only through its
 * getters and setters.
 */
package com.bradero.dsd.model.params;

public class AiScanImageTagInfo {
    private String image;
    private String tag_id;
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

}
