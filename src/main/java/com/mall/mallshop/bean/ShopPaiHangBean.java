/*
 * Response for a shop ranking list: each ResultBean gives a goods item with its rank and its sales
 * and view counts.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:店铺排行
 */
public class ShopPaiHangBean {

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
        /**
         * ranKing is an int held by each item, separate from the item's list position. Nothing
         * here sorts by it or checks that ranks are unique, and an absent value reads 0.
         */
        private int ranKing;
        private String goodsName;
        /**
         * salesNum and viewNum are strings, so sorting them as text puts "10" before "9".
         */
        private String salesNum;
        private String viewNum;

        public String getGoodsId() {
            return goodsId;
        }

        public String getThumb() {
            return thumb;
        }

        public int getRanKing() {
            return ranKing;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public String getViewNum() {
            return viewNum;
        }
    }
}
