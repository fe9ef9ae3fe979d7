package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CSJ ad SDK (an ad service): loads a plain placeholder ad. A slot with a code
 * id loads once the SDK is initialised; otherwise the load fails. Callbacks come on the main
 * thread, as the SDK's do.
 */
public class TTAdNative {

    /** Error codes the stand-in answers with. */
    public static final int ERROR_NOT_INIT = 4000;
    public static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /**
     * This stub ignores the timeout, unlike the SDK, which fails the load when the time runs out.
     * It also needs no network, so a load fails only when check returns an error.
     */
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CSJAdError error = check(slot);
                if (error != null) {
                    listener.onSplashLoadFail(error);
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(context, slot.codeId);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CSJAdError error = check(slot);
                if (error != null) {
                    listener.onError(error.getCode(), error.getMsg());
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CSJAdError error = check(slot);
                if (error != null) {
                    listener.onError(error.getCode(), error.getMsg());
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static CSJAdError check(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return new CSJAdError(ERROR_NOT_INIT, "sdk not init");
        }
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            return new CSJAdError(ERROR_NO_CODE_ID, "code id empty");
        }
        return null;
    }
}
