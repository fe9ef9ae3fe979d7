package com.lannoto.natives;

import android.view.View;
import android.view.ViewGroup;

import com.lannoto.model.obj.LannoToNativeImagesBean;
import com.lannoto.natives.listener.LannoToNativeAdapterListener;

import java.util.ArrayList;

/**
 * One native ad's material (title, description, icon, image or images) for the app to lay out at
 * its own sizes (the sizes the adapter hands over are not kept). attachAdView tells the adapter where it shows, which counts the impression and makes the click
 * view open the ad.
 */
public class LannoToNativeAdInfo {
    private String title;
    private String descripition;
    private String icon_url;
    private String image_url;
    private ArrayList<LannoToNativeImagesBean> img_list;
    private LannoToNativeAdapterListener lannoToNativeAdapterListener;

    public void attachAdView(ViewGroup adGroup, ViewGroup clickGroup) {
        if (lannoToNativeAdapterListener != null) {
            lannoToNativeAdapterListener.onAttachAdView(adGroup, clickGroup, new ArrayList<View>());
        }
    }

    public void setLannoToNativeAdapterListener(LannoToNativeAdapterListener listener) {
        this.lannoToNativeAdapterListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescripition() {
        return descripition;
    }

    public void setDescripition(String descripition) {
        this.descripition = descripition;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIcon_width(String icon_width) {
    }

    public void setIcon_height(String icon_height) {
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_width(String image_width) {
    }

    public void setImage_height(String image_height) {
    }

    public ArrayList<LannoToNativeImagesBean> getImg_list() {
        return img_list;
    }

    public void setImg_list(ArrayList<LannoToNativeImagesBean> img_list) {
        this.img_list = img_list;
    }
}
