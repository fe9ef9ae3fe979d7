/*
 * Keeps one soft reference per URL in a map guarded by its own lock. On a miss, a new thread opens
 * the URL, decodes a drawable, stores it under that URL and posts the callback through a handler
 * bound to the main looper. So the callback always runs on the main thread, never the caller's.
 */
package com.lannoto.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images off the main thread, keeping them softly per URL: loadDrawable answers a kept image
 * at once, else null, and hands the image to the callback on the main thread once loaded.
 */
public class LannoToAsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable);
    }

    private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
        synchronized (imageCache) {
            SoftReference<Drawable> ref = imageCache.get(imageUrl);
            // If the collector has reclaimed the image, the reference counts as a miss and the
            // image is fetched again.
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = loadImageFromUrl(imageUrl);
                // On a failed load the callback is never invoked, so a caller that got null hears
                // nothing further for that call.
                if (drawable == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<>(drawable));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
            }
        }).start();
        return null;
    }

    private static Drawable loadImageFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Any exception from opening or decoding is caught below, and the result is treated as
            // a failed load.
            return Drawable.createFromStream(in, "src");
        } catch (Exception e) {
            LannoToLog.e("adslefee SDK", "image load error: " + e);
            return null;
        }
    }
}
