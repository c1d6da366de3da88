/*
 * Holds a feed answer whose result is a list of posts, each with author details, text, an image
 * list, like and comment counters, follow and like flags and nested comments. Gson fills the
 * fields by name, and keys absent from the answer leave null, 0 or false. The setters let callers
 * change a post's counts, flags and expanded state in place after parsing; those changes live only
 * in these objects and are not sent anywhere from here.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:云商圈动态列表
 */
public class YunShangQuanBean {

    private int status;
    private String msg;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String dynamicsId;
        private String shopId;
        private String memberFace;
        private String gradeName;
        private String memberNikename;
        private String createTime;
        private String content;
        /**
         * A list of image strings; null when the answer has no thumbList key, so guard before
         * reading its size.
         */
        private List<String> thumbList;
        /**
         * likeNum and commentNum are ints that read as 0 when absent; setLikeNum and setCommentNum
         * only change this local copy.
         */
        private int likeNum;
        private int commentNum;
        /**
         * isAttention and isLike are text flags, not booleans; their setters take the new text, so
         * callers must use the same values the server sends.
         */
        private String isAttention;
        private String isLike;
        /**
         * Plain boolean, false after parsing unless the answer has a showAll key; callers flip it
         * through setShowAll.
         */
        private boolean showAll;
        /**
         * May be null when the answer has no childComments key.
         */
        private List<ChildCommentsBean> childComments;

        public String getDynamicsId() {
            return dynamicsId;
        }

        public String getShopId() {
            return shopId;
        }

        public String getMemberFace() {
            return memberFace;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getMemberNikename() {
            return memberNikename;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public List<String> getThumbList() {
            return thumbList;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Setting the count does not touch isLike; callers keep the two in step.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public boolean isShowAll() {
            return showAll;
        }

        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }

        public List<ChildCommentsBean> getChildComments() {
            return childComments;
        }

        /**
         * One comment on a post; every field is text, and the setters let callers build or edit a
         * comment locally.
         */
        public static class ChildCommentsBean {

            private String commentId;
            private String memberId;
            private String nikeName;
            private String content;
            private String commentTime;
            /**
             * isReply, replyStatus and replyContent describe a reply to this comment as text;
             * nothing here checks that they agree.
             */
            private String isReply;
            private String replyStatus;
            private String replyContent;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getNikeName() {
                return nikeName;
            }

            public void setNikeName(String nikeName) {
                this.nikeName = nikeName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public String getIsReply() {
                return isReply;
            }

            public void setIsReply(String isReply) {
                this.isReply = isReply;
            }

            public String getReplyStatus() {
                return replyStatus;
            }

            public void setReplyStatus(String replyStatus) {
                this.replyStatus = replyStatus;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }
        }
    }
}
