/*
 * Bundles message text with an int length and an int type. The length is stored as passed, not
 * computed from the message.
 */
package com.mall.mallshop.bean;

public class LiveMessageBean {

    public String message;
    public int length;
    public int type;

    public LiveMessageBean(String message, int length,int type) {
        this.message = message;
        this.length = length;
        this.type = type;

    }
}
