package com.bradero.dsd.model;

import java.io.Serializable;
import java.util.List;

/**
 * A check task: sample image URLs for the banner (head) and grid (bottom), its tags and text.
 */
public class AiScanUplodTypeBean {
    private List<String> head;
    private List<String> bottom;
    private List<TagsBean> tags;
    private String desc;

    public List<String> getHead() {
        return head;
    }

    public List<String> getBottom() {
        return bottom;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public String getDesc() {
        return desc;
    }

    public static class TagsBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
