package com.example.lefee.ireader.model.bean;

import java.io.Serializable;

/**
 * The version check's answer: the newest version, whether to update and where to get it, and
 * whether the consent screen must be shown again (isShowAgreement 1).
 */
public class AboutVersion implements Serializable {
    private String version;
    private String apk_url;
    private String update_str;
    private int isUpdate;
    private int isShowAgreement;

    public String getVersion() {
        return version;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getUpdate_str() {
        return update_str;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getIsShowAgreement() {
        return isShowAgreement;
    }
}
