package com.lannoto.book;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.book.listener.LannoToBookNativeListener;
import com.lannoto.controller.LannoToAdPlacement;
import com.lannoto.util.LannoToLog;

/**
 * A book native placement: ads of width x height dp. loadAd() fetches the key's config and has
 * its core ask the networks in turn; the listener gets ad views (LannoToBookNativeAdInfo) to add
 * to a container, or a fail.
 */
public class LannoToBookNative extends LannoToAdPlacement {

    private final LannoToBookNativeCore bookCore;

    public LannoToBookNative(Activity activity, String keyLannoto, int width, int height, LannoToBookNativeListener listener) {
        super(activity, keyLannoto, LannoToAdapterFactory.AD_TYPE_BOOK);
        LannoToLog.d_developer("adslefee SDK", "book native appId is " + keyLannoto);
        configCenter.setWidth(width);
        configCenter.setHeight(height);
        bookCore = new LannoToBookNativeCore(this, listener);
    }

    public void loadAd() {
        requestConfig();
    }

    @Override
    public void isReadyLoadAd() {
        bookCore.startRotate();
    }

    @Override
    public void isSplashNotGetInfo() {
        LannoToLog.e("adslefee SDK", "book native: no config from the server or the cache");
        bookCore.sendFail(LannoToBookNativeCore.ERROR_NO_CONFIG);
    }
}
