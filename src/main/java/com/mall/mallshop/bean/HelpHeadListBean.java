/*
 * Holds the help screen reply: a status and message plus one result carrying an article address
 * and the list of help menus. Each menu row carries a selector flag that only setSelector changes,
 * so a tab can be marked on the client while the fields from the reply stay as read.
 */
package com.mall.mallshop.bean;

import java.util.List;

/**
 * Help menu tabs and the page that shows an article.
 */
public class HelpHeadListBean {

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

        /**
         * Holds only archiveUrl, and there is one per reply, not one per menu.
         */
        private GlobalVOBean globalVO;
        private List<HelpMeunVOBean> helpMeunVO;

        public GlobalVOBean getGlobalVO() {
            return globalVO;
        }

        public List<HelpMeunVOBean> getHelpMeunVO() {
            return helpMeunVO;
        }

        public static class GlobalVOBean {

            private String archiveUrl;

            public String getArchiveUrl() {
                return archiveUrl;
            }
        }

        /**
         * selector is kept on the client only and starts false.
         */
        public static class HelpMeunVOBean {

            private int helpId;
            private String helpName;
            private boolean selector;

            public int getHelpId() {
                return helpId;
            }

            public String getHelpName() {
                return helpName;
            }

            public boolean isSelector() {
                return selector;
            }

            /**
             * The only setter in this file; every other field has a getter only.
             */
            public void setSelector(boolean selector) {
                this.selector = selector;
            }
        }
    }
}
