/*
 * Read-only answer to adding a shop category: status and msg report the outcome, and result holds
 * the new category.
 */
package com.mall.mallshop.bean;

/**
 * The shop category just added.
 */
public class AddTypeBean {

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

        /**
         * The category's id, an int, unlike shopId, which is a string.
         */
        private int catId;
        private String catName;
        private String shopId;

        public int getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
