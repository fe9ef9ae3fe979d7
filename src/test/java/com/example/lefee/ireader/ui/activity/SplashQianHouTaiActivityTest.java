package com.example.lefee.ireader.ui.activity;

import android.view.ViewGroup;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.lannoto.LoadingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adserver.AdServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** Job 3: coming back from the background shows the splash ad, and its close ends the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class SplashQianHouTaiActivityTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer(); // also waits for this machine's turn on the fixed ports
        server = AdServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.stopServer();
    }

    @Test
    public void showsTheAdAndLeavesWhenItCloses() {
        SplashQianHouTaiActivity screen = Robolectric.buildActivity(SplashQianHouTaiActivity.class).setup().get();
        ViewGroup splashView = screen.findViewById(R.id.splash_view);
        TestSupport.waitFor(() -> splashView.getChildCount() > 0);
        ViewGroup ad = (ViewGroup) splashView.getChildAt(splashView.getChildCount() - 1);
        TestSupport.waitFor(() -> !server.calls("track").isEmpty());
        assertTrue(server.calls("config").stream().anyMatch(call -> "YOUR_LANNOTO_APP_ID".equals(call.get("key"))));
        assertFalse(screen.isFinishing());
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }
}
