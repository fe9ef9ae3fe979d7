package com.lannoto.util;

/**
 * Debug trace of the ad library's steps: each line goes to the developer log (shown when
 * LannoToLog.debug_Develop is on).
 */
public class AppendToFile {

    public static void appendMethodB(String content) {
        LannoToLog.d_developer("adslefee SDK", System.currentTimeMillis() + " " + content);
    }
}
