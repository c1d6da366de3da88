/*
 * Response with a status, a message and a list of payment types whose elements are typed Object,
 * so callers must inspect or cast each one.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:支付方式列表
 */
public class PayTypeListBean {

    private int status;
    private String msg;
    private List<Object> result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Object> getResult() {
        return result;
    }
}
