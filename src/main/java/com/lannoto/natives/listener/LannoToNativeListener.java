package com.lannoto.natives.listener;

import com.lannoto.natives.LannoToNativeAdInfo;

import java.util.List;

/**
 * What a LannoToNative tells the app: the ads it got, or that none came (with a reason code).
 */
public interface LannoToNativeListener {

    void onRequestNativeAdSuccess(List<LannoToNativeAdInfo> list);

    void onRequestNativeAdFail(int errorCode);
}
