package com.lannoto.book.listener;

import com.lannoto.book.LannoToBookNativeAdInfo;

import java.util.List;

/**
 * What a LannoToBookNative tells the app: the ad views it got, or that none came (with a reason
 * code).
 */
public interface LannoToBookNativeListener {

    void onRequestBookNativeAdSuccess(List<LannoToBookNativeAdInfo> list);

    void onRequestBookNativeAdFail(int errorCode);
}
