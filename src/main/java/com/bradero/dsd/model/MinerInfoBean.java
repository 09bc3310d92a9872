/*
 * Receives a mining summary parsed from JSON: two overall income figures plus a list of
 * per-machine entries. Gson fills the fields by matching JSON keys to field names, so the
 * snake_case names must stay exactly as the keys arrive. The top-level incomes are numeric, while
 * every per-machine value, incomes included, is kept as a string.
 */
package com.bradero.dsd.model;

import java.util.List;

public class MinerInfoBean {
    /**
     * today_income : 199.95
     * all_income : 6.105
     * list : [{"mine_name":"b10","yesterday_income":"0.646","mine_type":"1","state":"1","today_income":"0.003"},{"mine_name":"001","yesterday_income":"1.104","mine_type":"1","state":"0","today_income":"0.002"},{"mine_name":"50","yesterday_income":"0.017","mine_type":"2","state":"-1","today_income":"100.071"},{"mine_name":"10","yesterday_income":"4.651","mine_type":"2","state":"-1","today_income":"99.874"},{"mine_name":"5","yesterday_income":"0.000","mine_type":"2","state":"-3","today_income":"0.000"}]
     */

    private double today_income;
    /**
     * A key absent from the JSON leaves this at 0.0, which looks the same as a real zero income.
     */
    private double all_income;
    /**
     * Stays null when the response has no list key, so callers must check before iterating.
     */
    private List<ListBean> list;

    public double getToday_income() {
        return today_income;
    }

    public void setToday_income(double today_income) {
        this.today_income = today_income;
    }

    public double getAll_income() {
        return all_income;
    }

    public void setAll_income(double all_income) {
        this.all_income = all_income;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One machine entry. In the sample above, the first entry keeps yesterday_income as the string
     * "0.646", and callers parse it before doing any arithmetic.
     */
    public static class ListBean {
        /**
         * mine_name : b10
         * yesterday_income : 0.646
         * mine_type : 1
         * state : 1
         * today_income : 0.003
         */

        private String mine_name;
        private String mine_type;
        /**
         * Carried as the raw code string; the sample shows values such as "1", "0", "-1" and "-3".
         */
        private String state;
        private String today_income;
        private String yesterday_income;

        public String getYesterday_income() {
            return yesterday_income;
        }

        public void setYesterday_income(String yesterday_income) {
            this.yesterday_income = yesterday_income;
        }

        public String getToday_income() {
            return today_income;
        }

        public void setToday_income(String today_income) {
            this.today_income = today_income;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMine_type() {
            return mine_type;
        }

        public void setMine_type(String mine_type) {
            this.mine_type = mine_type;
        }

        public String getMine_name() {
            return mine_name;
        }

        public void setMine_name(String mine_name) {
            this.mine_name = mine_name;
        }

        /**
         * Not in the sample entries; it stays null whenever the response omits it.
         */
        private String mine_id;

        public String getMine_id() {
            return mine_id;
        }

        public void setMine_id(String mine_id) {
            this.mine_id = mine_id;
        }
    }
}
