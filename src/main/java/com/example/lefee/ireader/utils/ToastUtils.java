package com.example.lefee.ireader.utils;

import android.widget.Toast;

import com.example.lefee.ireader.App;

/**
 * Short toasts from anywhere, on the app's context.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
