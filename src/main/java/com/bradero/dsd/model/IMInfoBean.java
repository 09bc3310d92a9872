/*
 * Holds the company figures for the home screen in one object per section: order, finance,
 * clients, store stock counts, stock line lists and rights. Almost every figure is text as sent;
 * the only numeric field is the int count on stock lines. Material lines reuse the product line
 * shape through an empty subclass. Any section can be null, so each getter's result needs a check
 * before use.
 */
package com.bradero.dsd.model;

import java.util.List;

/**
 * The company figures part of api/v2/home; each section may be missing.
 */
public class IMInfoBean {
    /**
     * May be null like every other section, so check it before calling its getters.
     */
    private OrderBean order;
    private FinanceBean finance;
    private ClientsBean clients;
    private Store store;
    /**
     * Both lists hold name, count and unit lines; material gets that shape by extending
     * ProductsBean.
     */
    private List<ProductsBean> products;
    private List<MaterialBean> material;
    private RightsBean rights;

    public OrderBean getOrder() {
        return order;
    }

    public FinanceBean getFinance() {
        return finance;
    }

    public ClientsBean getClients() {
        return clients;
    }

    public Store getStore() {
        return store;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public RightsBean getRights() {
        return rights;
    }

    /**
     * orders and complete_orders are whole numbers as text.
     */
    public static class OrderBean {
        private String orders;
        private String complete_orders;
        /**
         * Kept as text, so it must be parsed before any arithmetic or comparison.
         */
        private String total_sales;
        private String collected;
        private String rate;

        public String getOrders() {
            return orders;
        }

        public String getComplete_orders() {
            return complete_orders;
        }

        public String getTotal_sales() {
            return total_sales;
        }

        public String getCollected() {
            return collected;
        }

        public String getRate() {
            return rate;
        }
    }

    /**
     * Every finance figure is text, including the rate and the order count.
     */
    public static class FinanceBean {
        private String sales;
        private String profit_rate;
        private String profit;
        private String cost;
        private String not_pay;
        private String orders;

        public String getSales() {
            return sales;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public String getProfit() {
            return profit;
        }

        public String getCost() {
            return cost;
        }

        public String getNot_pay() {
            return not_pay;
        }

        public String getOrders() {
            return orders;
        }
    }

    /**
     * Client figures as text: the total, the monthly figure and the weekly figure.
     */
    public static class ClientsBean {
        private String counts;
        private String monthly;
        private String weekly;

        public String getCounts() {
            return counts;
        }

        public String getMonthly() {
            return monthly;
        }

        public String getWeekly() {
            return weekly;
        }
    }

    /**
     * Stock summary as text: product and material totals and the number of low stocks.
     */
    public static class Store {
        private String products;
        private String materials;
        private String low_stocks;

        public String getProducts() {
            return products;
        }

        public String getMaterials() {
            return materials;
        }

        public String getLow_stocks() {
            return low_stocks;
        }
    }

    /**
     * A stock line; a count of zero or below is shown as short.
     */
    public static class ProductsBean {
        private String name;
        /**
         * The only int in the class; under the class rule a count of 0 or -3 is shown as short,
         * while 1 is not.
         */
        private int count;
        private String unit;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Adds no fields, so material lines carry the same name, count and unit keys as products.
     */
    public static class MaterialBean extends ProductsBean {
    }

    /**
     * Rights section with one admin value held as text.
     */
    public static class RightsBean {
        private String admin;

        public String getAdmin() {
            return admin;
        }
    }
}
