/*
 * One page of cash-out records; each TxDetailBean holds egold and cash as ints, the Alipay account
 * code and the time as text.
 */
package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * Answer of getTxDetailPackage: one page of the user's cash-outs, newest first.
 */
public class TxDetailPackage {
    private List<TxDetailBean> list;

    public List<TxDetailBean> getList() {
        return list;
    }

    public static class TxDetailBean {
        private int egold;
        private int cash;
        private String alycode;
        /**
         * Stays a plain string; no parsing into a date happens here.
         */
        private String time;

        public int getEgold() {
            return egold;
        }

        public int getCash() {
            return cash;
        }

        public String getAlycode() {
            return alycode;
        }

        public String getTime() {
            return time;
        }
    }
}
