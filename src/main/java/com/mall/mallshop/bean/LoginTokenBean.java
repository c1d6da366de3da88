/*
 * Holds the answer to a login or registration: status, message and a result with the token and the
 * member's profile. The profile nests a phone binding object, and its is-prefixed fields and the
 * bind status are all strings rather than booleans.
 */
package com.mall.mallshop.bean;

/**
 * Answer to a login or registration.
 */
public class LoginTokenBean {

    private String msg;
    /**
     * Null if the reply carries no result, so the token and profile are read through it only after
     * a null check.
     */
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
     * authentication is the token sent back in the Authentication header.
     */
    public static class ResultBean {

        /**
         * The only credential in this reply; nothing in this class stores or refreshes it.
         */
        private String authentication;
        private MemberInfoBean memberInfo;

        public String getAuthentication() {
            return authentication;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoBean {

            private String nickname;
            private String userPhoto;
            private String shareCode;
            /**
             * isPayPassword, isShiming and isDynamics are strings, so a missing key reads as null,
             * not as false.
             */
            private String isPayPassword;
            private String isShiming;
            private String isDynamics;
            private BindPhoneBean bindPhone;

            public String getNickname() {
                return nickname;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getShareCode() {
                return shareCode;
            }

            public String getIsPayPassword() {
                return isPayPassword;
            }

            public String getIsShiming() {
                return isShiming;
            }

            public String getIsDynamics() {
                return isDynamics;
            }

            public BindPhoneBean getBindPhone() {
                return bindPhone;
            }

            /**
             * bindStatus is "YES" when bindPhone holds the bound phone number.
             */
            public static class BindPhoneBean {

                private String bindStatus;
                /**
                 * Same name as the MemberInfoBean getter that returns this whole object, but here
                 * it is the phone number string; mind which level you read.
                 */
                private String bindPhone;

                public String getBindStatus() {
                    return bindStatus;
                }

                public String getBindPhone() {
                    return bindPhone;
                }
            }
        }
    }
}
