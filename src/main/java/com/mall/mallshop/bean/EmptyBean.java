package com.mall.mallshop.bean;

/**
 * An answer whose result is a plain text, or nothing.
 */
public class EmptyBean {

    private int status;
    private String msg;
    private String result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
