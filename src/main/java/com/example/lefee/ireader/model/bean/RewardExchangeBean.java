package com.example.lefee.ireader.model.bean;

/**
 * Answer of sendReadReward: whether the claim went through, and the balance after it.
 */
public class RewardExchangeBean {
    public boolean ok;
    private String msg;
    private String le_money;

    public String getMsg() {
        return msg;
    }

    public String getLe_money() {
        return le_money;
    }
}
