package com.lannoto.splash;

import android.view.ViewGroup;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.api.LannoToSplashAdapter;
import com.lannoto.controller.LannoToCore;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.model.obj.LannoToRation;

/**
 * Runs one splash placement's config: startRotate() tries the config's rations in order through
 * LannoToAdapterFactory until one shows an ad, turns the adapters' results into the listener's
 * succeed / error / close / click calls (each at most once per rotation), and sends the counting
 * calls to the ad server.
 */
public class LannoToSplashCore extends LannoToCore implements LannoToCoreListener {

    private LannoToSplashListener adslefeeSplashListener;
    private boolean isSucceed;
    private boolean isClosed;
    private boolean isClicked;

    public LannoToSplashCore(LannoToSplash splash, LannoToSplashListener listener) {
        this.placement = splash;
        this.adslefeeSplashListener = listener;
    }

    public LannoToSplashListener getadslefeeSplashListener() {
        return adslefeeSplashListener;
    }

    public void setadslefeeSplashListener(LannoToSplashListener listener) {
        this.adslefeeSplashListener = listener;
    }

    public void startRotate() {
        if (!takeConfig()) {
            sendErrorAndClose();
            return;
        }
        String latLng = placement.getadslefeeConfigCenter().getLatitudeAndlongitude();
        if (latLng != null && latLng.contains(",")) {
            count.setLat(latLng.split(",")[0]);
            count.setLng(latLng.split(",")[1]);
        }
        isSucceed = false;
        isClosed = false;
        isClicked = false;
        rotateNext();
    }

    @Override
    protected boolean isStopped() {
        return isClosed;
    }

    @Override
    protected void noAd() {
        sendErrorAndClose();
    }

    @Override
    protected void start(LannoToAdapter adapter) {
        adapter.setadslefeeCoreListener(this);
        LannoToAdapter.lefeeAdapterList.add(adapter);
        adapter.handle();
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
        // An SDK splash is counted here; the API adapter and LannoToShowSplash count their own.
        if (!(currentAdapter instanceof LannoToSplashAdapter)) {
            LannoToRation ration = currentAdapter.getRation();
            sendCount("issued", win(ration), "n=1");
            sendCount("show", win(ration), null);
        }
        if (adslefeeSplashListener != null) {
            adslefeeSplashListener.onSplashSucceed();
        }
    }

    @Override
    public void requestAdSuccess(ViewGroup adView, int networkAd, int width, int height) {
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
        // Before a success it ends a failed request (LannoToSplashAdapter clears its splash).
        if (!isSucceed) {
            adapterFailed();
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
        sendCount("issued", adCount, win(ration), "n=" + n, null);
    }

    /** A request came back without an ad. */
    public void countReq(LannoToCount adCount) {
        sendCount("req", adCount, null, null, null);
    }

    public void countadslefeeADshow(LannoToCount adCount) {
        sendCount("show", adCount, null, null, null);
    }

    /** A click on an SDK ad. */
    public void countClick(LannoToCount adCount, LannoToRation ration) {
        countClick(adCount, ration.nwnm, win(ration));
    }

    /**
     * A click on an API ad (nwnm: its network, win: "nwid|kid|ciid|adid"). The listener hears of
     * the first click at once, and of it as real once the server counted it.
     */
    public void countClick(LannoToCount adCount, final String nwnm, String win) {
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
}
