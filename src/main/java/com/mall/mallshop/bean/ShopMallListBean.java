/*
 * Response for a shop's goods list: result is a list of ResultBean items, each with an id, a
 * thumbnail, a name and three price-type strings.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:店铺商品列表
 */
public class ShopMallListBean {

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

    /**
     * Has the same six fields as ShopInfoHeadBean.ResultBean.RecommendToYouerBean but is a
     * separate type; salePrice, coinVpoint and saleCoinCloud are text and need parsing for
     * arithmetic.
     */
    public static class ResultBean {

        private String goodsId;
        private String thumb;
        private String goodsName;
        private String salePrice;
        private String coinVpoint;
        private String saleCoinCloud;

        public String getGoodsId() {
            return goodsId;
        }

        public String getThumb() {
            return thumb;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getCoinVpoint() {
            return coinVpoint;
        }

        public String getSaleCoinCloud() {
            return saleCoinCloud;
        }
    }
}
