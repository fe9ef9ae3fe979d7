package com.lannoto.natives;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.LannoToAdPlacement;
import com.lannoto.natives.listener.LannoToNativeListener;
import com.lannoto.util.LannoToLog;

/**
 * A native placement: loadAd() fetches the key's config and has its core ask the networks in turn
 * for native ads; the listener gets the ad infos to lay out, or a fail.
 */
public class LannoToNative extends LannoToAdPlacement {

    private final LannoToNativeCore nativeCore;

    public LannoToNative(Activity activity, String keyLannoto, LannoToNativeListener listener) {
        super(activity, keyLannoto, LannoToAdapterFactory.AD_TYPE_NATIVE);
        LannoToLog.d_developer("adslefee SDK", "native appId is " + keyLannoto);
        nativeCore = new LannoToNativeCore(this, listener);
    }

    public void loadAd() {
        requestConfig();
    }

    @Override
    public void isReadyLoadAd() {
        nativeCore.startRotate();
    }

    @Override
    public void isSplashNotGetInfo() {
        LannoToLog.e("adslefee SDK", "native: no config from the server or the cache");
        nativeCore.sendFail(LannoToNativeCore.ERROR_NO_CONFIG);
    }
}
