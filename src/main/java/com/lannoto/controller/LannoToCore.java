package com.lannoto.controller;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

import java.util.ArrayList;

/**
 * What the placements' cores share: takeConfig() takes the placement's current config, and
 * rotateNext() builds the next ration's adapter on the main thread (a ration without one is passed
 * over), hands it the counting facts, this core and the key, and starts it. Counting calls go to
 * the ad server through sendCount.
 */
public abstract class LannoToCore {

    /** Fail codes of the native listeners: no config could be had; no network returned an ad. */
    public static final int ERROR_NO_CONFIG = 1;
    public static final int ERROR_NO_AD = 2;

    protected LannoToConfigInterface placement;
    protected ArrayList<LannoToRation> rations = new ArrayList<>();
    protected LannoToCount count;
    protected LannoToAdapter currentAdapter;

    /** Takes the placement's current config for a new rotation: false without one (or without the activity). */
    protected boolean takeConfig() {
        LannoToConfigData data = placement.getadslefeeConfigCenter().adslefeeConfigDataList.getCurConfigData();
        Activity activity = placement.getActivityReference().get();
        if (data == null || activity == null) {
            return false;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, placement.getadslefeeConfigCenter(), data);
        return true;
    }

    protected void rotateNext() {
        placement.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStopped()) {
                    return;
                }
                if (rations.isEmpty()) {
                    noAd();
                    return;
                }
                LannoToRation ration = rations.remove(0);
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(placement, ration, false);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", getClass().getSimpleName() + " rotate " + ration.nwnm + " " + ration.nwid);
                adapter.setRibAdcout(count);
                adapter.setadslefeeCore(LannoToCore.this);
                adapter.setAppID(placement.getadslefeeConfigCenter().getAppid());
                currentAdapter = adapter;
                start(adapter);
            }
        });
    }

    /** Whether the rotation is over: it then starts no more adapters. */
    protected boolean isStopped() {
        return false;
    }

    /** Every ration was tried without an ad. */
    protected abstract void noAd();

    /** Starts the adapter's request (after handing it the core's own listeners). */
    protected void start(LannoToAdapter adapter) {
        adapter.handle();
    }

    /** "nwid|kid|ciid" of the ration, as counts name the network that won. */
    protected static String win(LannoToRation ration) {
        return ration.nwid + "|" + ration.kid + "|" + ration.ciid;
    }

    protected void sendCount(String type, String win, String more) {
        sendCount(type, null, win, more, null);
    }

    /** c: the facts to count under (null: this core's); whenCounted: see LannoToCount.send. */
    protected void sendCount(String type, LannoToCount c, String win, String more, Runnable whenCounted) {
        LannoToCount.send(placement.getActivityReference().get(), placement.getHandler(), type, c != null ? c : count,
                win, more, whenCounted);
    }
}
