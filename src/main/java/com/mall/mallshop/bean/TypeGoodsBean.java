/*
 * Mutable holder of a message, an int status and a list of ResultBean entries, each describing one
 * goods item with fourteen String fields. Every field is private and read or written only through
 * plain getter/setter pairs, with no conversion or checks. No constructor sets anything, so status
 * starts at 0 and the message and list start null until set.
 */
package com.mall.mallshop.bean;

import java.util.List;

public class TypeGoodsBean {

    private String msg;
    private int status;
    /**
     * May hold any number of entries, including none. A null list and an empty list are distinct
     * states here, and nothing converts one into the other.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Hands back the stored list itself, not a copy, so edits by the caller change this bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so instances exist without an outer TypeGoodsBean. Every value is a String,
     * so any arithmetic needs parsing by the caller, and null or non-numeric text fails at that
     * point rather than here.
     */
    public static class ResultBean {

        private String coinCloud;
        private String coinGold;
        private String coinGudou;
        private String coinVpoint;
        private String goodsId;
        private String goodsName;
        private String goodsType;
        private String market_enable;
        private String mktPrice;
        private String saleCoinCloud;
        private String salePrice;
        private String salesNum;
        private String goodsCornThum;
        private String thumb;

        public String getCoinCloud() {
            return coinCloud;
        }

        public void setCoinCloud(String coinCloud) {
            this.coinCloud = coinCloud;
        }

        public String getCoinGold() {
            return coinGold;
        }

        public void setCoinGold(String coinGold) {
            this.coinGold = coinGold;
        }

        public String getCoinGudou() {
            return coinGudou;
        }

        public void setCoinGudou(String coinGudou) {
            this.coinGudou = coinGudou;
        }

        public String getCoinVpoint() {
            return coinVpoint;
        }

        public void setCoinVpoint(String coinVpoint) {
            this.coinVpoint = coinVpoint;
        }

        /**
         * goodsCornThum and thumb are separate String fields, and setting one leaves the other
         * untouched.
         */
        public String getGoodsCornThum() {
            return goodsCornThum;
        }

        public void setGoodsCornThum(String goodsCornThum) {
            this.goodsCornThum = goodsCornThum;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        /**
         * These accessor names keep the underscore of market_enable, unlike the camel-case
         * accessors around them, so code that matches on accessor names must use getMarket_enable
         * and setMarket_enable.
         */
        public String getMarket_enable() {
            return market_enable;
        }

        public void setMarket_enable(String market_enable) {
            this.market_enable = market_enable;
        }

        public String getMktPrice() {
            return mktPrice;
        }

        public void setMktPrice(String mktPrice) {
            this.mktPrice = mktPrice;
        }

        public String getSaleCoinCloud() {
            return saleCoinCloud;
        }

        public void setSaleCoinCloud(String saleCoinCloud) {
            this.saleCoinCloud = saleCoinCloud;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
