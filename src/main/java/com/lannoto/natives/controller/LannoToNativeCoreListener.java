/*
 * Four callbacks cover one request's outcome: either a list of ad infos with the ration that
 * served them, or a failure. After that, each show or click of one ad arrives named by its ad id.
 */
package com.lannoto.natives.controller;

import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.natives.LannoToNativeAdInfo;

import java.util.List;

/**
 * What a native adapter reports to the core that runs it.
 */
public interface LannoToNativeCoreListener {

    void onRequestSuccess(List<LannoToNativeAdInfo> info, LannoToCount adsCount, LannoToRation ration);

    void onRequestFailure(LannoToCount adsCount);

    void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid);

    void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid);
}
