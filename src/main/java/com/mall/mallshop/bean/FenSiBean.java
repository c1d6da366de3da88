/*
 * Read-only envelope of a fans page. result pairs the fan total, as a string, with this page's
 * rows. Each row gives a fan's nickname, grade name and creation time.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * One page of the member's fans with their total.
 */
public class FenSiBean {

    private String msg;
    private ResultBean result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public static class ResultBean {

        private String totalFans;
        private List<FansListBean> fansList;

        public String getTotalFans() {
            return totalFans;
        }

        public List<FansListBean> getFansList() {
            return fansList;
        }

        public static class FansListBean {

            private String nikename;
            private String gradeName;
            /**
             * The creation time is kept as the string sent.
             */
            private String gmt_create;

            public String getNikename() {
                return nikename;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getGmt_create() {
                return gmt_create;
            }
        }
    }
}
