/*
 * Response for a shop's category list whose items, unlike most beans here, have setters and so can
 * be built or edited locally.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:店铺分类
 */
public class ShopTypeBean {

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

        /**
         * catId and goodsNum are ints that read 0 when absent, while ShopTypeListBean keeps catId
         * as a String, so the two item types are not interchangeable.
         */
        private int catId;
        private String catName;
        private int goodsNum;
        private String shopId;

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
