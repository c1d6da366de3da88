package com.mall.mallshop.bean;

/**
 * Answer to a single file upload: result is the URL of the stored file.
 */
public class FileBean {

    private String msg;
    private String result;
    private int status;

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
