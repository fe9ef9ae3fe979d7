package com.lannoto.video;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.LannoToAdPlacement;
import com.lannoto.util.LannoToLog;
import com.lannoto.video.listener.LannoToVideoListener;

/**
 * A rewarded video placement: loadAd() fetches the key's config and has videoCore load a video
 * from its networks in turn; the listener hears onVideoReadyed, and show() then plays it.
 */
public class LannoToVideo extends LannoToAdPlacement {

    public final LannoToVideoCore videoCore;

    public LannoToVideo(Activity activity, String keyLannoto) {
        super(activity, keyLannoto, LannoToAdapterFactory.AD_TYPE_VIDEO);
        LannoToLog.d_developer("adslefee SDK", "video appId is " + keyLannoto);
        videoCore = new LannoToVideoCore(this);
    }

    public void setLannoToVideoListener(LannoToVideoListener listener) {
        videoCore.setLannoToVideoListener(listener);
    }

    public void loadAd() {
        videoCore.setStop(false);
        requestConfig();
    }

    public void show() {
        videoCore.show();
    }

    @Override
    public void isReadyLoadAd() {
        videoCore.startRotate();
    }

    @Override
    public void isSplashNotGetInfo() {
        LannoToLog.e("adslefee SDK", "video: no config from the server or the cache");
        videoCore.sendFail();
    }
}
