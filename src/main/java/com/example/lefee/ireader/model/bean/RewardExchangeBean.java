package com.example.lefee.ireader.model.bean;

/**
 * Answer of sendReadReward: whether the claim went through, and its message.
 */
public class RewardExchangeBean {
    public boolean ok;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
