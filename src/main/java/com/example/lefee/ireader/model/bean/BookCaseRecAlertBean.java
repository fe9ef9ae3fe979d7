package com.example.lefee.ireader.model.bean;

/**
 * What the shelf's recommendation dialog shows (img_url) and opens on a tap: type 0 the book
 * detail of the book url, 1 the web page url, 2 the screen url names ("1" comics).
 */
public class BookCaseRecAlertBean {
    private int type;
    private String url;
    private String img_url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImg_url() {
        return img_url;
    }
}
