/*
 * Holds one page of orders: status, message and a result whose records list gives one row per
 * order. Each row holds order and after-sale states with their texts, comment state, shop details,
 * goods count, the two totals and the shop's goods lines. Only the after-sale fields of a row and
 * the sku, logo and name of a goods line have setters, so those are the only parts that can change
 * after reading.
 */
package com.mall.mallshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:订单列表
 */
public class OrderListBean {

    private int status;
    private String msg;
    /**
     * Pages sit under result.records, one level deeper than list beans such as MallTypeListBean,
     * whose result is the list itself.
     */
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

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String orderId;
            private String orderSN;
            /**
             * Each state is a string paired with a display text field, so a new state needs no
             * change in this class.
             */
            private String orderStatus;
            private String orderStatusDesc;
            private String commentStatus;
            private String afterSaleStatus;
            private String afterSaleStatusDesc;
            private String shopId;
            private String shopLogo;
            private String shopName;
            private String shopTelphone;
            /**
             * Goods count and both totals arrive as strings; nothing here sums them from
             * shopGoodsList.
             */
            private String goodsNum;
            private String shopPriceTotal;
            private String shopVGoldTotal;
            private List<ShopGoodsListBean> shopGoodsList;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderSN() {
                return orderSN;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getOrderStatusDesc() {
                return orderStatusDesc;
            }

            public String getCommentStatus() {
                return commentStatus;
            }

            public String getAfterSaleStatus() {
                return afterSaleStatus;
            }

            /**
             * Changes the after-sale state of a row in place; set setAfterSaleStatusDesc with it
             * so status and text stay in step.
             */
            public void setAfterSaleStatus(String afterSaleStatus) {
                this.afterSaleStatus = afterSaleStatus;
            }

            public String getAfterSaleStatusDesc() {
                return afterSaleStatusDesc;
            }

            public void setAfterSaleStatusDesc(String afterSaleStatusDesc) {
                this.afterSaleStatusDesc = afterSaleStatusDesc;
            }

            public String getShopId() {
                return shopId;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopTelphone() {
                return shopTelphone;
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

            public List<ShopGoodsListBean> getShopGoodsList() {
                return shopGoodsList;
            }

            /**
             * Serializable, so a single goods line can go through Java serialization, its fields
             * being all strings; the enclosing order row is not Serializable.
             */
            public static class ShopGoodsListBean implements Serializable {

                private String skuId;
                private String goodsLogo;
                private String goodsName;
                private String spec;
                private String num;
                private String salePrice;
                private String coinVpoint;
                private String saleCoinCloud;

                public String getSkuId() {
                    return skuId;
                }

                /**
                 * Only sku, logo and name have setters; spec, count and prices stay as read.
                 */
                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public String getGoodsLogo() {
                    return goodsLogo;
                }

                public void setGoodsLogo(String goodsLogo) {
                    this.goodsLogo = goodsLogo;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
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
    }
}
