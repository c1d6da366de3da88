/*
 * Response for a version check: result holds a version string, a download link and a must_upgrade
 * flag.
 */
package com.mall.mallshop.bean;

/**
 * Describe:版本更新
 */
public class UpdateBean {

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

    public static class ResultBean {

        /**
         * All three are text, so a plain string compare ranks "1.10" below "1.9", which callers
         * comparing versions must allow for.
         */
        private String version;
        private String download;
        private String must_upgrade;

        public String getVersion() {
            return version;
        }

        public String getDownload() {
            return download;
        }

        public String getMust_upgrade() {
            return must_upgrade;
        }
    }
}
