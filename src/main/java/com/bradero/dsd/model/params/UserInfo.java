package com.bradero.dsd.model.params;

/**
 * Reply of api/v2/account/info (image is a URL) and body of api/v2/account/modify (image is
 * Base64); a null field is left out of the body.
 */
public class UserInfo {
    private String name;
    private String image;

    public UserInfo() {
    }

    public UserInfo(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
