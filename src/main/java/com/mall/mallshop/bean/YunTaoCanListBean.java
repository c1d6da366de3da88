/*
 * Mutable holder of a message, an int status and a list of ResultBean entries, each with eight
 * String values. Every field is private and exposed only through getter/setter pairs, with no
 * copying or checks. Status is 0 and the rest is null until set.
 */
package com.mall.mallshop.bean;

import java.util.List;

public class YunTaoCanListBean {

    private String msg;
    private int status;
    /**
     * May be null, empty or hold many entries. Those are distinct states, and nothing here turns
     * null into an empty list.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by anyone else
     * holding this bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Has the same eight field names as YunTaoCanInfoBean.ResultBean but is a separate type, so
     * one cannot be assigned to the other. That type also carries vpackageIntroduce, deposit_rate
     * and a String list.
     */
    public static class ResultBean {

        private String forcrowd;
        private String origin;
        private String totalPrice;
        private String totalV;
        private String vapckageType;
        private String vpackageId;
        private String vpackageName;
        private String vpackageThum;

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

        public String getVpackageName() {
            return vpackageName;
        }

        public void setVpackageName(String vpackageName) {
            this.vpackageName = vpackageName;
        }

        public String getVpackageThum() {
            return vpackageThum;
        }

        public void setVpackageThum(String vpackageThum) {
            this.vpackageThum = vpackageThum;
        }
    }
}
