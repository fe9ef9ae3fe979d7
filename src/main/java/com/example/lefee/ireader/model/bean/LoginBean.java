package com.example.lefee.ireader.model.bean;

/**
 * Answer of every login call: the user, their balances, read labels and reader settings.
 * pageModel and textSize are -1 when the server sends none.
 */
public class LoginBean {
    public boolean ok;
    private String msg;
    private String userId;
    private String le_money;
    private String le_integral;
    private String read_lable;
    private int pageModel = -1;
    private int textSize = -1;

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getLe_money() {
        return le_money;
    }

    public String getLe_integral() {
        return le_integral;
    }

    public String getRead_lable() {
        return read_lable;
    }

    public int getPageModel() {
        return pageModel;
    }

    public int getTextSize() {
        return textSize;
    }
}
