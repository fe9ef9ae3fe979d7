package com.lannoto.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.util.LannoToScheduledExecutorService;

import java.lang.ref.WeakReference;

/**
 * What an ad placement (splash, banner, interstitial ...) offers to its config source and its
 * adapters: config results, its config center, activity, main-thread handler and background runner.
 */
public interface LannoToConfigInterface {

    /** The config arrived: start the adapters. */
    void isReadyLoadAd();

    /** No config could be had. */
    void isSplashNotGetInfo();

    void addLeFeeView(ViewGroup view, RelativeLayout.LayoutParams lp);

    void removeLeFeeView();

    boolean getDownloadIsShowDialog();

    boolean isGetinfoRefresh();

    boolean getIsOtherSizes();

    LannoToConfigCenter getadslefeeConfigCenter();

    WeakReference<Activity> getActivityReference();

    Handler getHandler();

    LannoToScheduledExecutorService getScheduler();

    void setCloseButtonVisibility(int visibility);
}
