/*
 * Holds the shop's goods categories for the live room goods picker: one result whose cats list
 * gives each category's id and name. Each category also carries a check flag that setCheck changes
 * on the client; all other fields are read-only.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * The shop's goods categories, to pick goods for a live room.
 */
public class LiveShopTypeBean {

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

        private List<CatsBean> cats;

        public List<CatsBean> getCats() {
            return cats;
        }

        /**
         * check is kept on the client only and starts false.
         */
        public static class CatsBean {

            /**
             * Id kept as a string; LiveShopGoodsBean uses the same underscore naming for its
             * goods_id.
             */
            private String store_cat_id;
            private String store_cat_name;
            private boolean check;

            public String getStore_cat_id() {
                return store_cat_id;
            }

            public String getStore_cat_name() {
                return store_cat_name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
