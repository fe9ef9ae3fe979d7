package com.lannoto.book.controller;

import com.lannoto.book.LannoToBookNativeAdInfo;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.model.obj.LannoToRation;

import java.util.List;

/**
 * What a book native adapter reports to the core that runs it (a LannoToBookAdapter is also such
 * a core for the networks its answer names).
 */
public interface LannoToBookNativeCoreListener {

    void onRequestSuccess(List<LannoToBookNativeAdInfo> info, LannoToCount adsCount, LannoToRation ration);

    void onRequestFailure(LannoToCount adsCount, LannoToRation ration);

    void sendRealclickClickAd();

    void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid);

    void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid);
}
