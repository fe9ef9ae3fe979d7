/*
 * Invite totals plus one InviteBean per invited friend; the nested class is static, so its entries
 * exist without an outer instance.
 */
package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * Answer of GetMyInvtRwdInfo: the friends a user invited and the rewards they brought.
 */
public class MyInvtRwdBean {
    private int friend_num;
    private int all_ledou;
    /**
     * Null until filled, because no default list is made here; check before iterating.
     */
    private List<InviteBean> list;

    public int getFriend_num() {
        return friend_num;
    }

    public int getAll_ledou() {
        return all_ledou;
    }

    public List<InviteBean> getList() {
        return list;
    }

    public static class InviteBean {
        private String name;
        private int ledou;
        private String time;

        public String getName() {
            return name;
        }

        public int getLedou() {
            return ledou;
        }

        public String getTime() {
            return time;
        }
    }
}
