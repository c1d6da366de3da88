/*
 * Holds a list of banner pictures, each row having only its picture address, spelled blockThum as
 * in HomeBean's block items.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Describe:OMYO轮播
 */
public class OMYOBannerBean {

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

        private String blockThum;

        public String getBlockThum() {
            return blockThum;
        }
    }
}
