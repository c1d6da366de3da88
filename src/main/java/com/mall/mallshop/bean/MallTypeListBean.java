/*
 * Holds one page of a shop category's goods: status, message and rows with id, picture, name,
 * three price fields and a sale state.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:店铺分类商品列表
 */
public class MallTypeListBean {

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

        private String goodsId;
        private String thumb;
        private String goodsName;
        /**
         * Named mktPrice here where HomeBean and MallInfoBean use salePrice, so code shared across
         * these rows must pick the right getter.
         */
        private String mktPrice;
        private String coinVpoint;
        private String saleCoinCloud;
        /**
         * Sale state as a string, with the same name and type as in MallInfoBean.
         */
        private String market_enable;

        public String getGoodsId() {
            return goodsId;
        }

        public String getThumb() {
            return thumb;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMktPrice() {
            return mktPrice;
        }

        public String getCoinVpoint() {
            return coinVpoint;
        }

        public String getSaleCoinCloud() {
            return saleCoinCloud;
        }

        public String getMarket_enable() {
            return market_enable;
        }
    }
}
