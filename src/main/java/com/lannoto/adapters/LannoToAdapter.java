package com.lannoto.adapters;

import android.os.Handler;
import android.os.Looper;

import com.lannoto.book.LannoToBookNativeAdInfo;
import com.lannoto.book.controller.LannoToBookNativeCoreListener;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.interstitial.LannoToInterstitialClickListener;
import com.lannoto.interstitial.LannoToInterstitialCloseedListener;
import com.lannoto.interstitial.LannoToInterstitialCore;
import com.lannoto.interstitial.LannoToInterstitialShowListener;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.natives.LannoToNativeAdInfo;
import com.lannoto.natives.controller.LannoToNativeCoreListener;
import com.lannoto.splash.LannoToSplashCore;
import com.lannoto.video.LannoToVideoCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every ad network adapter. A core builds one adapter per ration (through
 * LannoToAdapterFactory), hands it its listener, core and counting facts, and calls handle();
 * the adapter answers through the listener. The request timer calls requestTimeOut() on the main
 * thread unless shoutdownTimer() stopped it first.
 */
public abstract class LannoToAdapter {

    /** Adapters still showing something, for LannoToSplash.clear(). */
    public static final ArrayList<LannoToAdapter> lefeeAdapterList = new ArrayList<>();

    /** Default request time of a splash adapter whose ration sends none. */
    public static final int SPLASH_TIMEOUT = 5000;

    protected final WeakReference<LannoToConfigInterface> adslefeeConfigInterfaceReference;
    protected WeakReference<LannoToSplashCore> adslefeesplashCoreReference = new WeakReference<>(null);
    protected WeakReference<Object> adslefeeCoreReference;
    protected LannoToCoreListener adslefeeCoreListener;

    private LannoToRation ration;
    private LannoToCount ribAdcout;
    protected String appid;
    private int bookReqW;
    private int bookReqH;

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private Runnable timeOutRunnable;

    public LannoToAdapter(LannoToConfigInterface configInterface, LannoToRation ration) {
        this.adslefeeConfigInterfaceReference = new WeakReference<>(configInterface);
        this.ration = ration;
    }

    /** Requests (and for splash ads shows) the ad. */
    public abstract void handle();

    /** The ration to count a click under (null: none). */
    public abstract LannoToRation click();

    public abstract void finish();

    public void requestTimeOut() {
    }

    public void clearCache() {
    }

    /** LannoToWebView has loaded the page this adapter's click opened. */
    public void onPageComplete() {
    }

