/*
 * Runs a book native placement's rotation. startRotate takes the current config, then the
 * inherited rotateNext starts each ration's adapter in turn at the placement's width and height,
 * with this core as its listener. The first adapter to report ad views ends the rotation, and its
 * views go to the app's listener. A failure moves on to the next ration, and running out of
 * rations fails with ERROR_NO_AD. isDone is the shared stop flag: once it is set, late results are
 * dropped and rotateNext starts nothing more.
 */
package com.lannoto.book;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.book.controller.LannoToBookNativeCoreListener;
import com.lannoto.book.listener.LannoToBookNativeListener;
import com.lannoto.controller.LannoToCore;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToRation;

import java.util.List;

/**
 * Runs one book native placement's config: startRotate() asks the rations' adapters (at the
 * placement's size) in turn until one returns ad views, which go to the listener (once per
 * rotation); their shows and clicks are counted at the ad server.
 */
public class LannoToBookNativeCore extends LannoToCore implements LannoToBookNativeCoreListener {

    private final LannoToBookNativeListener listener;
    private boolean isDone;

    public LannoToBookNativeCore(LannoToBookNative bookNative, LannoToBookNativeListener listener) {
        this.placement = bookNative;
        this.listener = listener;
    }

    public void startRotate() {
        if (!takeConfig()) {
            sendFail(ERROR_NO_CONFIG);
            return;
        }
        // Reset before rotating so a later loadAd on the same core runs a fresh rotation after an
        // earlier one ended.
        isDone = false;
        rotateNext();
    }

    @Override
    protected boolean isStopped() {
        return isDone;
    }

    @Override
    protected void noAd() {
        sendFail(ERROR_NO_AD);
    }

    @Override
    protected void start(LannoToAdapter adapter) {
        LannoToConfigCenter configCenter = placement.getadslefeeConfigCenter();
        adapter.setBookReqW(configCenter.getWidth());
        adapter.setBookReqH(configCenter.getHeight());
        adapter.setLannoToNativeCoreListener(this);
        adapter.handle(1);
    }

    public void sendFail(int errorCode) {
        // Also set on a config failure, so an adapter still answering afterwards is ignored.
        isDone = true;
        if (listener != null) {
            listener.onRequestBookNativeAdFail(errorCode);
        }
    }

    @Override
    public void onRequestSuccess(List<LannoToBookNativeAdInfo> info, LannoToCount adsCount, LannoToRation ration) {
        // Guards against a second success in one rotation delivering views twice.
        if (isDone) {
            return;
        }
        isDone = true;
        // The issue count names the winner as nwid|kid|ciid plus the number of views, e.g. "n=3"
        // for three ads.
        sendCount("issued", win(ration), "n=" + info.size());
        if (listener != null) {
            listener.onRequestBookNativeAdSuccess(info);
        }
    }

    @Override
    public void onRequestFailure(LannoToCount adsCount, LannoToRation ration) {
        if (!isDone) {
            // A failure after a success or a fail report starts no further adapter.
            rotateNext();
        }
    }

    @Override
    public void sendRealclickClickAd() {
    }

    @Override
    public void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid) {
        // Clicks and shows are counted per ad id, with no once-only guard here, so each report is
        // sent.
        sendCount("click", win(ration) + "|" + adid, null);
    }

    @Override
    public void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid) {
        sendCount("show", win(ration) + "|" + adid, null);
    }
}
