package com.mall.mallshop.bean;

/**
 * Binding a WeChat account to an old account answers the same result as a login.
 */
public class BindOldAccountBean {

    private String msg;
    private LoginTokenBean.ResultBean result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public LoginTokenBean.ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