    /** Runs requestTimeOut() on the main thread after ms, unless stopped before. */
    public void startTimer(int ms) {
        shoutdownTimer();
        timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                timeOutRunnable = null;
                requestTimeOut();
            }
        };
        timerHandler.postDelayed(timeOutRunnable, ms);
    }

    /** The splash request timer: the ration's time ("to", seconds) or SPLASH_TIMEOUT. */
    public void startSplashTimer() {
        startTimer(ration != null && ration.to > 0 ? ration.to * 1000 : SPLASH_TIMEOUT);
    }

    public void shoutdownTimer() {
        if (timeOutRunnable != null) {
            timerHandler.removeCallbacks(timeOutRunnable);
            timeOutRunnable = null;
        }
    }

    public LannoToRation getRation() {
        return ration;
    }

    public void setRation(LannoToRation ration) {
        this.ration = ration;
    }

    public LannoToCount getRibAdcout() {
        return ribAdcout;
    }

    public void setRibAdcout(LannoToCount ribAdcout) {
        this.ribAdcout = ribAdcout;
    }

    public void setadslefeeCoreListener(LannoToCoreListener listener) {
        this.adslefeeCoreListener = listener;
    }

    /** The core that runs this adapter (a splash core is also kept typed for the splash adapters). */
    public void setadslefeeCore(Object core) {
        adslefeeCoreReference = new WeakReference<>(core);
        if (core instanceof LannoToSplashCore) {
            adslefeesplashCoreReference = new WeakReference<>((LannoToSplashCore) core);
        }
    }

    public void setAppID(String appID) {
        this.appid = appID;
    }

    public int getBookReqW() {
        return bookReqW;
    }

    public void setBookReqW(int bookReqW) {
        this.bookReqW = bookReqW;
    }

    public int getBookReqH() {
        return bookReqH;
    }

    public void setBookReqH(int bookReqH) {
        this.bookReqH = bookReqH;
    }

    // ---- native, book native, rewarded video and interstitial adapters ----

    /** Default request time of the other adapters whose ration sends none. */
    public static final int REQUEST_TIMEOUT = 15000;

    /** Shown / clicked once per adapter (some adapters keep their own). */
    protected boolean isSendShow = true;
    protected boolean isSendClick = true;
    protected boolean isJuheCilck = true;

    /** The request timer of the non-splash adapters: the ration's time ("to", seconds) or REQUEST_TIMEOUT. */
    public void startTimer() {
        startTimer(ration != null && ration.to > 0 ? ration.to * 1000 : REQUEST_TIMEOUT);
    }

    /** Requests the ad; the native cores pass the request kind (the other adapters use handle()). */
    public void handle(int reqAd) {
        handle();
    }

    /** The screen direction the request was built for ("" before a request). */
    public String getReqScreenDirection() {
        return "";
    }

    // native (natives.LannoToNativeCore): one result per request, then shows and clicks

    protected LannoToNativeCoreListener lannoToNativeCoreListener_n;
    protected boolean isSendRequstSuccessOrFailure_n = true;
    protected List<LannoToNativeAdInfo> info_list_n;
    protected LannoToNativeAdInfo info_n;

    public void setLannoToNativeCoreListener_n(LannoToNativeCoreListener listener) {
        this.lannoToNativeCoreListener_n = listener;
    }

    protected void sendOnAttachAdView_Native(LannoToCount count, LannoToRation ration, String adid) {
        if (lannoToNativeCoreListener_n != null) {
            lannoToNativeCoreListener_n.onShowSuccess(count, ration, adid);
        }
    }

    protected void sendonClickAd_Native(LannoToCount count, LannoToRation ration, String adid) {
        if (lannoToNativeCoreListener_n != null) {
            lannoToNativeCoreListener_n.onClickAd(count, ration, adid);
        }
    }

    // book native (book.LannoToBookNativeCore, or a LannoToBookAdapter running a network)

    protected LannoToBookNativeCoreListener lannoToNativeCoreListener;
    protected boolean isSendRequstSuccessOrFailure = true;
    protected List<LannoToBookNativeAdInfo> info_list;
    protected LannoToBookNativeAdInfo info;

    public void setLannoToNativeCoreListener(LannoToBookNativeCoreListener listener) {
        this.lannoToNativeCoreListener = listener;
    }

    protected void sendOnAttachAdView(LannoToCount count, LannoToRation ration, String adid) {
        if (lannoToNativeCoreListener != null) {
            lannoToNativeCoreListener.onShowSuccess(count, ration, adid);
        }
    }

    protected void sendonClickAd(LannoToCount count, LannoToRation ration, String adid) {
        if (lannoToNativeCoreListener != null) {
            lannoToNativeCoreListener.onClickAd(count, ration, adid);
        }
    }

    protected void sendRealclickClickAd() {
        if (lannoToNativeCoreListener != null) {
            lannoToNativeCoreListener.sendRealclickClickAd();
        }
    }

    // rewarded video (video.LannoToVideoCore): the adapter loads in handle() and plays in startVideo()

    public void startVideo() {
    }

    /** The core that runs this adapter, if it is of the given type. */
    private <T> T core(Class<T> type) {
        Object core = adslefeeCoreReference == null ? null : adslefeeCoreReference.get();
        return type.isInstance(core) ? type.cast(core) : null;
    }

    protected void sendVideoRequestResult(boolean isSucceed) {
        sendVideoRequestResult(isSucceed, 0);
    }

    /** validMillis: how long the loaded video may be shown (0: no limit). */
    protected void sendVideoRequestResult(boolean isSucceed, long validMillis) {
        shoutdownTimer();
        LannoToVideoCore core = core(LannoToVideoCore.class);
        if (core != null) {
            core.onVideoRequestResult(this, isSucceed, validMillis);
        }
    }

    protected void sendVideoShowSucceed() {
        LannoToVideoCore core = core(LannoToVideoCore.class);
        if (core != null) {
            core.onVideoShowSucceed(this);
        }
    }

    protected void sendVideoReward() {
        LannoToVideoCore core = core(LannoToVideoCore.class);
        if (core != null) {
            core.onVideoReward(this);
        }
    }

    protected void sendVideoClickCount() {
        LannoToVideoCore core = core(LannoToVideoCore.class);
        if (core != null) {
            core.onVideoClick(this);
        }
    }

    protected void sendVideoCloseed() {
        LannoToVideoCore core = core(LannoToVideoCore.class);
        if (core != null) {
            core.onVideoClose(this);
        }
    }

    // interstitial (interstitial.LannoToInterstitialCore, or an API adapter running networks)

    protected LannoToInterstitialShowListener adslefeeInterstitialShowListener;
    protected LannoToInterstitialCloseedListener adslefeeInterstitialCloseedListener;

    public void setadslefeeInterstitialShowListener(LannoToInterstitialShowListener listener) {
        this.adslefeeInterstitialShowListener = listener;
    }

    public void setadslefeeInterstitialCloseedListener(LannoToInterstitialCloseedListener listener) {
        this.adslefeeInterstitialCloseedListener = listener;
    }

    /** The API adapter hands its networks this and the two below too; no network reports through them. */
    public void setLannoToInterstitialShowListener(LannoToInterstitialShowListener listener) {
    }

    public void setadslefeeCorePlayEndListener(LannoToCoreListener listener) {
    }

    public void setLannoToInterstitialClickListener(LannoToInterstitialClickListener listener) {
    }

    public WeakReference<LannoToInterstitialCore> getadslefeeInterstitialCore() {
        LannoToInterstitialCore core = core(LannoToInterstitialCore.class);
        return core == null ? null : new WeakReference<>(core);
    }

    /** Shows the loaded interstitial. */
    public void showInterstitialAd() {
    }

    public void closeInterstitialAD() {
    }

    /** The interstitial's window is up: load its page. */
    public void webviewLoadHtml() {
    }

    protected void sendInterstitialRequestResult(boolean isSucceed) {
        sendInterstitialRequestResult(isSucceed, 0);
    }

    /**
     * validMillis: how long the loaded ad may be shown (0: no limit). A network run by an API
     * adapter reports to that adapter through adslefeeCoreListener instead of a core.
     */
    protected void sendInterstitialRequestResult(boolean isSucceed, long validMillis) {
        shoutdownTimer();
        LannoToInterstitialCore core = core(LannoToInterstitialCore.class);
        if (core != null) {
            core.onInterstitialRequestResult(this, isSucceed, validMillis);
        } else if (adslefeeCoreListener != null) {
            if (isSucceed) {
                adslefeeCoreListener.requestAdSuccess(null, getRation().nwid);
            } else {
                adslefeeCoreListener.requestAdFail(null);
            }
        }
    }

    protected void sendInterstitialShowSucceed() {
        LannoToInterstitialCore core = core(LannoToInterstitialCore.class);
        if (core != null) {
            core.sendInterstitialShowSucceed(getRation());
        } else if (adslefeeInterstitialShowListener != null) {
            adslefeeInterstitialShowListener.onInterstitialShowed();
        }
    }

    public void sendInterstitialCloseed() {
        LannoToInterstitialCore core = core(LannoToInterstitialCore.class);
        if (core != null) {
            core.onInterstitialCloseed();
        } else if (adslefeeInterstitialCloseedListener != null) {
            adslefeeInterstitialCloseedListener.onInterstitialCloseed();
        }
    }

    public void sendInterstitialAutomaticClosingCloseed() {
        LannoToInterstitialCore core = core(LannoToInterstitialCore.class);
        if (core != null) {
            core.onInterstitialAutomaticClosingCloseed();
        } else if (adslefeeInterstitialCloseedListener != null) {
            adslefeeInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
        }
    }
}
