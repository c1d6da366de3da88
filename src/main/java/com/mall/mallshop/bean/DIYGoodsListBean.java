/*
 * Read-only envelope of a goods search page. Unlike the list beans whose result is itself a list,
 * result here is an object, and the rows sit in its records list: getResult().getRecords(). Each
 * row uses snake_case names for id, name, thumbnail, price, points and sales count. It also has
 * three rebate fields and a camelCase share rebate amount.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of goods found by a goods search.
 */
public class DIYGoodsListBean {

    private String msg;
    private ResultBean result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public static class ResultBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String goods_id;
            private String name;
            private String thumbnail;
            /**
             * Amounts, points and counts are all strings as sent; parse them before comparing or
             * adding.
             */
            private String price;
            private String v_point;
            private String buy_count;
            private String rebate_golebean;
            private String rebate_vgold;
            private String rebate_gudou;
            private String shareRebateMoney;

            public String getGoods_id() {
                return goods_id;
            }

            public String getName() {
                return name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getPrice() {
                return price;
            }

            public String getV_point() {
                return v_point;
            }

            public String getBuy_count() {
                return buy_count;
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
        }
    }
}
