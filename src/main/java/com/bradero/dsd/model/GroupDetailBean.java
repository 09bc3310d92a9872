/*
 * Holds one mutable pairing of an int image identifier with a tip text, set by the constructor or
 * setters and read back through getters.
 */
package com.bradero.dsd.model;

public class GroupDetailBean {
    int imageNameId;
    String tipString;

    public GroupDetailBean(int imageNameId, String tipString) {
        this.imageNameId = imageNameId;
        this.tipString = tipString;
    }

    public int getImageNameId() {
        return imageNameId;
    }

    public void setImageNameId(int imageNameId) {
        this.imageNameId = imageNameId;
    }

    public String getTipString() {
        return tipString;
    }

    public void setTipString(String tipString) {
        this.tipString = tipString;
    }

    @Override
    public String toString() {
        // The int is wrapped in single quotes like the string, so an id of 5 prints as
        // imageNameId='5'.
        return "GroupDetailBean{" +
                "imageNameId='" + imageNameId + '\'' +
                ", tipString='" + tipString + '\'' +
                '}';
    }
}
