/*
 * Wraps the recharge options; each RechargeContentBean pairs an ActivityID and a title with an int
 * money amount and an int ledou amount.
 */
package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * Answer of getRechargeContent: the recharge options.
 */
public class RechargePackage {
    /**
     * Null until filled, because no empty list is made here.
     */
    private List<RechargeContentBean> rechargeContent;

    public List<RechargeContentBean> getRechargeContent() {
        return rechargeContent;
    }

    public static class RechargeContentBean {
        private int ActivityID;
        private String title;
        private int money;
        private int ledou;

        public int getActivityID() {
            return ActivityID;
        }

        public String getTitle() {
            return title;
        }

        public int getMoney() {
            return money;
        }

        public int getLedou() {
            return ledou;
        }
    }
}
