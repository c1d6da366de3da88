/*
 * Mutable holder of a status int, a message and one nested ResultBean. The ResultBean carries four
 * String values and a list of per-stage LdrmProcessDetailsBean entries. Every field is private and
 * reached only through plain getter/setter pairs, which copy nothing and check nothing. No
 * constructor fills anything in, so until the setters run the Strings, result and list are null
 * and status is 0.
 */
package com.mall.mallshop.bean;

import java.util.List;

public class LiuDuRenMaiBean {

    private String msg;
    private ResultBean result;
    /**
     * An int rather than an Integer, so an unset status reads as 0 rather than null.
     */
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
     * Static nested, so it can be created without an outer instance. It holds every scalar value
     * as a String, which leaves any parsing to callers.
     */
    public static class ResultBean {

        private String connectionNum;
        private String currentRound;
        private String currentStage;
        private String totalAwardV;
        private List<LdrmProcessDetailsBean> ldrmProcessDetails;

        public String getConnectionNum() {
            return connectionNum;
        }

        public void setConnectionNum(String connectionNum) {
            this.connectionNum = connectionNum;
        }

        public String getCurrentRound() {
            return currentRound;
        }

        public void setCurrentRound(String currentRound) {
            this.currentRound = currentRound;
        }

        public String getCurrentStage() {
            return currentStage;
        }

        public void setCurrentStage(String currentStage) {
            this.currentStage = currentStage;
        }

        public String getTotalAwardV() {
            return totalAwardV;
        }

        public void setTotalAwardV(String totalAwardV) {
            this.totalAwardV = totalAwardV;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes entries changes this
         * bean's state.
         */
        public List<LdrmProcessDetailsBean> getLdrmProcessDetails() {
            return ldrmProcessDetails;
        }

        public void setLdrmProcessDetails(List<LdrmProcessDetailsBean> ldrmProcessDetails) {
            this.ldrmProcessDetails = ldrmProcessDetails;
        }

        /**
         * One entry per stage, with a name, a number and an actual number, all Strings. No
         * relation between them is enforced.
         */
        public static class LdrmProcessDetailsBean {

            private String stageActualNum;
            private String stageName;
            private String stageNum;

            public String getStageActualNum() {
                return stageActualNum;
            }

            public void setStageActualNum(String stageActualNum) {
                this.stageActualNum = stageActualNum;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            public String getStageNum() {
                return stageNum;
            }

            public void setStageNum(String stageNum) {
                this.stageNum = stageNum;
            }
        }
    }
}
