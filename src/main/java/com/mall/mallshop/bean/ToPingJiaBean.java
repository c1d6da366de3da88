/*
 * Request body for submitting a review, filled only through setters: the order id, three shop
 * ratings and one GoodsCommentsBean per reviewed item.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:提交评价，由本地数据组装后转为json
 */
public class ToPingJiaBean {

    private String orderId;
    /**
     * The three shop ratings are strings, not numbers, and no range check is made on them.
     */
    private String shop_deliverycredit;
    private String shop_desccredit;
    private String shop_servicecredit;
    /**
     * With no getters, any output built from this object must read the private fields directly.
     * These names, underscores included, are what it carries, so renaming a field changes the data
     * sent.
     */
    private List<GoodsCommentsBean> goodsComments;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShop_deliverycredit(String shop_deliverycredit) {
        this.shop_deliverycredit = shop_deliverycredit;
    }

    public void setShop_desccredit(String shop_desccredit) {
        this.shop_desccredit = shop_desccredit;
    }

    public void setShop_servicecredit(String shop_servicecredit) {
        this.shop_servicecredit = shop_servicecredit;
    }

    public void setGoodsComments(List<GoodsCommentsBean> goodsComments) {
        this.goodsComments = goodsComments;
    }

    public static class GoodsCommentsBean {

        private String sku_id;
        private String content;
        /**
         * grade is an int, so a comment whose setGrade was never called holds 0; no range is
         * enforced.
         */
        private int grade;
        private String commentImg;

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setCommentImg(String commentImg) {
            this.commentImg = commentImg;
        }
    }
}
