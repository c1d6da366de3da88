/*
 * Holds an answer whose result wraps a records list; each record has an order number, a date, an
 * outbound goods name, a fans name and an outbound V value, all as text. Gson fills the fields by
 * name, so a renamed field silently stays null.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:易货明细
 */
public class YiHuoListBean {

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
         * Null when result has no records key, so callers must guard before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String barteredOrderSN;
            /**
             * The date stays a String, in whatever format the server sends.
             */
            private String barteredDate;
            private String outboundGoodsName;
            private String fansName;
            private String outboundV;

            public String getBarteredOrderSN() {
                return barteredOrderSN;
            }

            public String getBarteredDate() {
                return barteredDate;
            }

            public String getOutboundGoodsName() {
                return outboundGoodsName;
            }

            public String getFansName() {
                return fansName;
            }

            public String getOutboundV() {
                return outboundV;
            }
        }
    }
}
