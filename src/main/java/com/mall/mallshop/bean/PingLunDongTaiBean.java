/*
 * Response envelope for one comment entry: a status, a message and a single ResultBean rather than
 * a list.
 */
package com.mall.mallshop.bean;

/**
 * Describe:评论动态
 */
public class PingLunDongTaiBean {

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

    /**
     * The comment and its reply share one object. isReply and replyStatus are strings, not
     * booleans, and nothing here ties those flags to whether replyContent is present.
     */
    public static class ResultBean {

        private String commentId;
        private String memberId;
        private String nikeName;
        private String content;
        /**
         * commentTime is kept as the received text and is not parsed.
         */
        private String commentTime;
        private String isReply;
        private String replyStatus;
        private String replyContent;

        public String getCommentId() {
            return commentId;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getNikeName() {
            return nikeName;
        }

        public String getContent() {
            return content;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getIsReply() {
            return isReply;
        }

        public String getReplyStatus() {
            return replyStatus;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
