/*
 * Lists the users who can be given an app. ListBean is Serializable, and AddAppAdminAdapter reads
 * isIs_master to preset each row's box.
 */
package com.bradero.dsd.model;

import java.io.Serializable;
import java.util.List;

/**
 * The company's users who can be given a light app; administrators start out chosen.
 */
public class LightAppUserBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String name;
        private String phone;
        private String image;
        /**
         * Has no setter; the adapter keeps its own copy of the ticks, so this flag never changes
         * after it is read.
         */
        private boolean is_master;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }

        public boolean isIs_master() {
            return is_master;
        }
    }
}
