/*
 * Response for a shop's goods categories; each ResultBean has a string catId, a name and an int
 * goodsNum, all read-only.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:店铺商品分类
 */
public class ShopTypeListBean {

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

        private String catId;
        private String catName;
        /**
         * goodsNum is an int, so an absent count reads 0 rather than null.
         */
        private int goodsNum;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public int getGoodsNum() {
            return goodsNum;
        }
    }
}
