/*
 * Holds the parsed response for one order's details: a status code and a message that wrap a
 * ResultBean. The ResultBean carries the order's own fields, a consignee block and a single shop
 * block with its goods lines. Every type here has only private fields and getters, so values can
 * arrive only by reflection-based deserialization and are read-only to callers. To reach the
 * goods, go result, then getOrderShopData, then getShopGoodsList, and null-check each step,
 * because an absent block leaves its field null.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:订单详情
 */
public class OrderMallInfoBean {

    /**
     * Stored as an int, so an absent value reads 0; this class gives the codes no meaning.
     */
    private int status;
    private String msg;
    /**
     * Null when the response has no result object, so check it before calling any nested getter.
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

        /**
         * orderSN appears here and again in OrderShopDataBean; they are two separate fields, and
         * nothing here keeps them equal.
         */
        private String orderSN;
        /**
         * The status and its description are both plain text, and this class does not derive one
         * from the other.
         */
        private String orderStatus;
        private String orderStatusDesc;
        private String afterSaleStatus;
        private String shopTelphone;
        private String remark;
        /**
         * All dates are kept as the received text with no parsing; payDate and shipDate stay null
         * when the response omits them.
         */
        private String createDate;
        private String payDate;
        private String paymentWay;
        private String shipDate;
        private ConsigneeInfoBean consigneeInfo;
        /**
         * This is a single object rather than a list, so one order detail holds the data of one
         * shop.
         */
        private OrderShopDataBean orderShopData;

        public String getOrderSN() {
            return orderSN;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public String getAfterSaleStatus() {
            return afterSaleStatus;
        }

        public String getShopTelphone() {
            return shopTelphone;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getPaymentWay() {
            return paymentWay;
        }

        public String getShipDate() {
            return shipDate;
        }

        public ConsigneeInfoBean getConsigneeInfo() {
            return consigneeInfo;
        }

        public OrderShopDataBean getOrderShopData() {
            return orderShopData;
        }

        /**
         * Receiver block; name, mobile and address are strings kept exactly as received, with no
         * formatting or validation.
         */
        public static class ConsigneeInfoBean {

            private String consigneeName;
            private String consigneeMobile;
            private String consigneeAddress;

            public String getConsigneeName() {
                return consigneeName;
            }

            public String getConsigneeMobile() {
                return consigneeMobile;
            }

            public String getConsigneeAddress() {
                return consigneeAddress;
            }
        }

        /**
         * Per-shop block whose totals and counts arrive as strings, not numbers. Any arithmetic
         * needs parsing first, and a standard parse of an empty or non-numeric string throws
         * NumberFormatException.
         */
        public static class OrderShopDataBean {

            private String shopId;
            private String shopLogo;
            private String shopName;
            private String orderSN;
            private String commentStatus;
            /**
             * goodsNum is separate from shopGoodsList, and nothing here checks that it equals the
             * list size.
             */
            private String goodsNum;
            private String shopPriceTotal;
            private String shopVPointTotal;
            private String shopVGoldTotal;
            private List<ShopGoodsListBean> shopGoodsList;

            public String getShopId() {
                return shopId;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getShopName() {
                return shopName;
            }

            public String getOrderSN() {
                return orderSN;
            }

            public String getCommentStatus() {
                return commentStatus;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getShopPriceTotal() {
                return shopPriceTotal;
            }

            public String getShopVPointTotal() {
                return shopVPointTotal;
            }

            public String getShopVGoldTotal() {
                return shopVGoldTotal;
            }

            /**
             * Returns the stored list itself, not a copy, so a caller's edits change this bean; it
             * is null when no goods array was set.
             */
            public List<ShopGoodsListBean> getShopGoodsList() {
                return shopGoodsList;
            }

            public static class ShopGoodsListBean {

                private String goodsId;
                private String skuId;
                private String goodsLogo;
                private String goodsName;
                private String spec;
                /**
                 * num is text here, unlike the int quantity in the goods line of ShopListBean.
                 */
                private String num;
                private String salePrice;
                private String coinVpoint;
                private String saleCoinCloud;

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
