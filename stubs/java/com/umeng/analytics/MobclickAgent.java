package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng statistics SDK (not served), with the members the app calls. It sends
 * nothing; it keeps the pages that are open, as the statistics would see them.
 */
public class MobclickAgent {

    public enum PageMode {AUTO, MANUAL}

    private static final java.util.List<String> openPages = new java.util.ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
