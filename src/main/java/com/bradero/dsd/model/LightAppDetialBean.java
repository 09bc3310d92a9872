/*
 * Store page data for one light app: name, icon, slogan, the dsd price, the rights section, a list
 * of description lines and a list of images. The price is text, so it is shown as sent. The
 * administrator's phone sits one level down, so read getRights() and check it for null first.
 */
package com.bradero.dsd.model;

import java.util.List;

/**
 * A light app's store page: dsd is its monthly price, rights.master_no the administrator's phone.
 */
public class LightAppDetialBean {
    private String name;
    private String icon;
    private String slogan;
    private String dsd;
    private RightsBean rights;
    /**
     * desc is a list of separate lines, not one block of text.
     */
    private List<String> desc;
    private List<String> images;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getDsd() {
        return dsd;
    }

    public RightsBean getRights() {
        return rights;
    }

    public List<String> getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }

    public static class RightsBean {
        private String master_no;

        public String getMaster_no() {
            return master_no;
        }
    }
}
