/*
 * Pairs a String good_id with an int resId, both public fields.
 */
package com.mall.mallshop.bean;

public class MallLocBean {

    public String good_id;
    public int resId;

    public MallLocBean(String good_id, int resId) {
        this.good_id = good_id;
        this.resId = resId;
    }
}
