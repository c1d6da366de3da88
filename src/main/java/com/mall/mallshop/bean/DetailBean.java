package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of entries of a wallet account.
 */
public class DetailBean {

    private String msg;
    private List<ResultBean> result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * balance is the balance after this entry; price is the change as shown.
     */
    public static class ResultBean {

        private String name;
        private String gmt_create;
        private String price;
        private Double balance;

        public String getName() {
            return name;
        }

        public String getGmt_create() {
            return gmt_create;
        }

        public String getPrice() {
            return price;
        }

        public Double getBalance() {
            return balance;
        }
    }
}
