package com.lannoto.natives;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.natives.controller.LannoToNativeCoreListener;
import com.lannoto.natives.listener.LannoToNativeListener;
import com.lannoto.util.LannoToLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one native placement's config: startRotate() asks the rations' adapters in turn until one
 * returns ads, which go to the listener (once per rotation); shows and clicks of those ads are
 * counted at the ad server.
 */
public class LannoToNativeCore implements LannoToNativeCoreListener {

    /** Fail codes: no config could be had; no network returned an ad. */
    public static final int ERROR_NO_CONFIG = 1;
    public static final int ERROR_NO_AD = 2;

    private final LannoToNative nativeAd;
    private final LannoToNativeListener listener;
    private ArrayList<LannoToRation> rations = new ArrayList<>();
    private LannoToCount count;
    private boolean isDone;

    public LannoToNativeCore(LannoToNative nativeAd, LannoToNativeListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    public void startRotate() {
        LannoToConfigData data = nativeAd.getadslefeeConfigCenter().adslefeeConfigDataList.getCurConfigData();
        Activity activity = nativeAd.getActivityReference().get();
        if (data == null || activity == null) {
            sendFail(ERROR_NO_CONFIG);
            return;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, nativeAd.getadslefeeConfigCenter(), data);
        isDone = false;
        rotateNext();
    }

    private void rotateNext() {
        nativeAd.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isDone) {
                    return;
                }
                if (rations.isEmpty()) {
                    sendFail(ERROR_NO_AD);
                    return;
                }
                LannoToRation ration = rations.remove(0);
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(nativeAd, ration);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", "native rotate " + ration.nwnm + " " + ration.nwid);
                adapter.setRibAdcout(count);
                adapter.setLannoToNativeCoreListener_n(LannoToNativeCore.this);
                adapter.setadslefeeCore(LannoToNativeCore.this);
                adapter.setAppID(nativeAd.getadslefeeConfigCenter().getAppid());
                adapter.handle(1);
            }
        });
    }

    public void sendFail(int errorCode) {
        isDone = true;
        if (listener != null) {
            listener.onRequestNativeAdFail(errorCode);
        }
    }

    @Override
    public void onRequestSuccess(List<LannoToNativeAdInfo> info, LannoToCount adsCount, LannoToRation ration) {
        if (isDone) {
            return;
        }
        isDone = true;
        LannoToCount.send(nativeAd.getActivityReference().get(), nativeAd.getHandler(), "issued", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid, "n=" + info.size() + "&adid=" + adsCount.getReq_issued_adid(), null);
        if (listener != null) {
            listener.onRequestNativeAdSuccess(info);
        }
    }

    @Override
    public void onRequestFailure(LannoToCount adsCount) {
        if (!isDone) {
            rotateNext();
        }
    }

    @Override
    public void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid) {
        LannoToCount.send(nativeAd.getActivityReference().get(), nativeAd.getHandler(), "show", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + adid, null, null);
    }

    @Override
    public void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid) {
        LannoToCount.send(nativeAd.getActivityReference().get(), nativeAd.getHandler(), "click", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + adid, null, null);
    }
}
