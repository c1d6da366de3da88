/*
 * Mutable holder of a message, an int status and one nested ResultBean with ten String values plus
 * a list of Strings. Every field is private and reached only through plain getter/setter pairs
 * that do no copying or validation. No constructor runs any setup, so status starts at 0 and
 * everything else starts null.
 */
package com.mall.mallshop.bean;

import java.util.List;

public class YunTaoCanInfoBean {

    private String msg;
    private ResultBean result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be created on its own. All scalar values are Strings, which leaves
     * any numeric parsing to callers.
     */
    public static class ResultBean {

        private String forcrowd;
        private String origin;
        private String totalPrice;
        private String totalV;
        private String vapckageType;
        private String vpackageId;
        private String vpackageName;
        private String deposit_rate;
        /**
         * vpackageThum holds a single String while vapckageThumList holds a separate list, and
         * nothing here keeps one in step with the other.
         */
        private String vpackageThum;
        private String vpackageIntroduce;
        /**
         * This field and vapckageType use the prefix vapckage while the other fields use vpackage.
         * Each accessor repeats its own field's spelling.
         */
        private List<String> vapckageThumList;

        public String getForcrowd() {
            return forcrowd;
        }

        public void setForcrowd(String forcrowd) {
            this.forcrowd = forcrowd;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getTotalV() {
            return totalV;
        }

        public void setTotalV(String totalV) {
            this.totalV = totalV;
        }

        public String getVapckageType() {
            return vapckageType;
        }

        public void setVapckageType(String vapckageType) {
            this.vapckageType = vapckageType;
        }

        public String getVpackageId() {
            return vpackageId;
        }

        public void setVpackageId(String vpackageId) {
            this.vpackageId = vpackageId;
        }

        public String getVpackageIntroduce() {
            return vpackageIntroduce;
        }

        public void setVpackageIntroduce(String vpackageIntroduce) {
            this.vpackageIntroduce = vpackageIntroduce;
        }

        public String getVpackageName() {
            return vpackageName;
        }

        public void setVpackageName(String vpackageName) {
            this.vpackageName = vpackageName;
        }

        /**
         * deposit_rate keeps its underscore in getDeposit_rate and setDeposit_rate, unlike the
         * camel-case accessors around it.
         */
        public String getDeposit_rate() {
            return deposit_rate;
        }

        public void setDeposit_rate(String deposit_rate) {
            this.deposit_rate = deposit_rate;
        }

        public String getVpackageThum() {
            return vpackageThum;
        }

        public void setVpackageThum(String vpackageThum) {
            this.vpackageThum = vpackageThum;
        }

        /**
         * Returns the held list itself, so edits by the caller change this bean. It is null until
         * the setter runs.
         */
        public List<String> getVapckageThumList() {
            return vapckageThumList;
        }

        public void setVapckageThumList(List<String> vapckageThumList) {
            this.vapckageThumList = vapckageThumList;
        }
    }
}
