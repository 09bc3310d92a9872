package com.bradero.dsd.model;

import java.util.List;

/**
 * Record list where each entry has a long time and a value held as text.
 */
public class MineingRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private long time;
        private String val;

        public long getTime() {
            return time;
        }

        public String getVal() {
            return val;
        }
    }
}
