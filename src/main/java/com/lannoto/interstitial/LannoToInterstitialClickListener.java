package com.lannoto.interstitial;

/**
 * Told when an interstitial is clicked.
 */
public interface LannoToInterstitialClickListener {

    void onInterstitialClick();
}
