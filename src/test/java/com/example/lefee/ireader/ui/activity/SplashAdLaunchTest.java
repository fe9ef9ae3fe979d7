package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.lannoto.LoadingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: a logged-in launch shows the splash ad before the main screen; teen mode skips it; the
 * app coming back from the background shows the splash again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class SplashAdLaunchTest {

    private AdServer adServer;
    private final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        adServer = AdServer.start();
        Context context = App.getContext();
        PreferencesUtils.savePreferencesSplashXieyi(context, false);
        PreferencesUtils.savePreferences(context, "if_online", true);
        PreferencesUtils.savePreferences(context, "READ_LIKE", "101");
    }

    @After
    public void tearDown() {
        splash.pause().stop().destroy();
        if (adServer != null) {
            adServer.stop();
        }
        TestSupport.stopServer();
    }

    private String landedOn() {
        return shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInLaunchShowsTheAdThenLands() {
        splash.setup();
        ViewGroup splashView = splash.get().findViewById(R.id.splash_view);
        TestSupport.waitFor(() -> splashView.getChildCount() > 0 && !adServer.calls("track").isEmpty());
        assertEquals(0, PreferencesUtils.getPreferences(App.getContext(), "SPLASHN_YOUKE", -1));

        ViewGroup ad = (ViewGroup) splashView.getChildAt(splashView.getChildCount() - 1);
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        TestSupport.waitFor(() -> splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), landedOn());
    }

    @Test
    public void teenModeSkipsTheAd() {
        PreferencesUtils.savePreferencesQSN_MODE(App.getContext(), 0);
        splash.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.get().isFinishing());
        assertTrue(adServer.calls("config").isEmpty());
        assertEquals(MainActivity.class.getName(), landedOn());
    }

    @Test
    public void withTheAdServerDownTheLaunchStillLands() {
        adServer.stop();
        adServer = null;
        splash.setup();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return splash.get().isFinishing();
        });
        assertEquals(MainActivity.class.getName(), landedOn());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAgain() {
        App.isInit = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        main.start();
        assertEquals(SplashQianHouTaiActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
