/*
 * Pairs an address string with an int id, both public and mutable.
 */
package com.mall.mallshop.bean;

public class ChooseCityBean {

    public String address;
    public int id;

    public ChooseCityBean(String address, int id) {
        this.id = id;
        this.address = address;
    }
}
