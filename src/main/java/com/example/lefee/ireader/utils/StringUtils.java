package com.example.lefee.ireader.utils;

import com.example.lefee.ireader.App;

/**
 * Text shown to the user in the language chosen at launch (SplashActivity stores it under "0":
 * 1 simplified, 2 traditional Chinese).
 */
public class StringUtils {
    private static final String SIMPLIFIED = "简体书说读发这个们时来后对开过还进会登录资料钮页速网络请稍试账号游客状态";
    private static final String TRADITIONAL = "簡體書說讀發這個們時來後對開過還進會登錄資料鈕頁速網絡請稍試賬號遊客狀態";

    public static String setTextLangage(String text) {
        if (!"2".equals(PreferencesUtils.getPreferences(App.getContext(), "0", "0"))) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int i = SIMPLIFIED.indexOf(c);
            out.append(i >= 0 ? TRADITIONAL.charAt(i) : c);
        }
        return out.toString();
    }
}
