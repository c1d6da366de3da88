/*
 * Read-only list of follow changes. Each row names the member who changed, holds the change data,
 * and names the member followed now and the one followed before, all as strings.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Changes of whom the member's fans follow.
 */
public class FenSiChangeListBean {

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

        private String changerUname;
        private String changeData;
        private String concernUname;
        private String exConcernUname;

        public String getChangerUname() {
            return changerUname;
        }

        public String getChangeData() {
            return changeData;
        }

        public String getConcernUname() {
            return concernUname;
        }

        public String getExConcernUname() {
            return exConcernUname;
        }
    }
}
