package com.lannoto.util;

import android.content.Context;

import com.lannoto.encryption.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Offline copies of ad images: putImageContent downloads an image into the cache directory, and
 * getImageContent answers its local file URI (to put in place of the image URL in an html ad),
 * or null when there is none. Entries are kept per ad type and app id, keyed by MD5(url + adid).
 */
public class LannoToOfflineCacheManager {

    private static final Map<String, String> contents = new HashMap<>();

    private static String key(int adType, String appid, String md5) {
        return adType + "|" + appid + "|" + md5;
    }

    public static synchronized String getImageContent(int adType, String appid, String url, String adid) {
        return contents.get(key(adType, appid, MD5.MD5Encode(url + adid)));
    }

    public static synchronized void deleteImageContent(int adType, String appid, String md5) {
        String path = contents.remove(key(adType, appid, md5));
        if (path != null) {
            new File(path.replace("file://", "")).delete();
        }
    }

    /** Downloads on the calling thread; call it off the main thread. */
    public static void putImageContent(Context context, int adType, String appid, String url, String adid) {
        String md5 = MD5.MD5Encode(url + adid);
        File file = new File(context.getCacheDir(), md5);
        try {
            LannoToUtilTool.download(url, file);
            synchronized (LannoToOfflineCacheManager.class) {
                contents.put(key(adType, appid, md5), "file://" + file.getAbsolutePath());
            }
        } catch (Exception e) {
            LannoToLog.e("adslefee SDK", "offline cache error: " + e);
        }
    }
}
