/*
 * Writes error and warning logs under the single tag "ireader", turning any message into text
 * first.
 */
package com.example.lefee.ireader.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "ireader";

    public static void e(Object message) {
        if (message instanceof Throwable) {
            // A Throwable is logged with its stack trace; a null message becomes "null" through
            // String.valueOf.
            Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void w(Object message) {
        Log.w(TAG, String.valueOf(message));
    }
}
