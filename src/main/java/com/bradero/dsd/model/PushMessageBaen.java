/*
 * Holds one page of messages as a total and a list of day groups, each with its date text and its
 * messages. Only the innermost ListBean is Serializable, so a single message can go into an intent
 * extra but a day group or page cannot.
 */
package com.bradero.dsd.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of pushed messages, grouped by day.
 */
public class PushMessageBaen {
    /**
     * total is kept apart from data, which holds only this page's day groups.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private List<ListBean> list;

        public String getDate() {
            return date;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One message; url is an app page path, or empty for messages shown natively.
         */
        public static class ListBean implements Serializable {
            /**
             * Check for both null and empty before treating url as a page path.
             */
            private String url;
            private String image;
            private String name;
            private String title;
            private String body;
            /**
             * The time is a raw long; the date text for grouping comes from DataBean.
             */
            private long time;
            /**
             * xd_image is a second image field, separate from image.
             */
            private String xd_image;

            public String getUrl() {
                return url;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }

            public long getTime() {
                return time;
            }

            public String getXd_image() {
                return xd_image;
            }
        }
    }
}
