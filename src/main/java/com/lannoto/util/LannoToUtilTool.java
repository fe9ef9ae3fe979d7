package com.lannoto.util;

import android.app.Activity;
import android.content.Context;

import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.encryption.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** File, digest and download helpers of the adapters. */
public class LannoToUtilTool {

    public static String getMD5Str(String str) {
        return MD5.MD5Encode(str);
    }

    /** An image shipped in the library's class path under com/lannoto/assets (null when absent). */
    public static InputStream getAssetsImage(Context context, String name) {
        return LannoToUtilTool.class.getResourceAsStream("/com/lannoto/assets/" + name);
    }

    /**
     * Downloads a download ad's file into the app's files directory on a background thread,
     * sending the begin trackers first and the end / done trackers once the file is written.
     * Installing and running are left to the system, so install_list and run_list are not sent here.
     */
    public static void downloadAPK(final int type, final String url, final String name, final Activity activity,
                                   final String pkg, ArrayList<String> install_list, ArrayList<String> run_list,
                                   final ArrayList<String> down_list, ArrayList<String> cto_list,
                                   final ArrayList<String> dldb_list, final ArrayList<String> dlde_list,
                                   ArrayList<String> insb_list, ArrayList<String> inse_list) {
        final File dir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        LannoToNetwork.run(new Runnable() {
            @Override
            public void run() {
                sendUrls(dldb_list);
                String fileName = (pkg == null || pkg.length() == 0 ? getMD5Str(url) : pkg) + ".apk";
                try {
                    download(url, new File(dir, fileName));
                    sendUrls(dlde_list);
                    sendUrls(down_list);
                } catch (Exception e) {
                    LannoToLog.e("adslefee SDK", "download error: " + e);
                }
            }
        });
    }

    /** Downloads url into file on the calling thread. */
    static void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        conn.disconnect();
    }

    private static void sendUrls(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String u : urls) {
            try {
                new LannoToNetWorkHelper().getStatusCodeByGetType(u);
            } catch (Exception e) {
                LannoToLog.e("adslefee SDK", "tracker error: " + e);
            }
        }
    }
}
