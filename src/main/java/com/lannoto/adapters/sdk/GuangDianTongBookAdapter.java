/*
 * Loads one native express ad of the requested book-ad size from the com.qq.e SDK and passes it to
 * the native core listener wrapped in a LannoToBookNativeAdInfo. handle(int) gets the config
 * interface, the activity and the config center, reads the width and height, starts the timer,
 * gets the count object and builds a NativeExpressAD with muted video options. When the ad loads,
 * the view is stored and wrapped, and sendResult reports success. The view is rendered and
 * attached only later, when the host calls onAttachAdView on the inner AdapterListener. The
 * inherited isSendRequstSuccessOrFailure flag lets through only the first success, failure or
 * timeout. SDK click and exposure callbacks each send a count at most once.
 */
package com.lannoto.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.book.LannoToBookNativeAdInfo;
import com.lannoto.book.controller.LannoToBookNativeAdapterCountListeneParent;
import com.lannoto.book.listener.LannoToBookNativeAdapterListener;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.ui.activity.bdxiaoshuo.ADClickAddTimeMessage;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通-电子书原生广告
 */
public class GuangDianTongBookAdapter extends LannoToAdapter {

    private LannoToConfigInterface lannotoConfigInterface;
    private Activity activity;
    private LannoToConfigCenter configCenter;
    /**
     * Holds the most recently loaded view. A new load destroys the old view, and clearCache
     * destroys it and nulls this field.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Passed with every result and every click or exposure count. It stays null if the try block
     * throws before getRibAdcout runs.
     */
    private LannoToCount count;
    private NativeExpressAD nativeExpressAD;

    public GuangDianTongBookAdapter(LannoToConfigInterface adslefeeConfigInterface, LannoToRation ration) {
        super(adslefeeConfigInterface, ration);
    }

    /**
     * Both flags start true and are cleared on first use, so click and exposure counts are sent at
     * most once per adapter. Nothing here resets them.
     */
    public boolean isSendClick = true;
    public boolean isSendShow = true;

