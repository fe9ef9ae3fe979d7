/*
 * A read-only profile record in which each private field has a getter and no setter; every field
 * is a String, int or boolean, so the whole object serializes with no extra types.
 */
package com.example.lefee.ireader.model.bean;

import java.io.Serializable;

/**
 * Answer of getMeData: the user's profile as the Me tab shows it. Handed to MyDataSettingActivity,
 * so it is Serializable.
 */
public class MeBean implements Serializable {
    /**
     * Public and without a getter, unlike the rest; a new object holds false until it is set.
     */
    public boolean ok;
    private String name;
    private String image;
    private String phone;
    private String le_money;
    private String le_integral;
    /**
     * The int fields from here on read 0, Java's default, when nothing fills them.
     */
    private int isVip;
    private int noticeflg;
    private int fngflg;
    private String rc_url;
    private String smdev;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getLe_money() {
        return le_money;
    }

    public String getLe_integral() {
        return le_integral;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getNoticeflg() {
        return noticeflg;
    }

    public int getFngflg() {
        return fngflg;
    }

    public String getRc_url() {
        return rc_url;
    }

    public String getSmdev() {
        return smdev;
    }
}
