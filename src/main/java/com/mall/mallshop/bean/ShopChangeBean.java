/*
 * Response that carries only the two cart totals: the same pair of string fields as
 * ShopListBean.ResultBean, without the item list.
 */
package com.mall.mallshop.bean;

/**
 * Describe:购物车改变后的合计
 */
public class ShopChangeBean {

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
         * Both totals are strings, kept as received; this class does no recomputation.
         */
        private String totalPrice;
        private String totalCoinCloud;

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalCoinCloud() {
            return totalCoinCloud;
        }
    }
}
