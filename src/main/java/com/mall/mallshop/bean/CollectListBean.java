/*
 * Read-only envelope of one page of collected items, with a single row type for goods and shops
 * alike. Goods ids and prices are strings, while shopId is an int.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of collected goods or shops.
 */
public class CollectListBean {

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
     * A collected goods or shop: goods rows use the goods fields, shop rows the shop fields.
     */
    public static class ResultBean {

        private String goodsId;
        private String goodsName;
        private String thumb;
        /**
         * Prices and points are strings as sent and must be parsed before any arithmetic.
         */
        private String salePrice;
        private String coinVpoint;
        private String saleCoinCloud;
        private int shopId;
        private String shopName;
        private String shopLogo;
        private ShopTypeBean shopType;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getThumb() {
            return thumb;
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

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public ShopTypeBean getShopType() {
            return shopType;
        }

        /**
         * Nested object whose only field is the shop type's name, reached through
         * getShopType().getShopTypeName().
         */
        public static class ShopTypeBean {

            private String shopTypeName;

            public String getShopTypeName() {
                return shopTypeName;
            }
        }
    }
}
