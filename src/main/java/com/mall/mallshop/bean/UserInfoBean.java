/*
 * Holds the current user's profile response: a status, a message and a ResultBean with identity,
 * counts, flags and nested blocks for fan management, the bound phone, plugin entries and sharing.
 * Apart from the nested objects, every value is a string, counts and is-prefixed flags included,
 * so callers compare text rather than booleans or numbers. Each nested block and the other list is
 * null when absent. The getters hand back the stored objects, not copies.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:用户信息
 */
public class UserInfoBean {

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

        private String identityName;
        /**
         * fansNum and followNum are text. FansManageDataBean also carries totalFansNum and
         * directFansNum, and nothing here keeps those values in agreement.
         */
        private String fansNum;
        private String followNum;
        private String cloud_lv;
        /**
         * isPayPassword, isShiming, isDynamics, isDiy and openDiy are strings, and this class does
         * not define their accepted values.
         */
        private String isPayPassword;
        private String isShiming;
        private String userPhoto;
        private String uname;
        private String nickname;
        private String isDynamics;
        private String sex;
        private String isDiy;
        private String openDiy;
        /**
         * shopId and diyShopId are separate strings, and this class sets no rule on which one
         * applies.
         */
        private String shopId;
        private String diyShopId;
        private String shareCode;
        private String is_platfrom;
        private FansManageDataBean fansManageData;
        /**
         * bindPhone is an object that wraps one string of the same name, so the number is read as
         * getBindPhone().getBindPhone(), after checking the outer object for null.
         */
        private BindPhoneBean bindPhone;
        /**
         * Each entry in other is a plugin with a logo, a name and a url.
         */
        private List<OtherBean> other;
        private ShareVOBean shareVO;

        public String getIdentityName() {
            return identityName;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getCloud_lv() {
            return cloud_lv;
        }

        public String getIsPayPassword() {
            return isPayPassword;
        }

        public String getIsShiming() {
            return isShiming;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUname() {
            return uname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIsDynamics() {
            return isDynamics;
        }

        public String getSex() {
            return sex;
        }

        public String getIsDiy() {
            return isDiy;
        }

        public String getOpenDiy() {
            return openDiy;
        }

        public String getShopId() {
            return shopId;
        }

        public String getDiyShopId() {
            return diyShopId;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getIs_platfrom() {
            return is_platfrom;
        }

        public FansManageDataBean getFansManageData() {
            return fansManageData;
        }

        public BindPhoneBean getBindPhone() {
            return bindPhone;
        }

        public List<OtherBean> getOther() {
            return other;
        }

        public ShareVOBean getShareVO() {
            return shareVO;
        }

        public static class FansManageDataBean {

            /**
             * isChangable is a string flag, and this class leaves its values open.
             */
            private String isChangable;
            private String concernNickname;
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

        public static class BindPhoneBean {

            private String bindPhone;

            public String getBindPhone() {
                return bindPhone;
            }
        }

        public static class OtherBean {

            private String plugin_logo;
            private String plugin_name;
            private String plugin_url;

            public String getPlugin_logo() {
                return plugin_logo;
            }

            public String getPlugin_name() {
                return plugin_name;
            }

            public String getPlugin_url() {
                return plugin_url;
            }
        }

        /**
         * A separate type from the ShareVOBean in ShopInfoHeadBean, though the fields are
         * identical.
         */
        public static class ShareVOBean {

            private String targetUrl;
            private String shareTitle;
            private String shareDesc;

            public String getTargetUrl() {
                return targetUrl;
            }

            public String getShareTitle() {
                return shareTitle;
            }

            public String getShareDesc() {
                return shareDesc;
            }
        }
    }
}
