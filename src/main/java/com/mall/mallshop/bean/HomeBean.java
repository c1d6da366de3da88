/*
 * Holds the whole home page reply in one result: customer service and cloud addresses, share text,
 * slide pictures, notices, two lists of live rooms, layout blocks and recommended goods. Slides
 * and block items each carry an action type string beside the fields that hold their target. Every
 * field has a getter only, so nothing here changes once it is filled, and any part the reply
 * leaves out reads as null.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Everything the home page shows.
 */
public class HomeBean {

    private String msg;
    private ResultBean result;
    /**
     * Null if the reply carries no result, and each list inside may also be null.
     */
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

        private CustomerVOBean customerVO;
        private ShareVOBean shareVO;
        private List<FocusSlidePicsBean> focusSlidePics;
        private List<NoticeListBean> noticeList;
        private List<PlatFormAvBean> platFormAv;
        private List<AvListBean> avList;
        private List<IndexBlockBean> indexBlock;
        /**
         * Recommended goods use the same three price fields as the goods detail, order and
         * checkout beans.
         */
        private List<RecommendGoodsBean> recommendGoods;

        public CustomerVOBean getCustomerVO() {
            return customerVO;
        }

        public ShareVOBean getShareVO() {
            return shareVO;
        }

        public List<FocusSlidePicsBean> getFocusSlidePics() {
            return focusSlidePics;
        }

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public List<PlatFormAvBean> getPlatFormAv() {
            return platFormAv;
        }

        public List<AvListBean> getAvList() {
            return avList;
        }

        public List<IndexBlockBean> getIndexBlock() {
            return indexBlock;
        }

        public List<RecommendGoodsBean> getRecommendGoods() {
            return recommendGoods;
        }

        public static class CustomerVOBean {

            private String archiveUrl;
            private String cloudUrl;
            /**
             * Reuses the customer service type nested in CommonBean rather than declaring its own.
             */
            private CommonBean.ResultBean.CustomerServiceVOBean customerServiceVO;

            public String getArchiveUrl() {
                return archiveUrl;
            }

            public String getCloudUrl() {
                return cloudUrl;
            }

            public CommonBean.ResultBean.CustomerServiceVOBean getCustomerServiceVO() {
                return customerServiceVO;
            }
        }

        public static class ShareVOBean {

            /**
             * Same three fields as MallInfoBean.ResultBean.ShareVOBean, but a separate type, so
             * the two are not interchangeable.
             */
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

        /**
         * actionType is LINK, GOODS_DETAIL, SHOP_INDEX, GOODS_CAT or KEYWORD, and says which field
         * is read.
         */
        public static class FocusSlidePicsBean {

            private String thumb;
            private String actionType;
            private String link;
            /**
             * Ids are kept as strings here, while GuanZhuListBean stores its shop id as an int.
             */
            private String goodsId;
            private String shopId;
            private String categoryId;
            private String keyword;

            public String getThumb() {
                return thumb;
            }

            public String getActionType() {
                return actionType;
            }

            public String getLink() {
                return link;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getShopId() {
                return shopId;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getKeyword() {
                return keyword;
            }
        }

        public static class NoticeListBean {

            /**
             * A notice carries only an id and a title, the same pair of names as a help article
             * row in HelpListBean.
             */
            private String archiveId;
            private String archiveTitle;

            public String getArchiveId() {
                return archiveId;
            }

            public String getArchiveTitle() {
                return archiveTitle;
            }
        }

        /**
         * The platform's live room, shaped as a live list row.
         */
        public static class PlatFormAvBean extends LiveListBean.ResultBean {
        }

        /**
         * A member's live room, shaped as a live list row.
         */
        public static class AvListBean extends LiveListBean.ResultBean {
        }

        /**
         * blockType is Bolck_Title, Bolck_Banner, Bolck_Three, Block_Four or Block_Five (spelled
         * so).
         */
        public static class IndexBlockBean {

            /**
             * Kept as a raw string rather than an enum, so a new block kind needs no change in
             * this class, only in the code that reads it.
             */
            private String blockType;
            private List<BlockDataBean> blockData;

            public String getBlockType() {
                return blockType;
            }

            public List<BlockDataBean> getBlockData() {
                return blockData;
            }

            public static class BlockDataBean {

                /**
                 * Spelled blockThum, as in OMYOBannerBean, not thumb as elsewhere in this reply.
                 */
                private String blockThum;
                private String actionType;
                /**
                 * One target field for every action type, unlike a slide, which has a separate
                 * field for each kind of target.
                 */
                private String target;

                public String getBlockThum() {
                    return blockThum;
                }

                public String getActionType() {
                    return actionType;
                }

                public String getTarget() {
                    return target;
                }
            }
        }

        public static class RecommendGoodsBean {

            private String goodsId;
            private String goodsName;
            private String thumb;
            /**
             * Prices are strings, not numbers, so any arithmetic on them needs parsing first.
             */
            private String salePrice;
            private String coinVpoint;
            private String saleCoinCloud;

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getThumb() {
                return thumb;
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
    }
}
