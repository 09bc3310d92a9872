package com.bradero.dsd.model;

import java.util.List;

/**
 * Balls waiting to be picked on the mining screen.
 */
public class MinePickBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String val;

        public String getId() {
            return id;
        }

        public String getVal() {
            return val;
        }
    }
}
