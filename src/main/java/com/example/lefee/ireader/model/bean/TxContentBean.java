/*
 * One answer type shared by three calls: ok and msg report the outcome, le_money carries the
 * balance as text, and txContent lists the cash-out choices, each an int egold paired with an int
 * cash.
 */
package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * Answer of getTxContent, SetMyAlyInfo and sendCashout: the balance, the Alipay details and the
 * cash-out options.
 */
public class TxContentBean {
    public boolean ok;
    private String msg;
    /**
     * Kept as a String rather than a number, so any arithmetic on the balance has to parse it
     * first.
     */
    private String le_money;
    private String alyname;
    private String alycode;
    private List<TxBean> txContent;

    public String getMsg() {
        return msg;
    }

    public String getLe_money() {
        return le_money;
    }

    public String getAlyname() {
        return alyname;
    }

    public String getAlycode() {
        return alycode;
    }

    public List<TxBean> getTxContent() {
        return txContent;
    }

    public static class TxBean {
        private int egold;
        private int cash;

        public int getEgold() {
            return egold;
        }

        public int getCash() {
            return cash;
        }
    }
}
