package com.lannoto.book.listener;

import android.view.ViewGroup;

/**
 * How a book native ad view reaches the adapter that made it: shown in a container, clicked,
 * still valid.
 */
public interface LannoToBookNativeAdapterListener {

    void onClickAd(ViewGroup parent);

    void onAttachAdView(ViewGroup parent);

    boolean isAvailable();
}
