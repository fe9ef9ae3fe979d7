package com.lannoto.controller.listener;

import android.view.ViewGroup;

import com.lannoto.controller.count.LannoToCount;

/** What an adapter reports to the core that runs it. */
public interface LannoToCoreListener {

    void requestAdSuccess(ViewGroup adView, int networkAd);

    void requestAdSuccess(ViewGroup adView, int networkAd, int width, int height);

    void requestAdFail(ViewGroup adView);

    /** A splash adapter failed; timeout is the network id (or time) that failed. */
    void requestAdFailSplash(ViewGroup adView, int timeout, LannoToCount adCount);

    /** A shown ad ended (closed, skipped or its time ran out). */
    void playEnd();

    /** An adapter's request ran out of time. */
    void ErrorPlayEnd(int failedTime, LannoToCount count);
}
