package com.lannoto.book;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.book.controller.LannoToBookNativeCoreListener;
import com.lannoto.book.listener.LannoToBookNativeListener;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one book native placement's config: startRotate() asks the rations' adapters (at the
 * placement's size) in turn until one returns ad views, which go to the listener (once per
 * rotation); their shows and clicks are counted at the ad server.
 */
public class LannoToBookNativeCore implements LannoToBookNativeCoreListener {

    /** Fail codes: no config could be had; no network returned an ad. */
    public static final int ERROR_NO_CONFIG = 1;
    public static final int ERROR_NO_AD = 2;

    private final LannoToBookNative bookNative;
    private final LannoToBookNativeListener listener;
    private ArrayList<LannoToRation> rations = new ArrayList<>();
    private LannoToCount count;
    private boolean isDone;

    public LannoToBookNativeCore(LannoToBookNative bookNative, LannoToBookNativeListener listener) {
        this.bookNative = bookNative;
        this.listener = listener;
    }

    public void startRotate() {
        LannoToConfigData data = bookNative.getadslefeeConfigCenter().adslefeeConfigDataList.getCurConfigData();
        Activity activity = bookNative.getActivityReference().get();
        if (data == null || activity == null) {
            sendFail(ERROR_NO_CONFIG);
            return;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, bookNative.getadslefeeConfigCenter(), data);
        isDone = false;
        rotateNext();
    }

    private void rotateNext() {
        bookNative.getHandler().post(new Runnable() {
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
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(bookNative, ration);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", "book native rotate " + ration.nwnm + " " + ration.nwid);
                LannoToConfigCenter configCenter = bookNative.getadslefeeConfigCenter();
                adapter.setRibAdcout(count);
                adapter.setBookReqW(configCenter.getWidth());
                adapter.setBookReqH(configCenter.getHeight());
                adapter.setLannoToNativeCoreListener(LannoToBookNativeCore.this);
                adapter.setadslefeeCore(LannoToBookNativeCore.this);
                adapter.setAppID(configCenter.getAppid());
                adapter.handle(1);
            }
        });
    }

    public void sendFail(int errorCode) {
        isDone = true;
        if (listener != null) {
            listener.onRequestBookNativeAdFail(errorCode);
        }
    }

    @Override
    public void onRequestSuccess(List<LannoToBookNativeAdInfo> info, LannoToCount adsCount, LannoToRation ration) {
        if (isDone) {
            return;
        }
        isDone = true;
        LannoToCount.send(bookNative.getActivityReference().get(), bookNative.getHandler(), "issued", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid, "n=" + info.size(), null);
        if (listener != null) {
            listener.onRequestBookNativeAdSuccess(info);
        }
    }

    @Override
    public void onRequestFailure(LannoToCount adsCount, LannoToRation ration) {
        if (!isDone) {
            rotateNext();
        }
    }

    @Override
    public void sendRealclickClickAd() {
    }

    @Override
    public void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid) {
        LannoToCount.send(bookNative.getActivityReference().get(), bookNative.getHandler(), "click", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + adid, null, null);
    }

    @Override
    public void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid) {
        LannoToCount.send(bookNative.getActivityReference().get(), bookNative.getHandler(), "show", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + adid, null, null);
    }
}
