/*
 * Holds a list of shops, each with id, logo, name, distance, time, score and a level string.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:OMYO店铺列表
 */
public class OMYOListBean {

    private int status;
    private String msg;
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

        private String shopId;
        private String shopLogo;
        private String shopName;
        /**
         * Distance and minutes are strings, so sorting by them needs parsing first.
         */
        private String kilometre;
        private String minute;
        /**
         * The score is an int here, while MallInfoBean keeps shopScore as a string; a missing
         * score reads as 0, not null.
         */
        private int shopScore;
        private String cloud_lv;

        public String getShopId() {
            return shopId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getKilometre() {
            return kilometre;
        }

        public String getMinute() {
            return minute;
        }

        public int getShopScore() {
            return shopScore;
        }

        public String getCloud_lv() {
            return cloud_lv;
        }
    }
}
