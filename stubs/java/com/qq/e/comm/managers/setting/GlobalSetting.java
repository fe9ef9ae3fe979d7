package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK (an ad service): keeps the privacy switches it is handed.
 */
public class GlobalSetting {
    private static final Map<String, Boolean> privacy = new HashMap<>();

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        privacy.putAll(info);
    }
}
