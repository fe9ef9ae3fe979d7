/*
 * Rotates banner networks into a container the app supplies. loadAd asks the anonymous placement
 * for the config, and its isReadyLoadAd starts the rotation. Each adapter gets this core as its
 * listener and adds or removes its view through the placement's container hooks. The first success
 * is counted as a show and stops further rotation. A failure takes that adapter's view out of the
 * container and, while nothing is shown, tries the next ration.
 */
package com.lannoto.controller;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

/**
 * A banner placement shown in the app's container: loadAd() fetches the key's config and has the
 * rations' adapters try in turn until one puts a banner in the container (a failed one's view is
 * taken out again). The shown banner and its first click are counted at the ad server.
 */
public class LannoToBannerCore extends LannoToCore implements LannoToCoreListener {

    private final ViewGroup container;
    private final LannoToAdPlacement bannerPlacement;
    private boolean isShown;
    private boolean isClicked;

    public LannoToBannerCore(Activity activity, String keyLannoto, ViewGroup container) {
        LannoToLog.d_developer("adslefee SDK", "banner appId is " + keyLannoto);
        this.container = container;
        // An anonymous subclass, so the placement's view hooks reach this core's container; it is
        // also this core's placement for rotateNext and the counts.
        bannerPlacement = new LannoToAdPlacement(activity, keyLannoto, LannoToAdapterFactory.AD_TYPE_BANNER) {
            @Override
            public void isReadyLoadAd() {
                if (takeConfig()) {
                    // The show and click flags are reset only here, so each new config counts one
                    // show and one click afresh.
                    isShown = false;
                    isClicked = false;
                    rotateNext();
                }
            }

            @Override
            public void isSplashNotGetInfo() {
                LannoToLog.e("adslefee SDK", "banner: no config from the server or the cache");
            }

            @Override
            public void addLeFeeView(ViewGroup view, RelativeLayout.LayoutParams lp) {
                container.addView(view, lp);
            }

            @Override
            public void removeLeFeeView() {
                container.removeAllViews();
            }
        };
        placement = bannerPlacement;
    }

    public void loadAd() {
        bannerPlacement.requestConfig();
    }

    @Override
    protected void noAd() {
        LannoToLog.e("adslefee SDK", "banner: no network had an ad");
    }

    @Override
    protected void start(LannoToAdapter adapter) {
        adapter.setadslefeeCoreListener(this);
        adapter.handle();
    }

    /** A click on the shown banner (counted once). */
    public void countClick(LannoToRation ration) {
        if (isClicked) {
            return;
        }
        isClicked = true;
        sendCount("click", win(ration) + "|" + ration.adid, null);
    }

    @Override
    public void requestAdSuccess(ViewGroup adView, int networkAd) {
        // Later successes in the same rotation add no show count.
        if (isShown) {
            return;
        }
        isShown = true;
        // The ration comes from currentAdapter, the last one rotateNext started, not from the
        // reported view.
        LannoToRation ration = currentAdapter.getRation();
        sendCount("show", win(ration) + "|" + ration.adid, null);
    }

    /** The adapters pass (view, network id, width, height). */
    @Override
    public void requestAdSuccess(ViewGroup adView, int networkAd, int width, int height) {
        requestAdSuccess(adView, networkAd);
    }

    @Override
    public void requestAdFail(ViewGroup adView) {
        // Only a view still inside this container is removed; a null view or one placed elsewhere
        // is left alone.
        if (adView != null && adView.getParent() == container) {
            container.removeView(adView);
        }
        // Once a banner is shown, a failure just drops the view and starts no other network.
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
        // A playback error is handled as a failure without a view.
        requestAdFail(null);
    }
}
