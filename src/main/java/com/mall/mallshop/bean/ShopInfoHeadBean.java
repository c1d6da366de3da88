/*
 * Holds the header data for one shop page: a status, a message and a ResultBean with the shop
 * profile, three lists and a share block. Every field is private with a getter only, so the data
 * is read-only to callers. Each list or nested block is null when absent, so check it before
 * iterating. NewMarketBean and RecommendToYouerBean carry nearly the same fields but are separate
 * types, so a list of one cannot be passed where the other is expected.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:店铺头部信息
 */
public class ShopInfoHeadBean {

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

        private String shopName;
        private String shopLogo;
        /**
         * isAttention is a string flag, not a boolean, and this class does not define its values.
         */
        private String isAttention;
        /**
         * shopScore is the only floating-point field, so an absent score reads 0.0 rather than
         * null; shopFansNum below is text.
         */
        private double shopScore;
        private String shopFansNum;
        private String contactMobile;
        private String contactQq;
        /**
         * Each shopBanner item holds only a thumb string.
         */
        private List<ShopBannerBean> shopBanner;
        private List<NewMarketBean> newMarket;
        private List<RecommendToYouerBean> recommendToYouer;
        private ShareVOBean shareVO;

        public String getShopName() {
            return shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public double getShopScore() {
            return shopScore;
        }

        public String getShopFansNum() {
            return shopFansNum;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public String getContactQq() {
            return contactQq;
        }

        public List<ShopBannerBean> getShopBanner() {
            return shopBanner;
        }

        public List<NewMarketBean> getNewMarket() {
            return newMarket;
        }

        public List<RecommendToYouerBean> getRecommendToYouer() {
            return recommendToYouer;
        }

        public ShareVOBean getShareVO() {
            return shareVO;
        }

        public static class ShopBannerBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }

        /**
         * Differs from RecommendToYouerBean only by salesNum; the price and coin values are
         * strings that need parsing before any arithmetic.
         */
        public static class NewMarketBean {

            private String goodsId;
            private String thumb;
            private String goodsName;
            private String salesNum;
            private String salePrice;
            private String coinVpoint;
            private String saleCoinCloud;

            public String getGoodsId() {
                return goodsId;
            }

            public String getThumb() {
                return thumb;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getSalesNum() {
                return salesNum;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getCoinVpoint() {
                return coinVpoint;
            }

            public String getSaleCoinCloud() {
                return saleCoinCloud;
            }
        }

        public static class RecommendToYouerBean {

            private String goodsId;
            private String thumb;
            private String goodsName;
            private String salePrice;
            private String coinVpoint;
            private String saleCoinCloud;

            public String getGoodsId() {
                return goodsId;
            }

            public String getThumb() {
                return thumb;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getCoinVpoint() {
                return coinVpoint;
            }

            public String getSaleCoinCloud() {
                return saleCoinCloud;
            }
        }

        /**
         * Has the same three fields as UserInfoBean.ResultBean.ShareVOBean but is a distinct type,
         * so code written for one cannot take the other without copying the values.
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
