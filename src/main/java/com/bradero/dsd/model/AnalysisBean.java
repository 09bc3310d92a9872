package com.bradero.dsd.model;

import java.util.List;

/**
 * Monthly analysis: w lists are this week's figures, m lists this month's. Each section may be
 * missing.
 */
public class AnalysisBean {
    private String month;
    private OrderBean order;
    private FinanceBean finance;
    private StoreBean store;
    private ProductBean product;
    private MaterialBean material;

    public String getMonth() {
        return month;
    }

    public OrderBean getOrder() {
        return order;
    }

    public FinanceBean getFinance() {
        return finance;
    }

    public StoreBean getStore() {
        return store;
    }

    public ProductBean getProduct() {
        return product;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    /**
     * Sales of the week and month with their best seller; the champ ids are avatar URLs and
     * m_rose is the signed change against last month in percent.
     */
    public static class OrderBean {
        private String w_sales;
        private String w_champ_sales;
        private String w_champ_name;
        private String w_champ_id;
        private String m_sales;
        private double m_rose;
        private String m_champ_sales;
        private String m_champ_name;
        private String m_champ_id;

        public String getW_sales() {
            return w_sales;
        }

        public String getW_champ_sales() {
            return w_champ_sales;
        }

        public String getW_champ_name() {
            return w_champ_name;
        }

        public String getW_champ_id() {
            return w_champ_id;
        }

        public String getM_sales() {
            return m_sales;
        }

        public double getM_rose() {
            return m_rose;
        }

        public String getM_champ_sales() {
            return m_champ_sales;
        }

        public String getM_champ_name() {
            return m_champ_name;
        }

        public String getM_champ_id() {
            return m_champ_id;
        }
    }

    /**
     * rose is the signed income change against last month, e.g. "-1,200.00".
     */
    public static class FinanceBean {
        private String rose;
        private List<ListBean> list;

        public String getRose() {
            return rose;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String money;

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }
        }
    }

    public static class StoreBean {
        private List<ItemBean> w;
        private List<ItemBean> m;

        public List<ItemBean> getW() {
            return w;
        }

        public List<ItemBean> getM() {
            return m;
        }
    }

    public static class ProductBean extends StoreBean {
    }

    public static class MaterialBean extends StoreBean {
    }

    /**
     * One line of a store, product or material list; cost (material only) is money text such
     * as "1,250.50".
     */
    public static class ItemBean {
        private String name;
        private String category_name;
        private String count;
        private String unit;
        private String cost;

        public String getName() {
            return name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCount() {
            return count;
        }

        public String getUnit() {
            return unit;
        }

        public String getCost() {
            return cost;
        }
    }
}
