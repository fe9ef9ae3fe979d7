package com.lannoto.video;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.controller.LannoToCore;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.video.listener.LannoToVideoListener;

import java.util.ArrayList;

/**
 * Runs one rewarded video placement's config: startRotate() has the rations' adapters load in
 * turn until one has a video ready, then show() plays it. Adapters report through their base's
 * sendVideo* hooks; the listener hears ready or fail once per load, and show, reward and close
 * once per show. Stopped (setStop), it drops whatever its adapters still report.
 */
public class LannoToVideoCore extends LannoToCore {

    private LannoToVideoListener listener;
    private final ArrayList<LannoToAdapter> adapters = new ArrayList<>();
    private boolean isStop;
    private boolean isReady;
    private long readyUntil;
    private boolean isShowing;
    private boolean isRewarded;

    public LannoToVideoCore(LannoToVideo video) {
        this.placement = video;
    }

    public void setLannoToVideoListener(LannoToVideoListener listener) {
        this.listener = listener;
    }

    public void setStop(boolean stop) {
        this.isStop = stop;
    }

    /** Lets go of every adapter this core made. */
    public void clearnAdapterMap() {
        for (LannoToAdapter adapter : adapters) {
            adapter.shoutdownTimer();
            adapter.clearCache();
            adapter.finish();
        }
        adapters.clear();
        currentAdapter = null;
    }

    public void startRotate() {
        if (isStop || !takeConfig()) {
            sendFail();
            return;
        }
        isReady = false;
        isShowing = false;
        rotateNext();
    }

    @Override
    protected boolean isStopped() {
        return isStop;
    }

    @Override
    protected void noAd() {
        sendFail();
    }

    @Override
    protected void start(LannoToAdapter adapter) {
        adapters.add(adapter);
        adapter.handle();
    }

    /** Plays the ready video; with none ready (or its time gone) the listener hears a fail. */
    public void show() {
        if (isStop || !isReady || currentAdapter == null
                || (readyUntil > 0 && System.currentTimeMillis() > readyUntil)) {
            isReady = false;
            sendFail();
            return;
        }
        isReady = false;
        isShowing = true;
        isRewarded = false;
        currentAdapter.startVideo();
    }

    public void sendFail() {
        if (listener != null) {
            listener.onVideoFail();
        }
    }

    private boolean isCurrent(LannoToAdapter adapter) {
        return !isStop && adapter == currentAdapter;
    }

    /** Before the video is ready a failure tries the next network; after it, playing failed. */
    public void onVideoRequestResult(LannoToAdapter adapter, boolean isSucceed, long validMillis) {
        if (!isCurrent(adapter)) {
            return;
        }
        if (isShowing) {
            if (!isSucceed) {
                isShowing = false;
                sendFail();
            }
            return;
        }
        if (isReady) {
            if (!isSucceed) {
                isReady = false;
                sendFail();
            }
            return;
        }
        if (!isSucceed) {
            rotateNext();
            return;
        }
        isReady = true;
        readyUntil = validMillis > 0 ? System.currentTimeMillis() + validMillis : 0;
        LannoToRation ration = adapter.getRation();
        sendCount("issued", win(ration), "n=1");
        // Heard once the adapter's report has returned (it may store its ad after reporting).
        placement.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoReadyed();
                }
            }
        });
    }

    public void onVideoShowSucceed(LannoToAdapter adapter) {
        if (!isCurrent(adapter) || !isShowing) {
            return;
        }
        sendCount("show", win(adapter.getRation()), null);
        if (listener != null) {
            listener.onVideoShowSuccess();
        }
    }

    public void onVideoReward(LannoToAdapter adapter) {
        if (!isCurrent(adapter) || !isShowing || isRewarded) {
            return;
        }
        isRewarded = true;
        if (listener != null) {
            listener.onVideoReward(adapter.getRation().nwnm);
        }
    }

    public void onVideoClick(LannoToAdapter adapter) {
        if (!isCurrent(adapter)) {
            return;
        }
        LannoToRation ration = adapter.getRation();
        sendCount("click", win(ration), null);
        if (listener != null) {
            listener.onVideoClick(ration.nwnm);
        }
    }

    public void onVideoClose(LannoToAdapter adapter) {
        if (!isCurrent(adapter) || !isShowing) {
            return;
        }
        isShowing = false;
        if (listener != null) {
            listener.onVideoClose();
        }
    }
}
