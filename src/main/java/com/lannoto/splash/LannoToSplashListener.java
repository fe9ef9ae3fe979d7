package com.lannoto.splash;

/** What a splash placement tells its host. */
public interface LannoToSplashListener {

    /** The ad was clicked (the network's name). */
    void onSplashClickAd(String s);

    /** No ad could be shown. */
    void onSplashError(String s);

    /** The splash is over: leave it. */
    void onSplashClose();

    /** An ad is showing. */
    void onSplashSucceed();

    /** A click reached the ad's target. */
    void onSplashRealClickAd(String s);
}
