/*
 * Holds a list of categories, each with an int id, a name and a selector flag. Gson fills the id
 * and name by field name; selector is false unless the answer has that key, and callers change it
 * with setSelector.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:云套餐分类
 */
public class YunTaoCanHeadBean {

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

        private int vpackageCategoryId;
        private String vpackageCategoryName;
        /**
         * Nothing here keeps only one selector true at a time; callers that mark a selection must
         * clear the others.
         */
        private boolean selector;

        public int getVpackageCategoryId() {
            return vpackageCategoryId;
        }

        public String getVpackageCategoryName() {
            return vpackageCategoryName;
        }

        public boolean isSelector() {
            return selector;
        }

        public void setSelector(boolean selector) {
            this.selector = selector;
        }
    }
}
