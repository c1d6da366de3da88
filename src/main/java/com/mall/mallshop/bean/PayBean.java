/*
 * Wraps the payment-order response: status, message and a result holding callPaymentData, the
 * single string passed on to payment; result is null when absent.
 */
package com.mall.mallshop.bean;

/**
 * Describe:支付宝支付
 */
public class PayBean {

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

        private String callPaymentData;

        public String getCallPaymentData() {
            return callPaymentData;
        }
    }
}
