/*
 * Read-only envelope whose result carries the member's IM identifier and user sign as two strings.
 */
package com.mall.mallshop.bean;

/**
 * IM identifier and user sign of the member.
 */
public class GetImSignBean {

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

        private String identifier;
        private String sign;

        public String getIdentifier() {
            return identifier;
        }

        public String getSign() {
            return sign;
        }
    }
}
