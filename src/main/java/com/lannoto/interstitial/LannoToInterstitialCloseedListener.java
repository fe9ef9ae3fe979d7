package com.lannoto.interstitial;

/**
 * Told when an interstitial closes: by the user, by its own timer, and when its showing ends.
 */
public interface LannoToInterstitialCloseedListener {

    void onInterstitialCloseed();

    void onInterstitialAutomaticClosingCloseed();

    void onInterstitialEnd();
}
