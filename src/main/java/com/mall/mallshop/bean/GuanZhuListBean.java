/*
 * Holds one page of followed shops: a status code, a message and a list of shop rows, each with
 * id, name, logo and a shop type.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of the shops the member follows.
 */
public class GuanZhuListBean {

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

    public static class ResultBean {

        /**
         * An int here, while most beans in this package keep shop ids as strings.
         */
        private int shopId;
        private String shopName;
        private String shopLogo;
        /**
         * Reuses the shop type nested in CollectListBean, so changing that class changes what this
         * row holds too.
         */
        private CollectListBean.ResultBean.ShopTypeBean shopType;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public CollectListBean.ResultBean.ShopTypeBean getShopType() {
            return shopType;
        }
    }
}
