package com.mall.mallshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the shop's goods of a category, to pick for a live room.
 */
public class LiveShopGoodsBean {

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
     * Serializable, since the picked goods are handed back as the "GoodsList" extra.
     * check is kept on the client only and starts false.
     */
    public static class ResultBean implements Serializable {

        private String goods_id;
        private String name;
        private String thumbnail;
        private String price;
        private String mktprice;
        private String v_point;
        private String buy_count;
        private boolean check;

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getPrice() {
            return price;
        }

        public String getMktprice() {
            return mktprice;
        }

        public String getV_point() {
            return v_point;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
