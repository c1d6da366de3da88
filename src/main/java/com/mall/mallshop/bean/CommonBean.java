/*
 * Read-only envelope of global settings. The customer service link sits one level deeper, in
 * customerServiceVO.webTalk, while the settle-in page is the plain string omyoSettled.
 */
package com.mall.mallshop.bean;

/**
 * Shared global settings: the customer service link and the settle-in page.
 */
public class CommonBean {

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

        private CustomerServiceVOBean customerServiceVO;
        private String omyoSettled;

        public CustomerServiceVOBean getCustomerServiceVO() {
            return customerServiceVO;
        }

        public String getOmyoSettled() {
            return omyoSettled;
        }

        public static class CustomerServiceVOBean {

            /**
             * Reached as getResult().getCustomerServiceVO().getWebTalk(), with each level a
             * separate object.
             */
            private String webTalk;

            public String getWebTalk() {
                return webTalk;
            }
        }
    }
}
