package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ ad SDK (an ad service): init keeps the config; start succeeds once init
 * has an app id and fails otherwise.
 */
public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static final TTAdManager manager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sConfig != null && sConfig.appId != null && !sConfig.appId.isEmpty()) {
            callback.success();
        } else {
            callback.fail(4000, "init first");
        }
    }

    public static boolean isInitSuccess() {
        return sConfig != null;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
