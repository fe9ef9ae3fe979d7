package com.example.lefee.ireader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.lefee.ireader.ui.activity.SplashActivity;
import com.example.lefee.ireader.ui.activity.SplashQianHouTaiActivity;
import com.example.lefee.ireader.ui.activity.SplashXieYiDialogActivity;
import com.example.lefee.ireader.ui.activity.SplashXieYiDialogTwoActivity;

/**
 * The application: gives the app's context to code without one, and shows the splash again
 * (SplashQianHouTaiActivity) when the app comes back from the background.
 */
public class App extends Application {

    private static Context sInstance;
    /** True once the user agreed to the privacy policy in this process. */
    public static boolean isInit = false;
    private int startedActivities = 0;
    private boolean wentToBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (wentToBackground && startedActivities == 1 && isInit && !isSplash(activity)) {
                    Intent intent = new Intent(activity, SplashQianHouTaiActivity.class);
                    activity.startActivity(intent);
                }
                wentToBackground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0) {
                    wentToBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static boolean isSplash(Activity activity) {
        return activity instanceof SplashActivity || activity instanceof SplashQianHouTaiActivity
                || activity instanceof SplashXieYiDialogActivity || activity instanceof SplashXieYiDialogTwoActivity;
    }

    public static Context getContext() {
        return sInstance;
    }
}
