/*
 * Holds the goods detail reply: sale state, collect flag, gallery, name and three price fields,
 * review count and rate with sample comments, spec groups, the shop card, the sku table,
 * introduction, default sku and share text. Spec groups list attribute value ids, while skuData
 * stays an untyped Gson JsonObject whose keys and values are read by hand rather than through
 * typed getters. Every field has a getter only, and any part the reply omits reads as null, or 0
 * for the int id.
 */
package com.mall.mallshop.bean;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Describe:商品详情
 */
public class MallInfoBean {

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

        /**
         * Kept as a string; MallTypeListBean rows carry the same market_enable field.
         */
        private String market_enable;
        private String isCollect;
        /**
         * Gallery addresses as plain strings, separate from the single thumb further down.
         */
        private List<String> goodsThumbList;
        private String goodsName;
        private String salePrice;
        private String coinVpoint;
        private String saleCoinCloud;
        private String comentNum;
        /**
         * praiseRate and each comment's star are strings, so any percentage or star display has to
         * parse them.
         */
        private String praiseRate;
        private List<CommentListBean> commentList;
        private String thumb;
        private List<SpecDataBean> specData;
        private ShopEnterBean shopEnter;
        /**
         * Left as a Gson JsonObject instead of a typed class, so its shape is not checked when the
         * reply is read; a wrong key only shows up as a null from get at lookup time.
         */
        private JsonObject skuData;
        private String goodsIntroduce;
        /**
         * Holds only a product id, kept apart from skuData and the spec lists.
         */
        private DefSkuBean defSku;
        private ShareVOBean shareVO;

        public String getMarket_enable() {
            return market_enable;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public List<String> getGoodsThumbList() {
            return goodsThumbList;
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

        public String getComentNum() {
            return comentNum;
        }

        public String getPraiseRate() {
            return praiseRate;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public String getThumb() {
            return thumb;
        }

        public List<SpecDataBean> getSpecData() {
            return specData;
        }

        public ShopEnterBean getShopEnter() {
            return shopEnter;
        }

        public JsonObject getSkuData() {
            return skuData;
        }

        public String getGoodsIntroduce() {
            return goodsIntroduce;
        }

        public DefSkuBean getDefSku() {
            return defSku;
        }

        public ShareVOBean getShareVO() {
            return shareVO;
        }

        public static class CommentListBean {

            private String memberAvatar;
            private String memberNickname;
            private String commentContent;
            private String star;
            /**
             * Picture list of one comment; null if the reply omits it.
             */
            private List<String> shareGoodsImgs;

            public String getMemberAvatar() {
                return memberAvatar;
            }

            public String getMemberNickname() {
                return memberNickname;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public String getStar() {
                return star;
            }

            public List<String> getShareGoodsImgs() {
                return shareGoodsImgs;
            }
        }

        public static class SpecDataBean {

            private String standardListName;
            private List<StandardInfoListBean> standardInfoList;

            public String getStandardListName() {
                return standardListName;
            }

            public List<StandardInfoListBean> getStandardInfoList() {
                return standardInfoList;
            }

            public static class StandardInfoListBean {

                /**
                 * An int, unlike the string ids elsewhere in this reply, so compare it as a
                 * number.
                 */
                private int attributeValueId;
                private String standardName;

                public int getAttributeValueId() {
                    return attributeValueId;
                }

                public String getStandardName() {
                    return standardName;
                }
            }
        }

        public static class ShopEnterBean {

            private String shopId;
            private String shopLogo;
            private String shopName;
            /**
             * Fan count, goods count and score arrive as strings.
             */
            private String shopFansNum;
            private String allGoods;
            private String shopScore;
            /**
             * Contact fields are strings and read as null if the reply omits them.
             */
            private String contactMobile;
            private String contactQq;

            public String getShopId() {
                return shopId;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopFansNum() {
                return shopFansNum;
            }

            public String getAllGoods() {
                return allGoods;
            }

            public String getShopScore() {
                return shopScore;
            }

            public String getContactMobile() {
                return contactMobile;
            }

            public String getContactQq() {
                return contactQq;
            }
        }

        public static class DefSkuBean {

            private String productId;

            public String getProductId() {
                return productId;
            }
        }

        /**
         * Same three fields as HomeBean.ResultBean.ShareVOBean yet a separate type, so a method
         * taking one will not accept the other.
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
