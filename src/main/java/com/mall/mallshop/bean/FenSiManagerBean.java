/*
 * Read-only envelope of the fans overview. Its single result holds the change flag, the followed
 * member's nickname and two fan counts, total and direct, all as strings.
 */
package com.mall.mallshop.bean;

/**
 * Fans overview of the member.
 */
public class FenSiManagerBean {

    private String msg;
    private ResultBean result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * isChangable is "1" while the followed member may still be changed.
     */
    public static class ResultBean {

        private String isChangable;
        private String concernNickname;
        /**
         * The counts are strings, so parse them before comparing the total with the direct count.
         */
        private String totalFansNum;
        private String directFansNum;

        public String getIsChangable() {
            return isChangable;
        }

        public String getConcernNickname() {
            return concernNickname;
        }

        public String getTotalFansNum() {
            return totalFansNum;
        }

        public String getDirectFansNum() {
            return directFansNum;
        }
    }
}
