/*
 * Write-only body; each field stays null until its setter runs. A new ExamineInfo() with no setter
 * calls, as the join screen sends for the personal version, has all six fields null.
 */
package com.bradero.dsd.model.params;

/**
 * Body of api/v2/examine/{type}; the images are Base64. Sent empty for the personal version.
 */
public class ExamineInfo {
    private String name;
    private String industry;
    private String region;
    private String contact;
    /**
     * image1 and image2 take Base64 text, not file paths or URLs.
     */
    private String image1;
    private String image2;

    public void setName(String name) {
        this.name = name;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }
}
