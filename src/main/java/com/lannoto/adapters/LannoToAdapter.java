package com.lannoto.adapters;

import android.os.Handler;
import android.os.Looper;

import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.splash.LannoToSplashCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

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
    private String appID;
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

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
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
}
