package com.example.lefee.ireader.model.bean;

/**
 * One chapter as the server sends it: the encrypted body, and for a VIP chapter whether the
 * purchase went through (isVip 1) and the balance left after it.
 */
public class ChapterInfoBean {
    private String msg;
    private String body;
    private int isVip;
    private String le_money;

    public String getMsg() {
        return msg;
    }

    public String getBody() {
        return body;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getLe_money() {
        return le_money;
    }
}
