package com.lannoto.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

import java.util.ArrayList;

/**
 * Runs one splash placement's config: startRotate() tries the config's rations in order through
 * LannoToAdapterFactory until one shows an ad, turns the adapters' results into the listener's
 * succeed / error / close / click calls (each at most once per rotation), and sends the counting
 * calls to the ad server.
 */
public class LannoToSplashCore implements LannoToCoreListener {

    private final LannoToSplash splash;
    private LannoToSplashListener adslefeeSplashListener;
    private ArrayList<LannoToRation> rations = new ArrayList<>();
    private LannoToCount count;
    private LannoToAdapter currentAdapter;
    private boolean isSucceed;
    private boolean isClosed;
    private boolean isClicked;

    public LannoToSplashCore(LannoToSplash splash, LannoToSplashListener listener) {
        this.splash = splash;
        this.adslefeeSplashListener = listener;
    }

    public LannoToSplashListener getadslefeeSplashListener() {
        return adslefeeSplashListener;
    }

    public void setadslefeeSplashListener(LannoToSplashListener listener) {
        this.adslefeeSplashListener = listener;
    }

    public void startRotate() {
        LannoToConfigCenter configCenter = splash.getadslefeeConfigCenter();
        LannoToConfigData data = configCenter.adslefeeConfigDataList.getCurConfigData();
        Activity activity = splash.getActivityReference() == null ? null : splash.getActivityReference().get();
        if (data == null || activity == null) {
            sendErrorAndClose();
            return;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, configCenter, data);
        String latLng = configCenter.getLatitudeAndlongitude();
        if (latLng != null && latLng.contains(",")) {
            count.setLat(latLng.split(",")[0]);
            count.setLng(latLng.split(",")[1]);
        }
        isSucceed = false;
        isClosed = false;
        isClicked = false;
        rotateNext();
    }

    /** Builds and starts the next ration's adapter on the main thread, or ends with an error. */
    private void rotateNext() {
        splash.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isClosed) {
                    return;
                }
                if (rations.isEmpty()) {
                    sendErrorAndClose();
                    return;
                }
                LannoToRation ration = rations.remove(0);
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(splash, ration);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", "splash rotate " + ration.nwnm + " " + ration.nwid);
                count.getNidAndType().put(ration.nwid + "|" + ration.kid + "|" + ration.ciid, ration.nwid + "|" + ration.kid + "|" + ration.ciid);
                adapter.setRibAdcout(count);
                adapter.setadslefeeCoreListener(LannoToSplashCore.this);
                adapter.setadslefeeCore(LannoToSplashCore.this);
                adapter.setAppID(splash.getadslefeeConfigCenter().getAppid());
                currentAdapter = adapter;
                LannoToAdapter.lefeeAdapterList.add(adapter);
                adapter.handle();
            }
        });
    }

    private void sendErrorAndClose() {
        if (isClosed) {
            return;
        }
        isClosed = true;
        if (adslefeeSplashListener != null) {
            adslefeeSplashListener.onSplashError("");
            adslefeeSplashListener.onSplashClose();
        }
    }

    private void adapterFailed() {
        if (currentAdapter != null) {
            LannoToAdapter.lefeeAdapterList.remove(currentAdapter);
        }
        if (!isSucceed) {
            rotateNext();
        }
    }

    @Override
    public void requestAdSuccess(ViewGroup adView, int networkAd) {
        if (isSucceed || isClosed) {
            return;
        }
        isSucceed = true;
        if (adslefeeSplashListener != null) {
            adslefeeSplashListener.onSplashSucceed();
        }
    }

    @Override
    public void requestAdSuccess(ViewGroup adView, int width, int height, int networkAd) {
        requestAdSuccess(adView, networkAd);
    }

    @Override
    public void requestAdFail(ViewGroup adView) {
        adapterFailed();
    }

    @Override
    public void requestAdFailSplash(ViewGroup adView, int timeout, LannoToCount adCount) {
        adapterFailed();
    }

    @Override
    public void ErrorPlayEnd(int failedTime, LannoToCount count) {
        adapterFailed();
    }

    @Override
    public void playEnd() {
        if (isClosed) {
            return;
        }
        isClosed = true;
        if (currentAdapter != null) {
            LannoToAdapter.lefeeAdapterList.remove(currentAdapter);
        }
        if (adslefeeSplashListener != null) {
            adslefeeSplashListener.onSplashClose();
        }
    }

    // ---- counting: each call is a GET to the ad server's count endpoint ----

    /** A network answered an ad (n: how many). */
    public void countiIssued(LannoToCount adCount, LannoToRation ration, int n) {
        sendCount("issued", adCount, ration.nwid + "|" + ration.kid + "|" + ration.ciid, "n=" + n, null);
    }

    /** A request came back without an ad. */
    public void countReq(LannoToCount adCount) {
        sendCount("req", adCount, null, null, null);
    }

    public void countadslefeeADshow(LannoToCount adCount) {
        sendCount("show", adCount, null, null, null);
    }

    /** A click on an API ad (nwnm: its network, win: "nwid|kid|ciid|adid"). */
    public void countClick(LannoToCount adCount, String nwnm, String win) {
        click(adCount, nwnm, win);
    }

    /** A click on an SDK ad. */
    public void countClick(LannoToCount adCount, LannoToRation ration) {
        click(adCount, ration.nwnm, ration.nwid + "|" + ration.kid + "|" + ration.ciid);
    }

    /** The listener hears of the first click at once, and of it as real once the server counted it. */
    private void click(LannoToCount adCount, final String nwnm, String win) {
        if (isClicked) {
            return;
        }
        isClicked = true;
        if (adslefeeSplashListener != null) {
            adslefeeSplashListener.onSplashClickAd(nwnm);
        }
        sendCount("click", adCount, win, null, new Runnable() {
            @Override
            public void run() {
                if (adslefeeSplashListener != null) {
                    adslefeeSplashListener.onSplashRealClickAd(nwnm);
                }
            }
        });
    }

    private void sendCount(String type, LannoToCount adCount, String win, String more, Runnable whenCounted) {
        Activity activity = splash.getActivityReference() == null ? null : splash.getActivityReference().get();
        LannoToCount.send(activity, splash.getHandler(), type, adCount != null ? adCount : count, win, more, whenCounted);
    }
}
