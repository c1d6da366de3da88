/*
 * Holds an answer whose result wraps a list of stock records, each describing one item's order
 * number, goods image and name, status text, unit and total prices and V values, deposits and
 * remaining stock. Every value is a String filled by Gson by field name, so callers parse numbers
 * themselves and must handle null for any key the answer omits.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:云仓库
 */
public class YunCangKuBean {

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

            private String orderSN;
            /**
             * Holds whatever image reference the server sends; this class does not load it.
             */
            private String goodsLogo;
            private String goodsName;
            /**
             * Ready-made status text for display; no status code is kept alongside it.
             */
            private String barterStatusDesc;
            private String unitPrice;
            private String unitV;
            private String totalPrice;
            private String totalV;
            /**
             * totalDeposit and returnedDeposit arrive as separate texts; any amount still held
             * must be computed by the caller after parsing both.
             */
            private String totalDeposit;
            private String returnedDeposit;
            /**
             * stockV and stockNum come separately, and nothing here ties one to the other.
             */
            private String stockV;
            private String stockNum;

            public String getOrderSN() {
                return orderSN;
            }

            public String getGoodsLogo() {
                return goodsLogo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getBarterStatusDesc() {
                return barterStatusDesc;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public String getUnitV() {
                return unitV;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getTotalV() {
                return totalV;
            }

            public String getTotalDeposit() {
                return totalDeposit;
            }

            public String getReturnedDeposit() {
                return returnedDeposit;
            }

            public String getStockV() {
                return stockV;
            }

            public String getStockNum() {
                return stockNum;
            }
        }
    }
}
