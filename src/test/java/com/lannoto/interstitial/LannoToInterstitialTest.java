package com.lannoto.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.lefee.ireader.TestSupport;
import com.lannoto.AdServerTest;
import com.lannoto.LoadingWebView;
import com.lannoto.controller.LannoToBannerCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The README's example, interstitial through LannoToInterstitialManager and a banner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class LannoToInterstitialTest extends AdServerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        LannoToInterstitialManager.shareInstance().removeAllInterstitialInstance();
    }

    @Test
    public void interstitialShowsWhenLoadedReportsItsTrackersAndLoadsTheNextOnClose() {
        LannoToInterstitialManager.setInitActivity(activity);
        LannoToInterstitialManager.setDefaultInitAppKey("LANNOTO_INTERSTITIAL_ID");
        LannoToInterstitialManager manager = LannoToInterstitialManager.shareInstance();
        manager.initDefaultInterstitial();
        LannoToInterstitial interstitial = manager.defaultInterstitial();
        interstitial.setLannoToInterstitialShowListener(() -> heard.add("show"));
        interstitial.setLannoToInterstitialCloseedListener(new LannoToInterstitialCloseedListener() {
            public void onInterstitialCloseed() { heard.add("close"); }
            public void onInterstitialAutomaticClosingCloseed() { heard.add("auto close"); }
            public void onInterstitialEnd() { heard.add("end"); }
        });
        manager.defaultInterstitialShow(false);

        TestSupport.waitFor(() -> heard.contains("show"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        WebView page = (WebView) box.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TestSupport.waitFor(() -> box.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("/file/placeholder.png"));
        TestSupport.waitFor(() -> calls("track", "e", "imp") == 1 && calls("count", "type", "show") == 1);

        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("show", "close", "end"), heard);
        TestSupport.waitFor(() -> server.calls("config").size() == 2);
        assertEquals(1, calls("track", "e", "imp")); // the impression is reported once
    }

    @Test
    public void bannerFallsBackFromAFailingSdkToTheServedBanner() {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new LannoToBannerCore(activity, "LANNOTO_BANNER_ID", container).loadAd();
        TestSupport.waitFor(() -> calls("track", "e", "imp") == 1 && calls("count", "type", "show") == 1);
        assertEquals(1, container.getChildCount());
        WebView banner = (WebView) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("Ad"));
        // The page redirecting on its own, untouched, opens nothing (the ad opens outside, opsc 1).
        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://127.0.0.1:8766/page/banner-1");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageBannerShowsWhenItsPageReportsTheImageLoaded() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new LannoToBannerCore(activity, "LANNOTO_IMAGE_BANNER", container).loadAd();
        TestSupport.waitFor(() -> container.getChildCount() == 1);
        WebView banner = (WebView) container.getChildAt(0);
        Object page = shadowOf(banner).getJavascriptInterface("javaScriptInterface"); // as the img's onload calls it
        page.getClass().getMethod("lefeeImageOnload").invoke(page);
        TestSupport.waitFor(() -> calls("track", "e", "imp") == 1 && calls("count", "type", "show") == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void gdtAndCsjBannersShowTheirAds() {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001").build());
        String[][] banners = {{"LANNOTO_GDT_BANNER", "GDT banner"}, {"LANNOTO_CSJ_BANNER", "CSJ ad"}};
        for (String[] banner : banners) {
            RelativeLayout container = new RelativeLayout(activity);
            activity.setContentView(container);
            new LannoToBannerCore(activity, banner[0], container).loadAd();
            TestSupport.waitFor(() -> container.getChildCount() == 1 && ((ViewGroup) container.getChildAt(0)).getChildCount() == 1);
            assertEquals(banner[1], ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());
        }
        TestSupport.waitFor(() -> calls("count", "type", "show") == 2);
    }
}
