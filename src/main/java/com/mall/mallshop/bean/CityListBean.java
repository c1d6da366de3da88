package com.mall.mallshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces, cities or counties of one level.
 */
public class CityListBean {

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
     * Also the province, city and region of an address, so it is Serializable too.
     */
    public static class ResultBean implements Serializable {

        private int areaId;
        private String areaName;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
