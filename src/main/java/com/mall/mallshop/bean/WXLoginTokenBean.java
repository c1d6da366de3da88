/*
 * Holds a login answer whose result carries an authentication string and the member's info, which
 * in turn nests the bind-phone state. Gson fills every level by field name, so renaming a field
 * leaves it null without any error.
 */
package com.mall.mallshop.bean;

/**
 * Describe:微信登录
 */
public class WXLoginTokenBean {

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

        private String authentication;
        /**
         * Null when the answer has no memberInfo object, so check it before reading the member's
         * fields.
         */
        private MemberInfoBean memberInfo;

        public String getAuthentication() {
            return authentication;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoBean {

            /**
             * isPayPassword, isShiming and isDynamics are Strings, not booleans, so callers
             * compare text values; a missing key leaves null.
             */
            private String isPayPassword;
            private String isShiming;
            private String isDynamics;
            private String nickname;
            /**
             * Null when memberInfo has no bindPhone object; check it before reading bindStatus or
             * the phone.
             */
            private BindPhoneBean bindPhone;

            public String getIsPayPassword() {
                return isPayPassword;
            }

            public String getIsShiming() {
                return isShiming;
            }

            public String getIsDynamics() {
                return isDynamics;
            }

            public String getNickname() {
                return nickname;
            }

            public BindPhoneBean getBindPhone() {
                return bindPhone;
            }

            public static class BindPhoneBean {

                private String bindStatus;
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
