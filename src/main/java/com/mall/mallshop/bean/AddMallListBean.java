package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of goods of a category that a member can put on the DIY shop.
 */
public class AddMallListBean {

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
     * market_enable is "YES" while the goods is on the member's DIY shop.
     */
    public static class ResultBean {

        private String goodsId;
        private String goodsName;
        private String thumb;
        private String mktPrice;
        private String coinVpoint;
        private String saleCoinCloud;
        private String market_enable;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getThumb() {
            return thumb;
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

        public void setMarket_enable(String market_enable) {
            this.market_enable = market_enable;
        }
    }
}
