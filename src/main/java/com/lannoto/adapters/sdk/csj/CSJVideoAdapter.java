/*
 * Loads a rewarded video through TTAdSdk and plays it when asked. handle resets the show flag,
 * resolves the config interface, activity and config center through weak references, starts the
 * timer, reads CodeId from the ration key and requests the ad. When the ad loads, it reports
 * success, stores the ad and attaches a listener that turns show, bar click, close, skip, video
 * error and verified reward into the base class's sendVideo calls. startVideo later shows the
 * stored ad on the activity, or reports failure if no ad is stored. clearCache detaches the
 * listener and drops the ad.
 */
package com.lannoto.adapters.sdk.csj;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CSJVideoAdapter extends LannoToAdapter{

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    Activity activity;
    WeakReference<Activity> weakReference;
    private LannoToConfigInterface lingtuiConfigInterface;
    private LannoToConfigCenter configCenter;

    public CSJVideoAdapter(LannoToConfigInterface adslefeeConfigInterface, LannoToRation ration) {
        super(adslefeeConfigInterface, ration);
    }
    /**
     * Makes sure a show is reported at most once per request; handle resets it.
     */
    public boolean isSendShow = false;
    private boolean isReady = false;

    @Override
    public void handle() {
        // Reset here so that each new request can report its own show.
        isSendShow = false;
        Log.d("adslefee SDK", "穿山甲  video handler  "+this.toString());
        lingtuiConfigInterface = adslefeeConfigInterfaceReference.get();
        // Each lookup that gives null ends handle after a log line, before the timer starts and
        // with no result sent.
        if(lingtuiConfigInterface == null){
            Log.d("adslefee SDK", "穿山甲 视频 lingtuiConfigInterface == null");
            return;
        }
        weakReference = lingtuiConfigInterface.getActivityReference();
        if(weakReference == null){
            Log.d("adslefee SDK", "穿山甲 视频 weakReference == null");
            return;
        }
        activity = weakReference.get();
        if(activity == null){
            Log.d("adslefee SDK", "穿山甲 视频 activity == null");
            return;
        }
        configCenter = lingtuiConfigInterface.getadslefeeConfigCenter();
        if(configCenter == null){
            Log.d("adslefee SDK", "穿山甲 视频 configCenter == null");
            return;
        }
        try {
            startTimer();
            JSONObject json = new JSONObject(getRation().key);
            // The AppId value is unused; reading it makes a key without AppId throw into the
            // catch, which reports a failed request.
            json.getString("AppId");
            String CodeId = json.getString("CodeId");
            Log.d("adslefee SDK", "穿山甲视频pid === "+CodeId);

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder().setCodeId(CodeId)//广告位id
                    .setExpressViewAcceptedSize(500.0F,500.0F)//期望模板广告view的size,单位dp
                    .setUserID("")//用户id
                    .setMediaExtra("") //附加参数
                    .setOrientation(1)//期望视频的播放方向
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    Log.d("adslefee SDK", "穿山甲error "+s);
                    sendVideoRequestResult(false);
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.e("adslefee SDK", "穿山甲视频 rewardVideoAd loaded");
                    // Success is reported as soon as the load callback arrives.
                    sendVideoRequestResult(true);
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.e("adslefee SDK", "穿山甲视频 rewardVideoAd show");
                            // Repeated onAdShow callbacks send only one show report, because of
                            // the flag.
                            if (isSendShow == false){
                                isSendShow = true;
                                sendVideoShowSucceed();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.e("adslefee SDK", "穿山甲视频onAdVideoBarClick");
                            sendVideoClickCount();
                        }

                        @Override
                        public void onAdClose() {
                            Log.e("adslefee SDK", "穿山甲视频 rewardVideoAd close");
                            // Both closing and skipping go through sendVideoCloseed, so a skip is
                            // reported as a close.
                            sendVideoCloseed();
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e("adslefee SDK", "穿山甲视频 视频播放完成回调");
                        }

                        @Override
                        public void onVideoError() {
                            Log.e("adslefee SDK", "穿山甲视频 rewardVideoAd error");
                            // A playback error is reported through the same failed-request call
                            // used for load errors.
                            sendVideoRequestResult(false);
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            Log.e("adslefee SDK",
                                    "穿山甲视频 verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                            // The reward is sent only when it is verified; the amount and name are
                            // only logged.
                            if (rewardVerify){
                                sendVideoReward();
                            }
                        }

                        @Override
                        public void onRewardArrived(boolean b, int i, Bundle bundle) {

                        }

                        @Override
                        public void onSkippedVideo() {
                            sendVideoCloseed();
                        }
                    });
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            LannoToLog.e("adslefee SDK", "穿山甲 Video JSONObject error");
            sendVideoRequestResult(false);
        }

    }

    @Override
    public void finish() {
        LannoToLog.e("adslefee SDK", "穿山甲 Video finish");
    }
    @Override
    public void clearCache() {
        super.clearCache();
        LannoToLog.e("adslefee SDK", "穿山甲 Video clearCache");
        if(mTTAdNative != null){
            mTTAdNative = null;
        }
        if (null != mttRewardVideoAd) {
            // Detaching the listener first means any later callback on this ad no longer calls
            // this adapter's send methods.
            mttRewardVideoAd.setRewardAdInteractionListener(null);
            mttRewardVideoAd = null;
        }
    }
    @Override
    public LannoToRation click() {
        // Returns null; clicks are counted through sendVideoClickCount in the bar-click callback
        // instead.
        return null;
    }
    @Override
    public void requestTimeOut() {
        LannoToLog.e("adslefee SDK", "穿山甲 Video time out");
        // A timeout is reported with the same failed-request call as a load error.
        sendVideoRequestResult(false);
    }

    @Override
    public void startVideo() {
        // Needs an earlier successful load; the ad is shown on the activity captured in handle.
        if (mttRewardVideoAd != null){
            //该方法直接展示广告
            mttRewardVideoAd.showRewardVideoAd(activity);
        }else {
            LannoToLog.e("adslefee SDK", "穿山甲 startVideo error send false");
            sendVideoRequestResult(false);
        }
    }
}
