/*
 * Loads a banner ad from the com.qq.e SDK and reports the outcome to the core listener. handle()
 * gets the config interface, the activity and the config center through weak references and
 * returns without reporting if any of them is missing. It then reads "pid" from the ration key
 * and, only when the configured ad type is banner, starts the timer, builds a UnifiedBannerView,
 * adds it to the host and loads it. For any other ad type nothing is started or reported. The SDK
 * callbacks, requestTimeOut and the catch block all go through sendResult, which reports only the
 * first outcome because it clears the listener afterwards.
 */
package com.lannoto.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScreenCalc;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广点通
 */
public class GuangDianTongAdapter extends LannoToAdapter {

    private LannoToConfigInterface adslefeeConfigInterface;
    private Activity activity;
    private LannoToConfigCenter configCenter;
    /**
     * Package-private and read by the listener callbacks, so sendResult sends whatever view is
     * stored here at callback time.
     */
    UnifiedBannerView adv;

    public GuangDianTongAdapter(LannoToConfigInterface adslefeeConfigInterface, LannoToRation ration) {
        super(adslefeeConfigInterface, ration);
    }

    @Override
    public void handle() {
        adslefeeConfigInterface = adslefeeConfigInterfaceReference.get();
        if(adslefeeConfigInterface == null){
            return;
        }
        WeakReference<Activity> activityReference = adslefeeConfigInterface.getActivityReference();
        if(activityReference == null){
            return;
        }
        activity = activityReference.get();
        if(activity == null){
            return;
        }
        configCenter = adslefeeConfigInterface.getadslefeeConfigCenter();
        if(configCenter == null){
            return;
        }

        try{
            JSONObject jsonObject = new JSONObject(getRation().key);
            // fails early when the key has no appid
            jsonObject.getString("appid");
            String adUnitId = jsonObject.getString("pid");

            // Only the banner type is handled; the timer is started just before the view is built
            // so that a slow load ends in requestTimeOut.
            if (configCenter.getAdType() == LannoToAdapterFactory.AD_TYPE_BANNER) {
                startTimer();
                adv = new UnifiedBannerView(activity, adUnitId , new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        LannoToLog.e("adslefee SDK","gdt banner fail onNoAD" + adError.getErrorCode() + "  " + adError.getErrorMsg());
                        sendResult(false, adv);
                    }
                    @Override
                    public void onADReceive() {
                        LannoToLog.d_developer("adslefee SDK","gdt banner onADReceive");
                        sendResult(true,adv);
                    }
                    @Override
                    public void onADExposure() {
                        LannoToLog.d_developer("adslefee SDK","gdt banner onADExposure");
                    }
                    @Override
                    public void onADClosed() {
                        LannoToLog.d_developer("adslefee SDK","gdt banner onADClosed");

                    }
                    @Override
                    public void onADClicked() {
                        LannoToLog.d_developer("adslefee SDK","gdt banner onADClicked");

                    }
                    @Override
                    public void onADLeftApplication() {
                        LannoToLog.d_developer("adslefee SDK","gdt banner onADLeftApplication");
                    }
                });
                adv.setRefresh(0);
                int[] screenSize = LannoToScreenCalc.getWidthAndHeight(activity);
                // The banner spans the full screen width and its height is that width times 0.156,
                // rounded to the nearest pixel: a width of 1080 gives 168.48 + 0.5 = 168.98, cast
                // to 168.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenSize[0], (int) (screenSize[0] * 0.156 + 0.5));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                // The view is added to the host layout before loadAD, so it is already in the
                // hierarchy when onADReceive reports success.
                adslefeeConfigInterface.addLeFeeView(adv,layoutParams);
                adv.loadAD();
            }
        }catch (Exception e){
            LannoToLog.e("adslefee SDK","gdt fail error:" + e.getMessage());
            // If the exception is thrown before the constructor runs, adv is still null and the
            // failure is reported with a null view.
            sendResult(false, adv);
        }
    }

    @Override
    public LannoToRation click() {
        return getRation();
    }

    @Override
    public void finish() {
        LannoToLog.d("adslefee SDK", "GuangDianTong finish");
    }

    @Override
    public void clearCache() {
        // Removes the view's children and destroys it before the base cleanup, and nulls the field
        // so a second call skips this block.
        if(adv != null){
            adv.removeAllViews();
            adv.destroy();
            adv = null;
        }
        super.clearCache();
    }

    @Override
    public void requestTimeOut() {
        // Sends a failure, but sendResult has already nulled the listener if a load result arrived
        // first, so only one outcome is ever reported.
        super.requestTimeOut();
        LannoToLog.e("adslefee SDK","gdt requestTimeOut");
        sendResult(false, adv);
    }

    private void sendResult(boolean isSuccess, ViewGroup v) {
        // The timer is shut down on every call, even when one of the checks below returns early.
        shoutdownTimer();
        if(activity == null){
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if(adslefeeCoreListener == null){
            return;
        }

        // Success passes NWID_GDT and the same size that was used for the layout params, computed
        // again from the current screen width.
        if(!isSuccess){
            adslefeeCoreListener.requestAdFail(v);
        }else{
            int[] screenSize = LannoToScreenCalc.getWidthAndHeight(activity);
            int screenWidth = screenSize[0];
            adslefeeCoreListener.requestAdSuccess(v,LannoToAdapterFactory.NWID_GDT,screenWidth,(int) (screenWidth * 0.156 + 0.5));
        }
        // Clearing the listener makes any later callback, such as onNoAD after a timeout, a no-op.
        // If the activity is finishing, the method returns before this line and the listener is
        // kept.
        adslefeeCoreListener = null;
    }
}
