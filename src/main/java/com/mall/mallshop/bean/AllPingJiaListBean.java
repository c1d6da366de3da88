/*
 * Read-only envelope of a review page. Each row holds the reviewer's avatar and nickname, the
 * review text, a star value and the images shared with it.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of a goods' reviews.
 */
public class AllPingJiaListBean {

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

    public static class ResultBean {

        private String memberAvatar;
        private String memberNickname;
        private String commentContent;
        /**
         * The star value is kept as a String, so it must be parsed before comparing or averaging.
         */
        private String star;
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
}
