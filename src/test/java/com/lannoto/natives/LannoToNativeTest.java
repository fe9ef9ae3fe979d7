package com.lannoto.natives;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.example.lefee.ireader.TestSupport;
import com.lannoto.adview.LannoToWebView;
import com.lannoto.natives.listener.LannoToNativeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: LannoToNative against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LannoToNativeTest {

    private AdServer server;
    private Activity activity;
    private final List<LannoToNativeAdInfo> ads = new ArrayList<>();
    private final List<Integer> fails = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(String key) {
        new LannoToNative(activity, key, new LannoToNativeListener() {
            public void onRequestNativeAdSuccess(List<LannoToNativeAdInfo> list) { ads.addAll(list); }
            public void onRequestNativeAdFail(int errorCode) { fails.add(errorCode); }
        }).loadAd();
    }

    @Test
    public void servedAdsComeWithTheirMaterialAndCountShowAndClick() {
        load("291707868");
        TestSupport.waitFor(() -> !ads.isEmpty());
        LannoToNativeAdInfo ad = ads.get(0);
        assertTrue(ad.getTitle().length() > 0);
        assertTrue(ad.getImage_url().endsWith("/file/placeholder.png"));

        RelativeLayout item = new RelativeLayout(activity);
        ad.attachAdView(item, item);
        ad.attachAdView(item, item);
        item.performClick();
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(LannoToWebView.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + AdServer.PORT + "/page/native-1", target.getStringExtra("link"));
        TestSupport.waitFor(() -> server.calls("track").size() == 2 && server.calls("count").size() == 3);
        assertEquals("imp", server.calls("track").get(0).get("e"));
        assertEquals("clk", server.calls("track").get(1).get("e"));
    }

    @Test
    public void unknownKeyAndServerDownEndInFail() {
        load("NO_SUCH_KEY");
        TestSupport.waitFor(() -> fails.size() == 1);
        server.stop();
        load("291707868");
        TestSupport.waitFor(() -> fails.size() == 2);
        assertEquals(LannoToNativeCore.ERROR_NO_CONFIG, (int) fails.get(1));
        assertTrue(ads.isEmpty());
    }
}
