/*
 * Static helpers that read the display metrics and configuration of the given resources. Pixel and
 * dip conversions scale by the density factor, and getPngSize sorts densityDpi into three buckets.
 */
package com.lannoto.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size and density sums for ad layout. */
public class LannoToScreenCalc {

    public static int[] getWidthAndHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean getScreenIsHorizontal(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static double getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before truncating rounds to nearest: 301 px at density 2.0 is 150.5, plus 0.5
        // truncates to 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int convertToScreenPixels(int dip, double density) {
        // Truncates without rounding: 15 dip at density 1.5 is 22.5, giving 22.
        return (int) (dip * density);
    }

    /** Image size class of the screen: 1 up to mdpi, 2 up to xhdpi, 3 above. */
    public static int getPngSize(Context context) {
        int dpi = getDensityDpi(context);
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 1;
        }
        // With mdpi at 160 and xhdpi at 320, a 240 dpi screen gives 2 and a 480 dpi screen gives
        // 3.
        return dpi <= DisplayMetrics.DENSITY_XHIGH ? 2 : 3;
    }
}
