/*
 * Base of the ad placements. It holds the key, ad type and request details in a config center, a
 * weak reference to the top-level activity, a main-thread handler and a background scheduler.
 * requestConfig fills in the user agent and country code. When offline it reports no config at
 * once; otherwise it builds a LannoToConfigSource on the scheduler to fetch the config, and the
 * subclass's isReadyLoadAd or isSplashNotGetInfo carries on from there. The view, dialog, refresh
 * and size hooks of LannoToConfigInterface are no-ops or false here, for subclasses to override.
 */
package com.lannoto.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.configsource.LannoToConfigSource;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScheduledExecutorService;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * What the banner, interstitial, native, book native and rewarded video placements share: one
 * key and ad type, their config center, activity, main-thread handler and background runner.
 * requestConfig() fetches the key's config through LannoToConfigSource, which answers with
 * isReadyLoadAd() or isSplashNotGetInfo().
 */
public abstract class LannoToAdPlacement implements LannoToConfigInterface {

    protected final LannoToConfigCenter configCenter = new LannoToConfigCenter();
    protected final LannoToScheduledExecutorService scheduler = new LannoToScheduledExecutorService();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak so that a placement the app keeps does not hold a finished activity alive; callers must
     * check get() for null.
     */
    protected final WeakReference<Activity> activityReference;

    protected LannoToAdPlacement(Activity activity, String key, int adType) {
        // An activity embedded in another (isChild) is walked up to its outermost parent, so the
        // placement always holds the top-level activity.
        Activity notChildActivity = activity;
        while (notChildActivity.isChild()) {
            notChildActivity = notChildActivity.getParent();
        }
        activityReference = new WeakReference<>(notChildActivity);
        configCenter.setAppid(key);
        configCenter.setAdType(adType);
    }

    /** Fetches the config off the main thread; without a network the answer is "no config". */
    protected void requestConfig() {
        final Activity activity = activityReference.get();
        // A collected activity ends the request silently, and neither callback fires.
        if (activity == null) {
            return;
        }
        configCenter.setUa(LannoToDeviceInfo.getUserAgent(activity));
        configCenter.setCountryCode(LannoToCountryCodeHelp.getCountryCode(activity));
        if (!LannoToDeviceInfo.isNetworkConnected(activity)) {
            LannoToLog.e("adslefee SDK", "No network");
            // Posted rather than called directly, so the callback arrives on the main thread after
            // requestConfig has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isSplashNotGetInfo();
                }
            });
            return;
        }
        // A delay of 0 still runs on the scheduler's thread, keeping the network fetch off the
        // caller's thread.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                new LannoToConfigSource(LannoToAdPlacement.this).refreshConfig();
            }
        }, 0, TimeUnit.SECONDS);
    }

    public void clearThread() {
        scheduler.shutdown();
        scheduler.shutdownNow();
    }

    @Override
    public void addLeFeeView(ViewGroup view, RelativeLayout.LayoutParams lp) {
    }

    @Override
    public void removeLeFeeView() {
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return false;
    }

    @Override
    public boolean isGetinfoRefresh() {
        return false;
    }

    @Override
    public boolean getIsOtherSizes() {
        return false;
    }

    @Override
    public LannoToConfigCenter getadslefeeConfigCenter() {
        return configCenter;
    }

    @Override
    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public LannoToScheduledExecutorService getScheduler() {
        return scheduler;
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
    }
}
