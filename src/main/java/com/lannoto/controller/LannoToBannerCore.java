package com.lannoto.controller;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

import java.util.ArrayList;

/**
 * A banner placement shown in the app's container: loadAd() fetches the key's config and has the
 * rations' adapters try in turn until one puts a banner in the container (a failed one's view is
 * taken out again). The shown banner and its first click are counted at the ad server.
 */
public class LannoToBannerCore extends LannoToAdPlacement implements LannoToCoreListener {

    private final ViewGroup container;
    private ArrayList<LannoToRation> rations = new ArrayList<>();
    private LannoToCount count;
    private LannoToAdapter currentAdapter;
    private boolean isShown;
    private boolean isClicked;

    public LannoToBannerCore(Activity activity, String keyLannoto, ViewGroup container) {
        super(activity, keyLannoto, LannoToAdapterFactory.AD_TYPE_BANNER);
        LannoToLog.d_developer("adslefee SDK", "banner appId is " + keyLannoto);
        this.container = container;
    }

    public void loadAd() {
        requestConfig();
    }

    @Override
    public void isReadyLoadAd() {
        LannoToConfigData data = configCenter.adslefeeConfigDataList.getCurConfigData();
        Activity activity = activityReference.get();
        if (data == null || activity == null) {
            return;
        }
        rations = new ArrayList<>(data.getRations());
        count = LannoToCount.of(activity, configCenter, data);
        isShown = false;
        isClicked = false;
        rotateNext();
    }

    @Override
    public void isSplashNotGetInfo() {
        LannoToLog.e("adslefee SDK", "banner: no config from the server or the cache");
    }

    private void rotateNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rations.isEmpty()) {
                    LannoToLog.e("adslefee SDK", "banner: no network had an ad");
                    return;
                }
                LannoToRation ration = rations.remove(0);
                LannoToAdapter adapter = LannoToAdapterFactory.getNetworkAdapter(LannoToBannerCore.this, ration);
                if (adapter == null) {
                    rotateNext();
                    return;
                }
                LannoToLog.d_developer("adslefee SDK", "banner rotate " + ration.nwnm + " " + ration.nwid);
                adapter.setRibAdcout(count);
                adapter.setadslefeeCoreListener(LannoToBannerCore.this);
                adapter.setadslefeeCore(LannoToBannerCore.this);
                adapter.setAppID(configCenter.getAppid());
                currentAdapter = adapter;
                adapter.handle();
            }
        });
    }

    @Override
    public void addLeFeeView(ViewGroup view, RelativeLayout.LayoutParams lp) {
        container.addView(view, lp);
    }

    @Override
    public void removeLeFeeView() {
        container.removeAllViews();
    }

    /** A click on the shown banner (counted once). */
    public void countClick(LannoToRation ration) {
        if (isClicked) {
            return;
        }
        isClicked = true;
        LannoToCount.send(activityReference.get(), handler, "click", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + ration.adid, null, null);
    }

    @Override
    public void requestAdSuccess(ViewGroup adView, int networkAd) {
        if (isShown) {
            return;
        }
        isShown = true;
        LannoToRation ration = currentAdapter.getRation();
        LannoToCount.send(activityReference.get(), handler, "show", count,
                ration.nwid + "|" + ration.kid + "|" + ration.ciid + "|" + ration.adid, null, null);
    }

    /** The adapters pass (view, network id, width, height). */
    @Override
    public void requestAdSuccess(ViewGroup adView, int networkAd, int width, int height) {
        requestAdSuccess(adView, networkAd);
    }

    @Override
    public void requestAdFail(ViewGroup adView) {
        if (adView != null && adView.getParent() == container) {
            container.removeView(adView);
        }
        if (!isShown) {
            rotateNext();
        }
    }

    @Override
    public void requestAdFailSplash(ViewGroup adView, int timeout, LannoToCount adCount) {
        requestAdFail(adView);
    }

    @Override
    public void playEnd() {
    }

    @Override
    public void ErrorPlayEnd(int failedTime, LannoToCount count) {
        requestAdFail(null);
    }
}
