/*
 * Holds a shipment-tracking answer whose result gives the state name, ship number, company and
 * completion flag, plus a list of status entries and a raw expressRoute object. Gson fills each
 * field by name, and keys absent from the answer leave null, or 0 for the ints.
 */
package com.mall.mallshop.bean;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * Describe:物流信息
 */
public class WuLiuBean {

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

        private String state_name;
        private String ship_number;
        private String company_name;
        /**
         * An int, so a missing key reads as 0; which values mean complete is left to callers.
         */
        private int isComplete;
        /**
         * Kept as an unparsed Gson JsonObject, so callers read its keys themselves; the answer
         * must hold a JSON object or null here for parsing to succeed.
         */
        private JsonObject expressRoute;
        /**
         * Null, not empty, when the answer has no data key.
         */
        private List<DataBean> data;

        public String getState_name() {
            return state_name;
        }

        public String getShip_number() {
            return ship_number;
        }

        public String getCompany_name() {
            return company_name;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public JsonObject getExpressRoute() {
            return expressRoute;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * This status is an int, unlike the text status fields in the other beans.
             */
            private int status;
            private String status_name;
            private String content;
            private String gmt_create;

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getContent() {
                return content;
            }

            public String getGmt_create() {
                return gmt_create;
            }
        }
    }
}
