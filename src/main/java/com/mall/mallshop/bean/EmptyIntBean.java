package com.mall.mallshop.bean;

/**
 * Envelope whose result is a number, such as the id of a DIY shop just opened.
 */
public class EmptyIntBean {

    private String msg;
    private int result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
