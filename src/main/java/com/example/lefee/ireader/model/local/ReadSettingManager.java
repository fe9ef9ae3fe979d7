/*
 * Every getter and setter goes to the IReader_pref preferences through App.getContext, so
 * App.onCreate must have run first; a getter returns its default when the key is missing.
 */
package com.example.lefee.ireader.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lefee.ireader.App;

/**
 * The reader's settings, kept on the device: page-turn mode, text size, night mode and the
 * auto-read speed in seconds a page.
 */
public class ReadSettingManager {
    public static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    public static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    public static final String SHARED_NIGHT_MODE = "shared_night_mode";
    public static final String SHARED_READ_AUTO = "shared_read_auto";

    /**
     * The singleton holds no state of its own; all values live in the preferences, so any instance
     * would see the same data.
     */
    private static volatile ReadSettingManager sInstance;

    private ReadSettingManager() {
    }

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("IReader_pref", Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    public void setPageMode(int mode) {
        // apply writes to disk in the background, but a getter called right after already sees the
        // new value from the in-memory copy.
        preferences().edit().putInt(SHARED_READ_PAGE_MODE, mode).apply();
    }

    /**
     * Defaults are page mode 0, text size 20, night mode off and auto-read 10 seconds a page,
     * until the matching value is saved.
     */
    public int getPageMode() {
        return preferences().getInt(SHARED_READ_PAGE_MODE, 0);
    }

    public void setTextSize(int textSize) {
        preferences().edit().putInt(SHARED_READ_TEXT_SIZE, textSize).apply();
    }

    public int getTextSize() {
        return preferences().getInt(SHARED_READ_TEXT_SIZE, 20);
    }

    public boolean isNightMode() {
        return preferences().getBoolean(SHARED_NIGHT_MODE, false);
    }

    public void setReadAuto(int seconds) {
        preferences().edit().putInt(SHARED_READ_AUTO, seconds).apply();
    }

    public int getReadAuto() {
        return preferences().getInt(SHARED_READ_AUTO, 10);
    }
}
