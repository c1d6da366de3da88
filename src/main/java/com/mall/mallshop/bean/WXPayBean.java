/*
 * Holds a payment answer whose result wraps callPaymentData, a flat set of string fields such as
 * the app id, partner id, prepay id, nonce, timestamp and sign. Gson fills each level by field
 * name, so the names must match the JSON keys exactly, and a missing level reads as null.
 */
package com.mall.mallshop.bean;

/**
 * Describe:微信支付
 */
public class WXPayBean {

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

        private CallPaymentDataBean callPaymentData;

        public CallPaymentDataBean getCallPaymentData() {
            return callPaymentData;
        }

        public static class CallPaymentDataBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * The timestamp is kept as the text received; no conversion to a number happens here.
             */
            private String timestamp;
            /**
             * The sign is passed on as received; nothing in this class checks the other fields
             * against it.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
