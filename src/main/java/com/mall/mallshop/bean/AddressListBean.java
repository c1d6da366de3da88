/*
 * Read-only list of the member's delivery addresses in a msg/result/status envelope. Each entry
 * carries its three area levels as CityListBean.ResultBean objects. Those are Serializable as
 * well, so a whole entry can go into an Intent.
 */
package com.mall.mallshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's delivery addresses.
 */
public class AddressListBean {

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
     * Serializable, since it is handed to other screens as the "AddressInfo" extra.
     * def_addr is 1 for the default address.
     */
    public static class ResultBean implements Serializable {

        /**
         * The address id is a string.
         */
        private String addr_id;
        private String name;
        private String mobile;
        private String addr;
        private int def_addr;
        /**
         * Province, city and region each hold an area id and name in the shared CityListBean
         * result type.
         */
        private CityListBean.ResultBean province;
        private CityListBean.ResultBean city;
        private CityListBean.ResultBean region;

        public String getAddr_id() {
            return addr_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddr() {
            return addr;
        }

        public int getDef_addr() {
            return def_addr;
        }

        public CityListBean.ResultBean getProvince() {
            return province;
        }

        public CityListBean.ResultBean getCity() {
            return city;
        }

        public CityListBean.ResultBean getRegion() {
            return region;
        }
    }
}
