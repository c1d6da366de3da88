package com.mall.mallshop.bean;

import java.util.List;

/**
 * Goods categories shown as the header tabs of the add-goods screen.
 */
public class AddMallHeadBean {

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
     * selector marks the chosen tab on the client and starts false.
     */
    public static class ResultBean {

        private int categoryId;
        private String categoryName;
        private boolean selector;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isSelector() {
            return selector;
        }

        public void setSelector(boolean selector) {
            this.selector = selector;
        }
    }
}
