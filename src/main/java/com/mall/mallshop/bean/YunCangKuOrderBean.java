/*
 * Holds an answer whose result wraps a list of orders, each with its sn, status code and text,
 * package name, quantity, totals, payment, service and deposit terms, support and refund flags,
 * and a nested goodsInfo. Gson fills the fields by name and leaves null for any key the answer
 * omits. Every value is a String, so numeric and flag values need parsing before use.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:云仓库订单
 */
public class YunCangKuOrderBean {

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

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String sn;
            /**
             * status is the raw code as text and statusDesc its display text; both come from the
             * server, and nothing here keeps them consistent.
             */
            private String status;
            private String statusDesc;
            private String vpackageName;
            private String num;
            private String totalPrice;
            private String totalV;
            private String actualPaymentPrice;
            private String serviceType;
            /**
             * A String in the server's own format; callers parse it before any calculation.
             */
            private String depositRate;
            /**
             * isEntreSupport and entreSupportPrice arrive independently; nothing here checks the
             * flag before the price is read.
             */
            private String isEntreSupport;
            private String entreSupportPrice;
            /**
             * A text flag, not a boolean, so callers compare its value instead of casting.
             */
            private String isRefundable;
            /**
             * Null when the record has no goodsInfo object; check it before reading its fields.
             */
            private GoodsInfoBean goodsInfo;

            public String getSn() {
                return sn;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getVpackageName() {
                return vpackageName;
            }

            public String getNum() {
                return num;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getTotalV() {
                return totalV;
            }

            public String getActualPaymentPrice() {
                return actualPaymentPrice;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getDepositRate() {
                return depositRate;
            }

            public String getIsEntreSupport() {
                return isEntreSupport;
            }

            public String getEntreSupportPrice() {
                return entreSupportPrice;
            }

            public String getIsRefundable() {
                return isRefundable;
            }

            public GoodsInfoBean getGoodsInfo() {
                return goodsInfo;
            }

            public static class GoodsInfoBean {

                private String goodsLogo;
                private String salePrice;
                private String coinVpoint;
                /**
                 * This num belongs to the goods info and is separate from the record's own num.
                 */
                private String num;

                public String getGoodsLogo() {
                    return goodsLogo;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public String getCoinVpoint() {
                    return coinVpoint;
                }

                public String getNum() {
                    return num;
                }
            }
        }
    }
}
