package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT ad SDK (an ad service): initialisation (its placeholder ads need none).
 */
public class GDTAdSdk {

    public static void init(Context context, String id) {
    }
}
