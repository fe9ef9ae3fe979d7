package com.lannoto.interstitial;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.adapters.api.LannoToInterstitialAdapter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.encryption.MD5;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToOfflineCacheManager;

import java.util.ArrayList;

/**
 * Runs one interstitial placement's config: startRotate() has the rations' adapters load in turn
 * until one has an ad ready; show() shows it (or the one still loading, once it is ready, while
 * an ad past its time loads anew). Issued ads, shows and clicks are counted at the ad server; the
 * listeners hear each show, its first click and its close.
 */
public class LannoToInterstitialCore {

    private final LannoToInterstitial interstitial;
    private final boolean isManualRefresh;
    private LannoToInterstitialShowListener showListener;
    private LannoToInterstitialClickListener clickListener;
    private LannoToInterstitialCloseedListener closeedListener;
    private ArrayList<LannoToRation> rations = new ArrayList<>();
    private LannoToCount count;
    private LannoToAdapter currentAdapter;
    private boolean isStop;
    private boolean isReady;
    private long readyUntil;
    private boolean isShowPending;
    private boolean isNeedClearAdImage;
    private boolean isClicked;

    public LannoToInterstitialCore(LannoToInterstitial interstitial, boolean isManualRefresh) {
        this.interstitial = interstitial;
        this.isManualRefresh = isManualRefresh;
    }

    void setShowListener(LannoToInterstitialShowListener listener) {
        this.showListener = listener;
    }

    void setClickListener(LannoToInterstitialClickListener listener) {
        this.clickListener = listener;
    }

    void setCloseedListener(LannoToInterstitialCloseedListener listener) {
        this.closeedListener = listener;
    }

    public void startRotate() {
        LannoToConfigData data = interstitial.getadslefeeConfigCenter().adslefeeConfigDataList.getCurConfigData();
        Activity activity = interstitial.getActivityReference().get();
        if (isStop || data == null || activity == null) {
            return;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, interstitial.getadslefeeConfigCenter(), data);
        isReady = false;
        rotateNext();
    }

    private void rotateNext() {
        interstitial.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStop) {
                    return;
                }
                if (rations.isEmpty()) {
                    LannoToLog.e("adslefee SDK", "interstitial: no network had an ad");
                    return;
                }
                LannoToRation ration = rations.remove(0);
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(interstitial, ration);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", "interstitial rotate " + ration.nwnm + " " + ration.nwid);
                adapter.setRibAdcout(count);
                adapter.setadslefeeCore(LannoToInterstitialCore.this);
                adapter.setAppID(interstitial.getadslefeeConfigCenter().getAppid());
                currentAdapter = adapter;
                adapter.handle();
            }
        });
    }

    public void show(boolean isNeedClearAdImage) {
        this.isNeedClearAdImage = isNeedClearAdImage;
        if (isStop) {
            return;
        }
        if (!isReady) {
            isShowPending = true;
            return;
        }
        if (readyUntil > 0 && System.currentTimeMillis() > readyUntil) {
            isReady = false;
            isShowPending = true;
            interstitial.refresh();
            return;
        }
        isReady = false;
        isShowPending = false;
        isClicked = false;
        currentAdapter.showInterstitialAd();
    }

    public void cancel() {
        isStop = true;
        isShowPending = false;
        if (currentAdapter != null) {
            currentAdapter.shoutdownTimer();
            currentAdapter.closeInterstitialAD();
            currentAdapter.clearCache();
            currentAdapter = null;
        }
    }

    /** An adapter's load ended: ready (for validMillis, 0: no limit), or try the next network. */
    public void onInterstitialRequestResult(LannoToAdapter adapter, boolean isSucceed, long validMillis) {
        if (isStop || adapter != currentAdapter || isReady) {
            return;
        }
        if (!isSucceed) {
            rotateNext();
            return;
        }
        isReady = true;
        readyUntil = validMillis > 0 ? System.currentTimeMillis() + validMillis : 0;
        if (isShowPending) {
            show(isNeedClearAdImage);
        }
    }

    public void countiIssued(int n, LannoToRation ration, LannoToCount adCount) {
        LannoToCount.send(interstitial.getActivityReference().get(), interstitial.getHandler(), "issued", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid, "n=" + n, null);
    }

    public void sendInterstitialShowSucceed(LannoToRation ration) {
        LannoToCount.send(interstitial.getActivityReference().get(), interstitial.getHandler(), "show", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + ration.adid, null, null);
        if (showListener != null) {
            showListener.onInterstitialShowed();
        }
    }

    public void countClick(LannoToRation ration) {
        if (isClicked) {
            return;
        }
        isClicked = true;
        LannoToCount.send(interstitial.getActivityReference().get(), interstitial.getHandler(), "click", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + ration.adid, null, null);
        if (clickListener != null) {
            clickListener.onInterstitialClick();
        }
    }

    public void onInterstitialCloseed() {
        if (closeedListener != null) {
            closeedListener.onInterstitialCloseed();
        }
        afterClose();
    }

    public void onInterstitialAutomaticClosingCloseed() {
        if (closeedListener != null) {
            closeedListener.onInterstitialAutomaticClosingCloseed();
        }
        afterClose();
    }

    private void afterClose() {
        if (closeedListener != null) {
            closeedListener.onInterstitialEnd();
        }
        if (isNeedClearAdImage && currentAdapter instanceof LannoToInterstitialAdapter) {
            LannoToBean bean = ((LannoToInterstitialAdapter) currentAdapter).bean;
            if (bean != null) {
                LannoToOfflineCacheManager.deleteImageContent(interstitial.getadslefeeConfigCenter().getAdType(),
                        interstitial.getadslefeeConfigCenter().getAppid(), MD5.MD5Encode(bean.getMurl() + bean.getAdid()));
            }
        }
        if (!isManualRefresh && !isStop) {
            interstitial.refresh();
        }
    }
}
