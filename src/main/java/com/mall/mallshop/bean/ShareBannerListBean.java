/*
 * Response for a banner list: result is a list of ResultBean items, each giving an image, a name
 * and a link url.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:分享赚轮播
 */
public class ShareBannerListBean {

    private int status;
    private String msg;
    /**
     * Null when absent; the getter returns this same list, not a copy, in the order it holds.
     */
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

        private String img;
        private String name;
        private String url;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
