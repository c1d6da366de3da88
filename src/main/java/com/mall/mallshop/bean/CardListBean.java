/*
 * Read-only envelope listing the member's bank cards. Each card has a numeric id, the bank's name
 * and logo, and the card number.
 */
package com.mall.mallshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's bank cards.
 */
public class CardListBean {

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
     * Serializable, since the chosen card goes back as the "BankInfo" extra.
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String esBankName;
        private String esBankLogo;
        /**
         * The card number is kept as a string, exactly as sent.
         */
        private String bankcardNum;

        public int getId() {
            return id;
        }

        public String getEsBankName() {
            return esBankName;
        }

        public String getEsBankLogo() {
            return esBankLogo;
        }

        public String getBankcardNum() {
            return bankcardNum;
        }
    }
}
