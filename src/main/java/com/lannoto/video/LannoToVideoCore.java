package com.lannoto.video;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.lannoto.video.listener.LannoToVideoListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs one rewarded video placement's config: startRotate() has the rations' adapters load in
 * turn until one has a video ready, then show() plays it. Adapters report through their base's
 * sendVideo* hooks; the listener hears ready or fail once per load, and show, reward and close
 * once per show. Stopped (setStop), it drops whatever its adapters still report.
 */
public class LannoToVideoCore {

    private final LannoToVideo video;
    private LannoToVideoListener listener;
    private final HashMap<String, LannoToAdapter> adapterMap = new HashMap<>();
    private ArrayList<LannoToRation> rations = new ArrayList<>();
    private LannoToCount count;
    private LannoToAdapter currentAdapter;
    private boolean isStop;
    private boolean isReady;
    private long readyUntil;
    private boolean isShowing;
    private boolean isRewarded;

    public LannoToVideoCore(LannoToVideo video) {
        this.video = video;
    }

    public void setLannoToVideoListener(LannoToVideoListener listener) {
        this.listener = listener;
    }

    public void setStop(boolean stop) {
        this.isStop = stop;
    }

    /** Lets go of every adapter this core made. */
    public void clearnAdapterMap() {
        for (LannoToAdapter adapter : adapterMap.values()) {
            adapter.shoutdownTimer();
            adapter.clearCache();
            adapter.finish();
        }
        adapterMap.clear();
        currentAdapter = null;
    }

    public void startRotate() {
        LannoToConfigData data = video.getadslefeeConfigCenter().adslefeeConfigDataList.getCurConfigData();
        Activity activity = video.getActivityReference().get();
        if (isStop || data == null || activity == null) {
            sendFail();
            return;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, video.getadslefeeConfigCenter(), data);
        isReady = false;
        isShowing = false;
        rotateNext();
    }

    private void rotateNext() {
        video.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStop) {
                    return;
                }
                if (rations.isEmpty()) {
                    sendFail();
                    return;
                }
                LannoToRation ration = rations.remove(0);
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(video, ration);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", "video rotate " + ration.nwnm + " " + ration.nwid);
                adapter.setRibAdcout(count);
                adapter.setadslefeeCore(LannoToVideoCore.this);
                adapter.setAppID(video.getadslefeeConfigCenter().getAppid());
                adapterMap.put(ration.nwid + "|" + ration.kid, adapter);
                currentAdapter = adapter;
                adapter.handle();
            }
        });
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
        LannoToCount.send(video.getActivityReference().get(), video.getHandler(), "issued", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid, "n=1", null);
        if (listener != null) {
            listener.onVideoReadyed();
        }
    }

    public void onVideoShowSucceed(LannoToAdapter adapter) {
        if (!isCurrent(adapter) || !isShowing) {
            return;
        }
        LannoToCount.send(video.getActivityReference().get(), video.getHandler(), "show", count, null, null, null);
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
        LannoToCount.send(video.getActivityReference().get(), video.getHandler(), "click", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid, null, null);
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
