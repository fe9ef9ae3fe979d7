package com.lannoto.adapters;

import com.lannoto.adapters.api.LannoToSplashAdapter;
import com.lannoto.adapters.sdk.csj.CSJSplashAdapter;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

/**
 * Builds the adapter for a ration: by the placement's ad type (LannoToConfigCenter.getAdType(),
 * 2 splash) and the ration's network id (nwid). Unknown pairs give null.
 */
public class LannoToAdapterFactory {

    /** The library's own API networks (102 also takes "format" and "cell"). */
    public static final int NWID_API = 101;
    public static final int NWID_API_FORMAT = 102;
    /** Tencent GDT. */
    public static final int NWID_GDT = 306;
    /** ByteDance CSJ. */
    public static final int NWID_CSJ = 314;

    public static final int AD_TYPE_SPLASH = 2;

    public static LannoToAdapter getNetworkAdapter(LannoToConfigInterface configInterface, LannoToRation ration) {
        LannoToConfigCenter configCenter = configInterface.getadslefeeConfigCenter();
        if (configCenter == null || ration == null) {
            return null;
        }
        boolean api = ration.nwid == NWID_API || ration.nwid == NWID_API_FORMAT;
        switch (configCenter.getAdType()) {
            case AD_TYPE_SPLASH:
                if (api) {
                    return new LannoToSplashAdapter(configInterface, ration);
                }
                if (ration.nwid == NWID_CSJ) {
                    return new CSJSplashAdapter(configInterface, ration);
                }
                break;
            default:
                break;
        }
        LannoToLog.e("adslefee SDK", "no adapter for type " + configCenter.getAdType() + " nwid " + ration.nwid);
        return null;
    }
}
