/*
 * isDone is the one state flag. Starting a rotation clears it, and the first success or any fail
 * sets it. Once it is set, adapter successes and failures are ignored and the base class sees the
 * rotation as stopped through isStopped().
 */
package com.lannoto.natives;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.controller.LannoToCore;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.natives.controller.LannoToNativeCoreListener;
import com.lannoto.natives.listener.LannoToNativeListener;

import java.util.List;

/**
 * Runs one native placement's config: startRotate() asks the rations' adapters in turn until one
 * returns ads, which go to the listener (once per rotation); shows and clicks of those ads are
 * counted at the ad server.
 */
public class LannoToNativeCore extends LannoToCore implements LannoToNativeCoreListener {

    private final LannoToNativeListener listener;
    private boolean isDone;

    public LannoToNativeCore(LannoToNative nativeAd, LannoToNativeListener listener) {
        this.placement = nativeAd;
        this.listener = listener;
    }

    public void startRotate() {
        // A missing config reaches the listener as ERROR_NO_CONFIG, where the interstitial only
        // logs it.
        if (!takeConfig()) {
            sendFail(ERROR_NO_CONFIG);
            return;
        }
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
        // Registered before handle(1) so the adapter's results reach this core.
        adapter.setLannoToNativeCoreListener_n(this);
        adapter.handle(1);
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
        // Example: two ads with ids a and b send "n=2&adid=a,b".
        sendCount("issued", win(ration), "n=" + info.size() + "&adid=" + adsCount.getReq_issued_adid());
        if (listener != null) {
            listener.onRequestNativeAdSuccess(info);
        }
    }

    @Override
    public void onRequestFailure(LannoToCount adsCount) {
        // Only a failure during a running rotation moves on to the next ration.
        if (!isDone) {
            rotateNext();
        }
    }

    @Override
    public void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid) {
        // The shown ad's id is appended to the winning network's id after a "|".
        sendCount("show", win(ration) + "|" + adid, null);
    }

    @Override
    public void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid) {
        sendCount("click", win(ration) + "|" + adid, null);
    }
}
