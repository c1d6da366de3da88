/*
 * Holds a name and an isSelector flag, both public and freely changed.
 */
package com.mall.mallshop.bean;

public class HeadBean {

    public String name;
    public boolean isSelector;

    public HeadBean(String name, boolean isSelector) {
        this.name = name;
        this.isSelector = isSelector;
    }
}
