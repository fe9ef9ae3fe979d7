/*
 * Loads a reward video ad from the com.qq.e SDK and forwards its events to the base class's video
 * reporting methods. handle() resets the exposure flag, gets the config interface, the activity
 * and the config center, starts the timer, reads "pid" from the ration key, then builds a
 * RewardVideoAD and loads it. Load success, SDK errors, timeouts and exceptions all go through
 * sendVideoRequestResult. Once the load is reported, the host calls startVideo to show the ad.
 * Exposure is reported once per handle() call, and every reward, click and close callback is
 * forwarded.
 */
package com.lannoto.adapters.sdk;

import android.app.Activity;
import android.util.Log;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.example.lefee.ireader.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class GuangDianTongVideoAdapter extends LannoToAdapter {

    private LannoToConfigInterface lingtuiConfigInterface;
    WeakReference<Activity> weakReference;
    Activity activity;
    private LannoToConfigCenter configCenter;
    private boolean isReady = false;
    /**
     * False means no exposure has been sent yet for the current request; handle() clears it and
     * the first onADExpose sets it.
     */
    public boolean isSendShow = false;
    private RewardVideoAD mRewardVideoAD;

    public GuangDianTongVideoAdapter(LannoToConfigInterface adslefeeConfigInterface, LannoToRation ration) {
        super(adslefeeConfigInterface, ration);
    }

    @Override
    public void handle() {
        // Reset before the early returns, so each handle() call allows one new exposure report.
        isSendShow = false;
        Log.d("adslefee SDK","广点通  video handler  " + this.toString());
        lingtuiConfigInterface = adslefeeConfigInterfaceReference.get();
        if(lingtuiConfigInterface == null){
            return;
        }
        weakReference = lingtuiConfigInterface.getActivityReference();
        if(weakReference == null){
            return;
        }
        activity = weakReference.get();
        if(activity == null){
            return;
        }
        configCenter = lingtuiConfigInterface.getadslefeeConfigCenter();
        if(configCenter == null){
            return;
        }

        try {
            startTimer();

            JSONObject jsonObject = new JSONObject(getRation().key);
            // fails early when the key has no appid
            jsonObject.getString("appid");
            String adUnitId = jsonObject.getString("pid");

            mRewardVideoAD = new RewardVideoAD(activity, adUnitId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.e("adslefee SDK", "广点通视频 rewardVideoAd loaded");
                    // Reports only that the ad has loaded; it is not shown until the host calls
                    // startVideo.
                    sendVideoRequestResult(true);
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADShow() {
                }

                @Override
                public void onADExpose() {
                    Log.e("adslefee SDK","广点通视频 onADExpose");
                    if (!isSendShow) {
                        isSendShow = true;
                        sendVideoShowSucceed();
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    // Forwarded on every reward callback; the reward map is not read.
                    sendVideoReward();
                }

                @Override
                public void onADClick() {
                    Log.e("adslefee SDK","广点通视频onAdVideoBarClick");
                    sendVideoClickCount();
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onADClose() {
                    Log.e("adslefee SDK", "广点通视频 rewardVideoAd close");
                    sendVideoCloseed();
                }

                @Override
                public void onError(AdError adError) {
                    Log.e("adslefee SDK","广点通视频error rewardVideoAd " + adError.getErrorMsg());
                    sendVideoRequestResult(false);
                }
            },false);
            mRewardVideoAD.loadAD();
            LogUtils.w("广点通视频pid === " + adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w("广点通 Video JSONObject error");
            // Reports failure when parsing the key or building the ad throws, including when "pid"
            // is missing.
            sendVideoRequestResult(false);
        }
    }

    @Override
    public void finish() {
        LannoToLog.e("adslefee SDK", "广点通 Video finish" );
    }

    @Override
    public void clearCache() {
        super.clearCache();
        LannoToLog.e("adslefee SDK","广点通 Video clearCache");
        if (mRewardVideoAD != null) {
            // Only drops the reference, with no SDK call on it; after this, startVideo reports a
            // failure instead of showing.
            mRewardVideoAD = null;
        }
    }

    @Override
    public void requestTimeOut() {
        LannoToLog.e("adslefee SDK","广点通 Video time out");
        // Timeout reports a failed request through the same path as an SDK error.
        sendVideoRequestResult(false);
    }

    @Override
    public void startVideo() {
        // Shows the ad if one was built. If handle() never created it or clearCache released it, a
        // failed request is reported instead.
        if (mRewardVideoAD != null) {
            mRewardVideoAD.showAD();
        }else{
            sendVideoRequestResult(false);
        }
    }

    @Override
    public LannoToRation click() {
        // Returns null; clicks are reported through sendVideoClickCount in onADClick.
        return null;
    }

}
