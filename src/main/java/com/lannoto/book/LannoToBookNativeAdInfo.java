package com.lannoto.book;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.book.listener.LannoToBookNativeAdapterListener;

/**
 * A book native ad as a view: the adapter puts the ad's own view inside it. The app adds it to a
 * container and then calls attachAdView with that container, which counts the impression.
 */
public class LannoToBookNativeAdInfo extends RelativeLayout {
    private LannoToBookNativeAdapterListener lannoToNativeAdapterListener;

    public LannoToBookNativeAdInfo(Context context) {
        super(context);
    }

    public void setLannoToNativeAdapterListener(LannoToBookNativeAdapterListener listener) {
        this.lannoToNativeAdapterListener = listener;
    }

    public void attachAdView(ViewGroup parent) {
        if (lannoToNativeAdapterListener != null) {
            lannoToNativeAdapterListener.onAttachAdView(parent);
        }
    }
}
