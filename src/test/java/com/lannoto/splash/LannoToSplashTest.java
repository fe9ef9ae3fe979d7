package com.lannoto.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.lefee.ireader.TestSupport;
import com.lannoto.AdServerTest;
import com.lannoto.LoadingWebView;
import com.lannoto.adview.LannoToWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LannoToSplash in a plain activity's container, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class LannoToSplashTest extends AdServerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private RelativeLayout container;
    private final List<String> heard = new ArrayList<>();

    /** A splash in a new container of the screen (the splash starts on its first layout). */
    private void splash(String key) {
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        splash(key, container);
    }

    private void splash(String key, ViewGroup view) {
        new LannoToSplash(activity, key, view).setLannoToSplashListener(new LannoToSplashListener() {
            public void onSplashClickAd(String s) { heard.add("click " + s); }
            public void onSplashError(String s) { heard.add("error"); }
            public void onSplashClose() { heard.add("close"); }
            public void onSplashSucceed() { heard.add("succeed"); }
            public void onSplashRealClickAd(String s) { heard.add("realclick " + s); }
        });
    }

    /** The shown API ad's own layout: web view, click bar, countdown / skip. */
    private ViewGroup shownAd() {
        TestSupport.waitFor(() -> container.getChildCount() > 0);
        return (ViewGroup) container.getChildAt(0);
    }

    @Test
    public void showsTheServedAdCountsItClosesOnSkipAndFailsWithTheServerDown() {
        splash("LANNOTO_SPLASH_ID_PLACEHOLDER");
        ViewGroup ad = shownAd();
        WebView page = (WebView) ad.getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(">Ad<"));
        TestSupport.waitFor(() -> calls("track", "e", "imp") == 1 && calls("count", "type", "show") == 1);
        assertEquals(Arrays.asList("succeed"), heard);

        ad.getChildAt(ad.getChildCount() - 1).performClick();
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals(Arrays.asList("succeed", "close"), heard);

        // The kept config's one ration now fails: no ration is left.
        server.stop();
        splash("LANNOTO_SPLASH_ID_PLACEHOLDER");
        TestSupport.waitFor(() -> heard.size() == 4);
        assertEquals(Arrays.asList("succeed", "close", "error", "close"), heard);
    }

    @Test
    public void aClickOpensTheTargetPageAndIsCountedOnce() {
        splash("LANNOTO_SPLASH_ID_PLACEHOLDER");
        View clickBar = shownAd().getChildAt(1);
        for (int i = 0; i < 2; i++) {
            clickBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            clickBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(LannoToWebView.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + AdServer.PORT + "/page/splash-1", target.getStringExtra("link"));
        TestSupport.waitFor(() -> heard.contains("realclick lannoto"));
        assertEquals(Arrays.asList("succeed", "click lannoto", "realclick lannoto"), heard);
        TestSupport.waitFor(() -> calls("track", "e", "clk") == 2);
        assertEquals(1, calls("count", "type", "click"));
    }

    @Test
    public void noConfigGivesErrorThenClose() {
        splash("NO_SUCH_KEY");
        TestSupport.waitFor(() -> heard.size() == 2);
        server.stop();
        splash("LANNOTO_SPLASH_ID_PLACEHOLDER");
        TestSupport.waitFor(() -> heard.size() == 4);
        assertEquals(Arrays.asList("error", "close", "error", "close"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFailingRationHandsOverToTheCsjRationsSdkAd() {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001").build());
        splash("LANNOTO_CSJ_SPLASH");
        TestSupport.waitFor(() -> heard.contains("succeed"));
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.performClick();
        ad.getChildAt(1).performClick();
        TestSupport.waitFor(() -> heard.contains("realclick csj"));
        assertEquals(Arrays.asList("succeed", "click csj", "close", "realclick csj"), heard);
        TestSupport.waitFor(() -> calls("count", "win", "314|2|3") == 3); // issued, show, click
    }

    @Test
    public void aContainerNeverLaidOutEndsAfterFourSeconds() {
        splash("LANNOTO_SPLASH_ID_PLACEHOLDER", new RelativeLayout(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("error", "close"), heard);
        assertEquals(0, calls("config", "key", "LANNOTO_SPLASH_ID_PLACEHOLDER"));
    }
}
