/*
 * Each opened app carries an id, name, icon and url, all as text. The opened list may be null or
 * empty when the company has no apps. NotOpenedBean has no fields, and the opened list does not
 * refer to it.
 */
package com.bradero.dsd.model;

import java.util.List;

/**
 * The workspace part of api/v2/home: the light apps the company has opened.
 */
public class WorkSpaceBean {
    private List<OpenedBean> opened;

    public List<OpenedBean> getOpened() {
        return opened;
    }

    public static class OpenedBean {
        private String id;
        private String name;
        private String icon;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class NotOpenedBean {
    }
}
