/*
 * Mutable holder of a message, an int status and one nested ResultBean carrying nine String
 * values. Every field is private and exposed only through plain getter/setter pairs that neither
 * convert nor validate. No constructor sets anything, so result and the Strings read null and
 * status reads 0 until the setters run.
 */
package com.mall.mallshop.bean;

public class YuEBean {

    private String msg;
    private ResultBean result;
    /**
     * An int rather than an Integer, so a status that was never set cannot be told apart from an
     * explicit 0.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so it is built without an outer YuEBean. Every value is a String, so a caller
     * that needs arithmetic parses it itself and meets any null or non-numeric text at that point.
     */
    public static class ResultBean {

        /**
         * balance and notBalance are independent fields, and nothing here keeps them consistent
         * with each other or with the totals below.
         */
        private String balance;
        private String notBalance;
        private String upMonthIncomin;
        private String totalGold;
        private String totalDeposit;
        private String totalIncomeToWallet;
        private String waitDeposit;
        private String totalLoan;
        private String totalPaybackMoney;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getNotBalance() {
            return notBalance;
        }

        public void setNotBalance(String notBalance) {
            this.notBalance = notBalance;
        }

        /**
         * These accessor names follow the field spelling upMonthIncomin exactly.
         */
        public String getUpMonthIncomin() {
            return upMonthIncomin;
        }

        public void setUpMonthIncomin(String upMonthIncomin) {
            this.upMonthIncomin = upMonthIncomin;
        }

        public String getTotalGold() {
            return totalGold;
        }

        public void setTotalGold(String totalGold) {
            this.totalGold = totalGold;
        }

        public String getTotalDeposit() {
            return totalDeposit;
        }

        public void setTotalDeposit(String totalDeposit) {
            this.totalDeposit = totalDeposit;
        }

        public String getTotalIncomeToWallet() {
            return totalIncomeToWallet;
        }

        public void setTotalIncomeToWallet(String totalIncomeToWallet) {
            this.totalIncomeToWallet = totalIncomeToWallet;
        }

        public String getWaitDeposit() {
            return waitDeposit;
        }

        public void setWaitDeposit(String waitDeposit) {
            this.waitDeposit = waitDeposit;
        }

        public String getTotalLoan() {
            return totalLoan;
        }

        public void setTotalLoan(String totalLoan) {
            this.totalLoan = totalLoan;
        }

        public String getTotalPaybackMoney() {
            return totalPaybackMoney;
        }

        public void setTotalPaybackMoney(String totalPaybackMoney) {
            this.totalPaybackMoney = totalPaybackMoney;
        }
    }
}
