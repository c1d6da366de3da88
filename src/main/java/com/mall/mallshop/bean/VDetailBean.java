/*
 * Holds a server answer whose result is a list of entries, each with an order number, a creation
 * time, a source, a vpoint value and a description, all as text. Gson fills the fields by name, so
 * each field name must match its JSON key exactly.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:v明细
 */
public class VDetailBean {

    private int status;
    private String msg;
    /**
     * Null, not an empty list, when the answer has no result key.
     */
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String orderSn;
        private String gmt_create;
        private String v_source;
        private String vpoint;
        private String desc;

        public String getOrderSn() {
            return orderSn;
        }

        public String getGmt_create() {
            return gmt_create;
        }

        public String getV_source() {
            return v_source;
        }

        public String getVpoint() {
            return vpoint;
        }

        public String getDesc() {
            return desc;
        }
    }
}
