package com.mall.mallshop.bean;

import java.util.List;

/**
 * The member's default address: an empty list when there is none.
 */
public class GetAddressBean {

    private String msg;
    private List<AddressListBean.ResultBean> result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public List<AddressListBean.ResultBean> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
