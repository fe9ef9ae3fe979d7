/*
 * A show request and a finished load can arrive in either order. isShowPending remembers a show
 * asked for too early, and isReady and readyUntil mark a loaded ad and its expiry. Whichever of
 * the two events comes second does the actual showing. cancel() sets isStop, which startRotate,
 * show, onInterstitialRequestResult and afterClose all check, so a cancelled core ignores late
 * adapter results and close-driven reloads.
 */
package com.lannoto.interstitial;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.api.LannoToInterstitialAdapter;
import com.lannoto.controller.LannoToCore;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.encryption.MD5;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToOfflineCacheManager;

/**
 * Runs one interstitial placement's config: startRotate() has the rations' adapters load in turn
 * until one has an ad ready; show() shows it (or the one still loading, once it is ready, while
 * an ad past its time loads anew). Issued ads, shows and first clicks are counted at the ad
 * server; the listeners hear each show and its close.
 */
public class LannoToInterstitialCore extends LannoToCore {

    private final LannoToInterstitial interstitial;
    private final boolean isManualRefresh;
    private LannoToInterstitialShowListener showListener;
    private LannoToInterstitialCloseedListener closeedListener;
    private boolean isStop;
    private boolean isReady;
    /**
     * Wall-clock time in ms after which the ready ad counts as stale; 0 means it never does.
     */
    private long readyUntil;
    private boolean isShowPending;
    /**
     * Last value given to show(); afterClose reads it to decide whether to delete the shown ad's
     * image.
     */
    private boolean isNeedClearAdImage;
    /**
     * Reset on each show, so only the first click of each show is counted.
     */
    private boolean isClicked;

    public LannoToInterstitialCore(LannoToInterstitial interstitial, boolean isManualRefresh) {
        // placement is the inherited field the base class works with; the typed copy below is kept
        // to call refresh().
        this.placement = interstitial;
        this.interstitial = interstitial;
        this.isManualRefresh = isManualRefresh;
    }

    void setShowListener(LannoToInterstitialShowListener listener) {
        this.showListener = listener;
    }

    void setCloseedListener(LannoToInterstitialCloseedListener listener) {
        this.closeedListener = listener;
    }

    public void startRotate() {
        if (isStop || !takeConfig()) {
            return;
        }
        // Cleared first because onInterstitialRequestResult drops every result while isReady is
        // true.
        isReady = false;
        rotateNext();
    }

    @Override
    protected boolean isStopped() {
        return isStop;
    }

    @Override
    protected void noAd() {
        LannoToLog.e("adslefee SDK", "interstitial: no network had an ad");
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
        // A stale ad is not shown: the show stays pending and the placement reloads, so the fresh
        // ad shows once its load succeeds.
        if (readyUntil > 0 && System.currentTimeMillis() > readyUntil) {
            isReady = false;
            isShowPending = true;
            interstitial.refresh();
            return;
        }
        // Clearing the flags before showing makes a second show() wait for the next load instead
        // of showing this ad again.
        isReady = false;
        isShowPending = false;
        isClicked = false;
        currentAdapter.showInterstitialAd();
    }

    public void cancel() {
        // Nothing in this class resets isStop, so the stop is final for this core.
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
        // Drops results from an adapter that is no longer current, and any result once an ad is
        // ready, so a late answer can't replace the waiting ad.
        if (isStop || adapter != currentAdapter || isReady) {
            return;
        }
        if (!isSucceed) {
            rotateNext();
            return;
        }
        isReady = true;
        // Example: validMillis 30000 at time 1000 gives readyUntil 31000; validMillis 0 gives 0,
        // which show() treats as no expiry.
        readyUntil = validMillis > 0 ? System.currentTimeMillis() + validMillis : 0;
        if (isShowPending) {
            // A show() that came before the load ended happens here, with the image flag it was
            // given.
            show(isNeedClearAdImage);
        }
    }

    public void countiIssued(int n, LannoToRation ration, LannoToCount adCount) {
        // n, the number of ads issued, goes along as extra query text.
        sendCount("issued", win(ration), "n=" + n);
    }

    public void sendInterstitialShowSucceed(LannoToRation ration) {
        sendCount("show", win(ration) + "|" + ration.adid, null);
        if (showListener != null) {
            showListener.onInterstitialShowed();
        }
    }

    public void countClick(LannoToRation ration) {
        if (isClicked) {
            return;
        }
        isClicked = true;
        sendCount("click", win(ration) + "|" + ration.adid, null);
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

    /**
     * Both kinds of close end here: the end callback fires for each of them, the cached image is
     * deleted only if the last show asked for it, and unless refresh is manual the next ad starts
     * loading.
     */
    private void afterClose() {
        if (closeedListener != null) {
            closeedListener.onInterstitialEnd();
        }
        // Only an interstitial adapter holds a bean; for any other adapter nothing is deleted.
        if (isNeedClearAdImage && currentAdapter instanceof LannoToInterstitialAdapter) {
            LannoToBean bean = ((LannoToInterstitialAdapter) currentAdapter).bean;
            if (bean != null) {
                // The image is found by the MD5 of its image URL followed by its ad id.
                LannoToOfflineCacheManager.deleteImageContent(interstitial.getadslefeeConfigCenter().getAdType(),
                        interstitial.getadslefeeConfigCenter().getAppid(), MD5.MD5Encode(bean.getMurl() + bean.getAdid()));
            }
        }
        if (!isManualRefresh && !isStop) {
            interstitial.refresh();
        }
    }
}
