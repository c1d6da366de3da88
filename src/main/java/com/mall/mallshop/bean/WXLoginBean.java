/*
 * Holds five public String values (openid, head_img, nickname, sex and unionid), each set by the
 * constructor without checks. sex is kept as a String.
 */
package com.mall.mallshop.bean;

public class WXLoginBean {

    public String openid;
    public String head_img;
    public String nickname;
    public String sex;
    public String unionid;


    public WXLoginBean(String openid, String head_img, String nickname, String sex, String unionid) {
        this.openid = openid;
        this.head_img = head_img;
        this.nickname = nickname;
        this.sex = sex;
        this.unionid = unionid;
    }
}
