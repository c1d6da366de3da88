/*
 * Holds one page of help articles: status, message and rows with id, title, short text and
 * creation time, all kept as strings.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of help articles of a menu.
 */
public class HelpListBean {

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

        private String archiveId;
        private String archiveTitle;
        private String archiveDesc;
        /**
         * Kept as a string, so any date formatting happens in the code that reads it.
         */
        private String gmt_create;

        public String getArchiveId() {
            return archiveId;
        }

        public String getArchiveTitle() {
            return archiveTitle;
        }

        public String getArchiveDesc() {
            return archiveDesc;
        }

        public String getGmt_create() {
            return gmt_create;
        }
    }
}
