/*
 * Read-only envelope of the member's real-name authentication. result holds the face photo, card
 * name and number, sex, nationality, birthday and address, all as strings.
 */
package com.mall.mallshop.bean;

/**
 * The member's real-name authentication.
 */
public class AuthBean {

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

    public static class ResultBean {

        private String memberFace;
        private String cardName;
        /**
         * The card number is a string, so leading zeros and letters are kept as sent.
         */
        private String cardNo;
        private String sex;
        private String nationality;
        private String brithday;
        private String addr;

        public String getMemberFace() {
            return memberFace;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getSex() {
            return sex;
        }

        public String getNationality() {
            return nationality;
        }

        public String getBrithday() {
            return brithday;
        }

        public String getAddr() {
            return addr;
        }
    }
}
