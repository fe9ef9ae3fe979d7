package com.example.lefee.ireader.model.bean;

/**
 * Answer of sendNoAd: noAd 1 when the user reads without ads.
 */
public class NoAdBean {
    private int noAd;

    public int getNoAd() {
        return noAd;
    }
}
