/*
 * Holds a goods-search response: a status, a message and a result whose records list carries one
 * RecordsBean per matched goods item. Most field names use snake_case, and the getters copy those
 * names, underscores included, so the accessor names differ from the usual camelCase form. The
 * getters return the stored values and lists directly.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:搜索商品
 */
public class SearchGoodsBean {

    private int status;
    private String msg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Returned as stored, not copied; null when no records value was set, so check it before
         * iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String goods_id;
            /**
             * seller_id is the only int in a record, so it reads 0 when absent, while every other
             * value is a string and reads null.
             */
            private int seller_id;
            private String seller_name;
            private String thumbnail;
            private String name;
            /**
             * price and mktprice are text. Comparing them, for example to show a markdown, needs
             * parsing first, and a standard parse of an empty string throws.
             */
            private String price;
            private String mktprice;
            private String goods_type;
            /**
             * isNew and shareRebateMoney break the snake_case pattern of the other fields, and
             * their getters follow that spelling.
             */
            private String isNew;
            private String goods_transfee_charge;
            /**
             * vgold and the three rebate_ values are separate strings; this class does not link
             * them.
             */
            private String vgold;
            private String rebate_golebean;
            private String rebate_vgold;
            private String rebate_gudou;
            private String shareRebateMoney;
            private String v_point;
            /**
             * buy_count is a string, not an int, so it must be parsed before any counting or
             * sorting by number.
             */
            private String buy_count;

            public String getGoods_id() {
                return goods_id;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getMktprice() {
                return mktprice;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getIsNew() {
                return isNew;
            }

            public String getGoods_transfee_charge() {
                return goods_transfee_charge;
            }

            public String getVgold() {
                return vgold;
            }

            public String getRebate_golebean() {
                return rebate_golebean;
            }

            public String getRebate_vgold() {
                return rebate_vgold;
            }

            public String getRebate_gudou() {
                return rebate_gudou;
            }

            public String getShareRebateMoney() {
                return shareRebateMoney;
            }

            public String getV_point() {
                return v_point;
            }

            public String getBuy_count() {
                return buy_count;
            }
        }
    }
}
