package com.lannoto.interstitial;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.LannoToAdPlacement;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToNetwork;

/**
 * An interstitial placement (made and kept by LannoToInterstitialManager): it starts loading when
 * made; interstitialShow() shows the loaded ad, or the next one to load. Unless refresh is manual,
 * closing an ad loads the next. The listeners hear shows and closes.
 */
public class LannoToInterstitial extends LannoToAdPlacement {

    private final LannoToInterstitialCore interstitialCore;

    public LannoToInterstitial(Activity activity, String keyLannoto, boolean isManualRefresh) {
        super(activity, keyLannoto, LannoToAdapterFactory.AD_TYPE_INTERSTITIAL);
        LannoToLog.d_developer("adslefee SDK", "interstitial appId is " + keyLannoto);
        interstitialCore = new LannoToInterstitialCore(this, isManualRefresh);
        requestConfig();
    }

    public void setLannoToInterstitialShowListener(LannoToInterstitialShowListener listener) {
        interstitialCore.setShowListener(listener);
    }

    public void setLannoToInterstitialCloseedListener(LannoToInterstitialCloseedListener listener) {
        interstitialCore.setCloseedListener(listener);
    }

    /** isNeedClearAdImage: drop the ad's cached image once it has been shown and closed. */
    public void interstitialShow(boolean isNeedClearAdImage) {
        interstitialCore.show(isNeedClearAdImage);
    }

    /** Closes a shown ad and stops this placement. */
    public void interstitialCancel() {
        interstitialCore.cancel();
    }

    /** Loads again (after a close, unless refresh is manual). */
    void refresh() {
        requestConfig();
    }

    public static void clear() {
        LannoToLog.d_developer("adslefee SDK", "cache Is Cleaning");
        LannoToNetwork.stopAllNetworkRunnable();
    }

    @Override
    public void isReadyLoadAd() {
        interstitialCore.startRotate();
    }

    @Override
    public void isSplashNotGetInfo() {
        LannoToLog.e("adslefee SDK", "interstitial: no config from the server or the cache");
    }
}
