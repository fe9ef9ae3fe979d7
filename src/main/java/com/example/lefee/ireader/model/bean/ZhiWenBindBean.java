package com.example.lefee.ireader.model.bean;

/**
 * Answer of getDeviceZhiWen: the user's fingerprint binding, the encoded password and its iv
 * joined by "ldwx".
 */
public class ZhiWenBindBean {
    public boolean ok;
    private String fingerPWD;

    public String getFingerPWD() {
        return fingerPWD;
    }
}
