package com.lannoto.natives.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * How a native ad info reaches the adapter that made it: shown in a view, clicked, still valid.
 */
public interface LannoToNativeAdapterListener {

    void onClickAd(ViewGroup clickGroup);

    boolean isAvailable();

    void onAttachAdView(ViewGroup adGroup, ViewGroup clickGroup, List<View> description);

    void onAttachAdView(ViewGroup viewGroup, List<View> description, List<View> nativeReplaceView);
}
