/*
 * Holds the answer to creating an order: status, message and one result with total price, total
 * gold and a trade serial, all as strings.
 */
package com.mall.mallshop.bean;

/**
 * Describe:创建订单
 */
public class OrderCreateBean {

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

        private String totalPrice;
        private String totalVGold;
        /**
         * The trade serial is the only identifier returned here.
         */
        private String tradeSN;

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalVGold() {
            return totalVGold;
        }

        public String getTradeSN() {
            return tradeSN;
        }
    }
}
