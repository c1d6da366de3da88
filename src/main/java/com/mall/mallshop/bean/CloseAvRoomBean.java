/*
 * Read-only answer to closing a live room. Its result sums the room up: id, name, views, likes and
 * length. It reuses the anchor type of GetLiveInfoBean, which is Serializable, so the whole result
 * can travel in an Intent.
 */
package com.mall.mallshop.bean;

import java.io.Serializable;

/**
 * Answer to closing a live room.
 */
public class CloseAvRoomBean {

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
     * Totals of a closed live room; Serializable for the "LivEndBean" extra.
     */
    public static class ResultBean implements Serializable {

        private String room_id;
        private String room_name;
        private String views;
        private String like;
        /**
         * The time length is kept as the string sent, not as a number.
         */
        private String timeLength;
        private GetLiveInfoBean.ResultBean.AnchorBean anchor;

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getViews() {
            return views;
        }

        public String getLike() {
            return like;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public GetLiveInfoBean.ResultBean.AnchorBean getAnchor() {
            return anchor;
        }
    }
}
