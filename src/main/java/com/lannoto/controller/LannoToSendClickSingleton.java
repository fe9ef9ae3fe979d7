package com.lannoto.controller;

import com.lannoto.adapters.LannoToAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the adapters whose click opened LannoToWebView, under the key the page is started with
 * ("sendClickSingleton"), so the page can tell its adapter when it has loaded.
 */
public class LannoToSendClickSingleton {

    private static LannoToSendClickSingleton instance;
    private final Map<String, LannoToAdapter> adapterMap = new HashMap<>();

    public static synchronized LannoToSendClickSingleton getadslefeeSendClickSingleton() {
        if (instance == null) {
            instance = new LannoToSendClickSingleton();
        }
        return instance;
    }

    public Map<String, LannoToAdapter> getAdapterMap() {
        return adapterMap;
    }
}
