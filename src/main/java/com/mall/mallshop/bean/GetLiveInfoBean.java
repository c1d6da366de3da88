/*
 * Read-only envelope for a live room. Its result holds room and group ids, the entering member's
 * type, shop id, views, stream addresses, close, follow and like flags, the anchor, the room's
 * goods and share text. isFollow and isLike are the only fields with setters, so those two can
 * change after the answer is read. AnchorBean and ShareModelBean are Serializable too.
 */
package com.mall.mallshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A live room as entered by its anchor or a viewer.
 */
public class GetLiveInfoBean {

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
     * Serializable, since it is handed to the live screens as the "GetLivInfoBean" extra.
     * countDownClose is in seconds; an empty group_id means the room is closed.
     */
    public static class ResultBean implements Serializable {

        private String room_id;
        private String group_id;
        private String memberType;
        private String shopId;
        private String views;
        /**
         * The only int field here; for example, 90 means one and a half minutes.
         */
        private int countDownClose;
        /**
         * pushRtmpUrl is the address the stream is sent to; playFlvUrl and playLink are addresses
         * to play it from.
         */
        private String pushRtmpUrl;
        private String playFlvUrl;
        private String playLink;
        /**
         * isClose, isFollow and isLike are strings, not booleans, so they are checked by comparing
         * text.
         */
        private String isClose;
        private String isFollow;
        private String isLike;
        private AnchorBean anchor;
        /**
         * Each entry inherits every field of LiveShopGoodsBean.ResultBean and adds none.
         */
        private List<GoodsBean> goods;
        private ShareModelBean shareModel;

        public String getRoom_id() {
            return room_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getMemberType() {
            return memberType;
        }

        public String getShopId() {
            return shopId;
        }

        public String getViews() {
            return views;
        }

        public int getCountDownClose() {
            return countDownClose;
        }

        public String getPushRtmpUrl() {
            return pushRtmpUrl;
        }

        public String getPlayFlvUrl() {
            return playFlvUrl;
        }

        public String getPlayLink() {
            return playLink;
        }

        public String getIsClose() {
            return isClose;
        }

        public String getIsFollow() {
            return isFollow;
        }

        /**
         * Lets a screen change the follow flag in this object after a follow request, without
         * fetching the room again.
         */
        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getIsLike() {
            return isLike;
        }

        /**
         * Like setIsFollow, lets the like flag be updated in place.
         */
        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public AnchorBean getAnchor() {
            return anchor;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public ShareModelBean getShareModel() {
            return shareModel;
        }

        /**
         * Serializable so it can sit both in this result and in CloseAvRoomBean's result, which
         * are both passed between screens.
         */
        public static class AnchorBean implements Serializable {

            private String nickname;
            private String userPhoto;

            public String getNickname() {
                return nickname;
            }

            public String getUserPhoto() {
                return userPhoto;
            }
        }

        /**
         * A goods of the room, with the same fields as a goods picked for it.
         */
        public static class GoodsBean extends LiveShopGoodsBean.ResultBean {
        }

        /**
         * Link, title and description for sharing the room.
         */
        public static class ShareModelBean implements Serializable {

            private String link;
            private String title;
            private String desc;

            public String getLink() {
                return link;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
