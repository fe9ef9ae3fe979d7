/*
 * Maps a ration to the adapter object that will run it, choosing first by the placement's ad type
 * and then by network id. API network ids 101 and 102 yield the library's own adapter for that
 * type. GDT and CSJ ids yield an SDK adapter only for the types that have one, and the sdkOnly
 * flag lets a caller refuse API adapters.
 */
package com.lannoto.adapters;

import com.lannoto.adapters.api.LannoToBannerAdapter;
import com.lannoto.adapters.api.LannoToBookAdapter;
import com.lannoto.adapters.api.LannoToInterstitialAdapter;
import com.lannoto.adapters.api.LannoToNativeAdapter;
import com.lannoto.adapters.api.LannoToSplashAdapter;
import com.lannoto.adapters.api.LannoToVideoAdapter;
import com.lannoto.adapters.sdk.GuangDianTongAdapter;
import com.lannoto.adapters.sdk.GuangDianTongBookAdapter;
import com.lannoto.adapters.sdk.GuangDianTongVideoAdapter;
import com.lannoto.adapters.sdk.csj.CSJBannerAdapter;
import com.lannoto.adapters.sdk.csj.CSJSplashAdapter;
import com.lannoto.adapters.sdk.csj.CSJVideoAdapter;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

/**
 * Builds the adapter for a ration: by the placement's ad type (LannoToConfigCenter.getAdType(),
 * 0 banner, 1 interstitial, 2 splash, 3 native, 4 book native, 5 rewarded video) and the ration's
 * network id (nwid). Unknown pairs give null.
 */
public class LannoToAdapterFactory {

    /** The library's own API networks (102 also takes "format" and "cell"). */
    public static final int NWID_API = 101;
    public static final int NWID_API_FORMAT = 102;
    /** Tencent GDT. */
    public static final int NWID_GDT = 306;
    /** ByteDance CSJ. */
    public static final int NWID_CSJ = 314;

    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_SPLASH = 2;
    public static final int AD_TYPE_NATIVE = 3;
    public static final int AD_TYPE_BOOK = 4;
    public static final int AD_TYPE_VIDEO = 5;

    /**
     * sdkOnly: only an SDK network's adapter (GDT, CSJ), for the networks an API answer names where
     * another API adapter of the same kind must not nest (the banner's).
     */
    public static LannoToAdapter getNetworkAdapter(LannoToConfigInterface configInterface, LannoToRation ration, boolean sdkOnly) {
        LannoToConfigCenter configCenter = configInterface.getadslefeeConfigCenter();
        // A missing config center or ration returns null at once, without the log line below.
        if (configCenter == null || ration == null) {
            return null;
        }
        // Ids 101 and 102 are treated alike here; each case then only decides which API adapter
        // class to build.
        boolean api = ration.nwid == NWID_API || ration.nwid == NWID_API_FORMAT;
        // For example, nwid 101 with sdkOnly true gives null whatever the ad type, again without
        // logging.
        if (api && sdkOnly) {
            return null;
        }
        // Each case tries the API adapter first, then the SDK ids that type supports. Interstitial
        // and native accept API ids only, so a GDT or CSJ ration there falls through to the log.
        switch (configCenter.getAdType()) {
            case AD_TYPE_SPLASH:
                if (api) {
                    return new LannoToSplashAdapter(configInterface, ration);
                }
                if (ration.nwid == NWID_CSJ) {
                    return new CSJSplashAdapter(configInterface, ration);
                }
                break;
            case AD_TYPE_BANNER:
                if (api) {
                    return new LannoToBannerAdapter(configInterface, ration);
                }
                if (ration.nwid == NWID_GDT) {
                    return new GuangDianTongAdapter(configInterface, ration);
                }
                if (ration.nwid == NWID_CSJ) {
                    return new CSJBannerAdapter(configInterface, ration);
                }
                break;
            case AD_TYPE_INTERSTITIAL:
                if (api) {
                    return new LannoToInterstitialAdapter(configInterface, ration);
                }
                break;
            case AD_TYPE_NATIVE:
                if (api) {
                    return new LannoToNativeAdapter(configInterface, ration);
                }
                break;
            case AD_TYPE_BOOK:
                if (api) {
                    return new LannoToBookAdapter(configInterface, ration);
                }
                // A CSJ ration for a book native placement is not matched and ends at the log
                // line.
                if (ration.nwid == NWID_GDT) {
                    return new GuangDianTongBookAdapter(configInterface, ration);
                }
                break;
            case AD_TYPE_VIDEO:
                if (api) {
                    return new LannoToVideoAdapter(configInterface, ration);
                }
                if (ration.nwid == NWID_GDT) {
                    return new GuangDianTongVideoAdapter(configInterface, ration);
                }
                if (ration.nwid == NWID_CSJ) {
                    return new CSJVideoAdapter(configInterface, ration);
                }
                break;
            // An ad type outside 0 to 5 also reaches the log.
            default:
                break;
        }
        // Reached by every unmatched type and nwid pair; callers get null here.
        LannoToLog.e("adslefee SDK", "no adapter for type " + configCenter.getAdType() + " nwid " + ration.nwid);
        return null;
    }
}
