package com.lannoto.interstitial;

/**
 * Told when an interstitial has been shown.
 */
public interface LannoToInterstitialShowListener {

    void onInterstitialShowed();
}
