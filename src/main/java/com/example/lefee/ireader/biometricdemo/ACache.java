package com.example.lefee.ireader.biometricdemo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small string cache kept as one file per key in the app's cache folder "ACache"; it holds the
 * fingerprint binding ("pwdEncode", "iv") between runs.
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try {
            Files.write(new File(mDir, String.valueOf(key.hashCode())).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored text, or null when the key was never put. */
    public String getAsString(String key) {
        File file = new File(mDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
