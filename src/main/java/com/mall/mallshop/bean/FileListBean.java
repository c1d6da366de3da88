package com.mall.mallshop.bean;

import java.util.List;

/**
 * Answer to a batch upload: the URLs of the stored files, in upload order.
 */
public class FileListBean {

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

        private List<String> paths;

        public List<String> getPaths() {
            return paths;
        }
    }
}
