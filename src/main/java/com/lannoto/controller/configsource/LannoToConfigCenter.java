package com.lannoto.controller.configsource;

import android.view.ViewGroup;

import com.lannoto.model.obj.LannoToConfigDataList;

/** Everything one ad placement knows while it runs: its key, size, views, device facts and config. */
public class LannoToConfigCenter {

    public final LannoToConfigDataList adslefeeConfigDataList = new LannoToConfigDataList();

    private String appid = "";
    private int adType;
    private int width;
    private int height;
    private ViewGroup view;
    private ViewGroup customView;
    private String ua = "";
    private String gpid = "";
    private String countryCode = "";
    private String latitudeAndlongitude = "";

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /** 2 is splash (see LannoToSuperAdapter.reqJosn for the request codes). */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ViewGroup getView() {
        return view;
    }

    public void setView(ViewGroup view) {
        this.view = view;
    }

    public ViewGroup getCustomView() {
        return customView;
    }

    public void setCustomView(ViewGroup customView) {
        this.customView = customView;
    }

    /** Set by the splash; nothing here reads it. */
    public void setExpressMode(boolean expressMode) {
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Set by the splash; nothing here reads it. */
    public void setPngSize(int pngSize) {
    }

    /** "lat,lng" once the location is known, else "". */
    public String getLatitudeAndlongitude() {
        return latitudeAndlongitude;
    }

    public void setLatitudeAndlongitude(String latitudeAndlongitude) {
        this.latitudeAndlongitude = latitudeAndlongitude;
    }
}
