package com.example.lefee.ireader.model.bean;

/**
 * Answer of sendRechargeOrder: the order placed and its pay status (0 unpaid).
 */
public class WXOrderData {
    public boolean ok;
    private String msg;
    private String order_id;
    private int money;
    private int status;

    public String getMsg() {
        return msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
