/*
 * Converts between dp and pixels using the display density of the app's context.
 */
package com.example.lefee.ireader.utils;

import com.example.lefee.ireader.App;

/**
 * Conversions between dp and pixels on this screen.
 */
public class ScreenUtils {

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 7dp is 10.5 and becomes 11px.
        return Math.round(dp * App.getContext().getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Divides and rounds: at density 2, 3px gives 1.5 and becomes 2dp.
        return Math.round(px / App.getContext().getResources().getDisplayMetrics().density);
    }
}