    @Override
    public void handle(int adType) {
        LannoToLog.d("adslefee SDK","gdt 电子书原生广告 handle reqAd == " + adType);
        lannotoConfigInterface = adslefeeConfigInterfaceReference.get();
        if(lannotoConfigInterface == null){
            return;
        }
        WeakReference<Activity> activityReference = lannotoConfigInterface.getActivityReference();
        if(activityReference == null){
            return;
        }
        activity = activityReference.get();
        if(activity == null){
            return;
        }
        configCenter = lannotoConfigInterface.getadslefeeConfigCenter();
        if(configCenter == null){
            return;
        }

        try{
            // Width and height come from the base class and make up the ADSize requested from the
            // SDK.
            int width = getBookReqW();
            int height = getBookReqH();

            startTimer();
            // The count is fetched before the JSON key is parsed, so a parse failure still reports
            // with this count.
            count = getRibAdcout();

            JSONObject jsonObject = new JSONObject(getRation().key);
            // fails early when the key has no appid
            jsonObject.getString("appid");
            String adUnitId = jsonObject.getString("pid");

            ADSize adSize = new ADSize(width,height);
            nativeExpressAD = new NativeExpressAD(activity, adSize, adUnitId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // Destroys a view kept from an earlier load before it is replaced.
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    LannoToLog.d("adslefee SDK","gdt 电子书 onAdLoaded");
                    // Only the first view is used; loadAD asks for a single ad.
                    nativeExpressADView = list.get(0);
                    // A fresh list and info object are made on each load, so the success report
                    // carries only this ad. The info's listener is bound to this specific view.
                    info_list = new ArrayList<LannoToBookNativeAdInfo>();
                    info = new LannoToBookNativeAdInfo(activity);
                    info.setLannoToNativeAdapterListener(new AdapterListener(nativeExpressADView,count,getRation().adid,getRation()));
                    info_list.add(info);
                    sendResult(true,count);
                }
                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LannoToLog.d("gdt 电子书 onRenderSuccess ");
                }
                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    LannoToLog.d("gdt 电子书 onRenderFail ");
                }
                @Override
                public void onNoAD(AdError adError) {
                    LannoToLog.e("adslefee SDK","gdt 电子书  onNoAD" + adError.getErrorCode() + "  " + adError.getErrorMsg());
                    sendResult(false,count);
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    LannoToLog.d("gdt 电子书 onADClicked ");
                    // The click count and the RxBus ADClickAddTimeMessage are sent only for the
                    // first click this adapter sees.
                    if (isSendClick) {
                        isSendClick = false;
                        sendonClickAd(count,getRation(),getRation().adid);

                        RxBus.getInstance()
                                .post(new ADClickAddTimeMessage());
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LannoToLog.d("gdt 电子书 onADExposure ");
                    // Exposure is counted when the SDK reports it, not when the view is attached,
                    // and only the first exposure is sent.
                    if(isSendShow){
                        isSendShow = false;
                        sendOnAttachAdView(count,getRation(),getRation().adid);
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    LannoToLog.d("gdt 电子书 onADClosed ");
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    LannoToLog.d("gdt 电子书 onADLeftApplication ");
                }

            });
            // Video plays muted both in the ad and on its detail page.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(true);
            VideoOption videoOption = builder.build();
            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            // Requests exactly one ad, which matches onADLoaded reading only the first list
            // element.
            nativeExpressAD.loadAD(1);
        }catch (Exception e){
            LannoToLog.e("adslefee SDK","gdt电子书原生广告 fail error:" + e.getMessage());
            // Goes through the same gate as the normal results, so an exception after a result has
            // already been sent produces no second report.
            sendResult(false, count);
        }
    }

    @Override
    public LannoToRation click() {
        // Returns null, unlike the banner adapter, so a caller gets no ration from a click here;
        // clicks are counted in onADClicked instead.
        return null;
    }

    @Override
    public void handle() {
    }

    @Override
    public void finish() {
        // Nulling the core listener makes any later sendResult log and return without reporting.
        lannoToNativeCoreListener = null;
        LannoToLog.d("adslefee SDK", "gdt电子书原生广告 finished");
    }

    @Override
    public void clearCache() {
        super.clearCache();
        if (nativeExpressADView != null){
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }

    @Override
    public void requestTimeOut() {
        LannoToLog.e("adslefee SDK", "gdt电子书原生广告 requestTimeOut");
        sendResult(false, count);
    }

    /**
     * Each call shuts down the timer first. The outcome is reported only while the core listener
     * is set and the flag is still true, and the flag is then cleared, so the first of success,
     * failure or timeout wins. Nothing in this adapter sets the flag back to true.
     */
    public void sendResult(boolean isSuccess, LannoToCount count) {
        shoutdownTimer();
        if(activity == null){
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if(lannoToNativeCoreListener == null || !isSendRequstSuccessOrFailure){
            LannoToLog.e("adslefee SDK","Do not send,isSendRequstSuccessOrFailure is " +isSendRequstSuccessOrFailure);
            return;
        }

        if(!isSuccess){
            lannoToNativeCoreListener.onRequestFailure(count,getRation());
        }else{
            lannoToNativeCoreListener.onRequestSuccess(info_list, count, getRation());
        }
        isSendRequstSuccessOrFailure = false;
    }



    /**
     * Given to the host through the info object; the host decides when to call onAttachAdView to
     * show the stored view.
     */
    private class AdapterListener extends LannoToBookNativeAdapterCountListeneParent implements LannoToBookNativeAdapterListener {

        private NativeExpressADView adinfo;
        private LannoToCount adsCount;
        private String adid;
        private LannoToRation ration;
    
        public AdapterListener(NativeExpressADView adinfo, LannoToCount adsCount, String adid, LannoToRation ration) {
            this.adinfo = adinfo;
            this.adsCount = adsCount;
            this.adid = adid;
            this.ration = ration;
        }
    
        @Override
        public void onClickAd(ViewGroup lannotoBookNativeContainerView) {
        }
    
        @Override
        public void onAttachAdView(ViewGroup lannotoBookNativeContainerView) {
            LannoToLog.d("adslefee SDK", "gdt电子书原生广告 native showAdView");
            // A view that already has a parent is not rendered or added again, so repeated attach
            // calls add it only once.
            if(adinfo.getParent() == null){
                // Whether the view is valid is only logged; it is rendered and added in both
                // cases.
                if(adinfo.isValid()){
                    LannoToLog.d("gdt 电子书 有效 ");
                }else{
                    LannoToLog.d("gdt 电子书 无效 ");
                }
                // Renders the view and attaches it to info once; the exposure is counted when the
                // SDK reports it.
                adinfo.render();
                info.addView(adinfo);
            }
        }
    
        @Override
        public boolean isAvailable() {
            // Always reports the ad as available, whatever state the view is in.
            return true;
        }
    }

}
