/*
 * Holds the shopping-cart response: a status, a message and a ResultBean with two totals and cart
 * items grouped by shop, each shop holding its goods lines. The checked flags on shops and goods,
 * and the goods num, are the only fields with setters, so they can change in place after loading.
 * Nothing here recalculates totalPrice or totalCoinCloud, or links a shop's checked value to its
 * goods' values. Callers must keep those consistent.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:购物车
 */
public class ShopListBean {

    private int status;
    private String msg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The totals are received strings and stay as loaded even after setNum or setChecked is
         * called on items.
         */
        private String totalPrice;
        private String totalCoinCloud;
        private List<CartItemsBean> cartItems;

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalCoinCloud() {
            return totalCoinCloud;
        }

        public List<CartItemsBean> getCartItems() {
            return cartItems;
        }

        public static class CartItemsBean {

            private String shopId;
            private String shopLogo;
            private String shopName;
            /**
             * An int flag whose values are not fixed here; it reads 0 until it is set.
             */
            private int checked;
            private List<GoodsListBean> goodsList;

            public String getShopId() {
                return shopId;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getShopName() {
                return shopName;
            }

            public int getChecked() {
                return checked;
            }

            /**
             * Writes only this shop's flag; its goods keep their own checked values.
             */
            public void setChecked(int checked) {
                this.checked = checked;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public static class GoodsListBean {

                private String goodsId;
                private String skuId;
                private String goodsLogo;
                private String goodsName;
                private String spec;
                /**
                 * num is an int here, so an absent value reads 0. setNum accepts any int,
                 * including 0 or negative numbers, with no check.
                 */
                private int num;
                private String salePrice;
                private String coinVpoint;
                private String saleCoinCloud;
                private int checked;

                public String getGoodsId() {
                    return goodsId;
                }

                public String getSkuId() {
                    return skuId;
                }

                public String getGoodsLogo() {
                    return goodsLogo;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getSpec() {
                    return spec;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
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

                public int getChecked() {
                    return checked;
                }

                public void setChecked(int checked) {
                    this.checked = checked;
                }
            }
        }
    }
}
