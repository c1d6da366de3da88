/*
 * Holds the checkout reply: one group per shop with its freight, goods count, totals and goods
 * lines, plus one price summary for the whole checkout. All amounts are strings and every field is
 * read-only.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:确认订单
 */
public class OrderMallBean {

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
         * Grouped by shop, each group carrying its own goods lines and totals; the checkout-wide
         * sums are in checkoutPrice.
         */
        private List<CheckoutGoodsItemsBean> checkoutGoodsItems;
        private CheckoutPriceBean checkoutPrice;

        public List<CheckoutGoodsItemsBean> getCheckoutGoodsItems() {
            return checkoutGoodsItems;
        }

        public CheckoutPriceBean getCheckoutPrice() {
            return checkoutPrice;
        }

        public static class CheckoutGoodsItemsBean {

            private String shopLogo;
            private String shopName;
            /**
             * Freight per shop group, next to the checkout-wide freight_price in
             * CheckoutPriceBean.
             */
            private String shopFreightTotal;
            private String goodsNum;
            private String shopPriceTotal;
            /**
             * Gold total per shop, the counterpart of total_vgold for the whole checkout.
             */
            private String shopVGoldTotal;
            private List<GoodsListBean> goodsList;

            public String getShopLogo() {
                return shopLogo;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopFreightTotal() {
                return shopFreightTotal;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getShopPriceTotal() {
                return shopPriceTotal;
            }

            public String getShopVGoldTotal() {
                return shopVGoldTotal;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            /**
             * Same fields as OrderListBean's goods line except skuId, but a separate type with no
             * setters that is not Serializable.
             */
            public static class GoodsListBean {

                private String goodsLogo;
                private String goodsName;
                private String spec;
                private String num;
                private String salePrice;
                private String coinVpoint;
                private String saleCoinCloud;

                public String getGoodsLogo() {
                    return goodsLogo;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getSpec() {
                    return spec;
                }

                public String getNum() {
                    return num;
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

        public static class CheckoutPriceBean {

            /**
             * Snake_case names, unlike the camelCase shop groups above, so the two levels of this
             * reply follow different naming.
             */
            private String total_price;
            private String total_vgold;
            /**
             * goods_price, discount_price and freight_price are given separately from total_price;
             * nothing here checks that they add up.
             */
            private String goods_price;
            private String discount_price;
            /**
             * A string, not a boolean, so a missing value reads as null.
             */
            private String is_free_freight;
            private String freight_price;

            public String getTotal_price() {
                return total_price;
            }

            public String getTotal_vgold() {
                return total_vgold;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getDiscount_price() {
                return discount_price;
            }

            public String getIs_free_freight() {
                return is_free_freight;
            }

            public String getFreight_price() {
                return freight_price;
            }
        }
    }
}
