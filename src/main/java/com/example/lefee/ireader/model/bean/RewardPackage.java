package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * Answer of getReadRewardList: the rewards, each with whether this user has claimed it.
 */
public class RewardPackage {
    private List<RewardBean> list;

    public List<RewardBean> getList() {
        return list;
    }

    public static class RewardBean {
        private int id;
        private String title;
        private int ledou;
        /** 1 once claimed by the user. */
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getLedou() {
            return ledou;
        }

        public int getStatus() {
            return status;
        }
    }
}
