package com.lannoto.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Small helpers of the library. */
public class LannoToUtil {

    /**
     * Whether the host app declares a receiver for package-added broadcasts (needed to send the
     * install trackers of download ads). Only logged when missing.
     */
    public static boolean isConfiguredInstalledReceiver(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + context.getPackageName()));
            intent.setPackage(context.getPackageName());
            boolean configured = !context.getPackageManager()
                    .queryBroadcastReceivers(intent, PackageManager.GET_META_DATA).isEmpty();
            if (!configured) {
                LannoToLog.d("adslefee SDK", "install receiver is not configured");
            }
            return configured;
        } catch (Exception e) {
            return false;
        }
    }

    /** URL-safe Base64 of a value for a counting request ("" for null). */
    public static String encodeString(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
