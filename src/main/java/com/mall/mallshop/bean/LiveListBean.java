/*
 * Holds one page of live rooms, each row with a room id, picture, open and goods flags, a view
 * count and the anchor type from GetLiveInfoBean; HomeBean subclasses this row for its two room
 * lists.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of live rooms.
 */
public class LiveListBean {

    private String msg;
    private List<ResultBean> result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * isClose is "0" while the room is live; is_goods is "1" when it sells goods.
     */
    public static class ResultBean {

        private String room_id;
        private String thumb;
        /**
         * Both flags are strings, not booleans, so a missing one reads as null rather than false.
         */
        private String isClose;
        private String views;
        private String is_goods;
        private GetLiveInfoBean.ResultBean.AnchorBean anchor;

        public String getRoom_id() {
            return room_id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getIsClose() {
            return isClose;
        }

        public String getViews() {
            return views;
        }

        public String getIs_goods() {
            return is_goods;
        }

        public GetLiveInfoBean.ResultBean.AnchorBean getAnchor() {
            return anchor;
        }
    }
}
