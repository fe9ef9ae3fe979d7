/*
 * Runs the splash and the return-from-background screen against the ad server and the server field
 * inherited from AdServerTest, with LoadingWebView registered as a shadow. Setup marks consent as
 * given, the user as online and labels as chosen, so the splash goes straight to the ad path.
 * showAndSkipTheAd waits for the ad view and a track call, clicks the ad's last child to skip it,
 * and waits for the screen to finish. Other tests cover teen mode, the ad server down, and a fresh
 * App setting up the ad SDKs.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.lannoto.AdServerTest;
import com.lannoto.LoadingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in launch shows the splash ad before the main screen; teen mode skips it; the
 * app coming back from the background shows the splash again, until its ad closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class SplashAdLaunchTest extends AdServerTest {

    private final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);

    @Before
    public void setUp() {
        Context context = App.getContext();
        // False marks consent as given on an earlier launch, and the saved labels keep the picker
        // from opening.
        PreferencesUtils.savePreferencesSplashXieyi(context, false);
        PreferencesUtils.savePreferences(context, "if_online", true);
        PreferencesUtils.savePreferences(context, "READ_LIKE", "101");
    }

    @After
    public void tearDown() {
        // The controller belongs to the test instance; every test here except the SDK one calls
        // setup first.
        splash.pause().stop().destroy();
    }

    private String landedOn() {
        return shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the splash ad in the screen's splash_view and its impression, then skips it. */
    private void showAndSkipTheAd(Activity screen) {
        ViewGroup splashView = screen.findViewById(R.id.splash_view);
        // The ad counts as shown once a view is in splash_view and the server has received a track
        // call.
        TestSupport.waitFor(() -> splashView.getChildCount() > 0 && !server.calls("track").isEmpty());
        assertFalse(screen.isFinishing());
        // The newest child of splash_view is taken as the ad, and its own last child is clicked as
        // the skip control.
        ViewGroup ad = (ViewGroup) splashView.getChildAt(splashView.getChildCount() - 1);
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void loggedInLaunchShowsTheAdThenLands() {
        splash.setup();
        showAndSkipTheAd(splash.get());
        assertEquals(0, PreferencesUtils.getPreferences(App.getContext(), "SPLASHN_YOUKE", -1));
        assertEquals(MainActivity.class.getName(), landedOn());
    }

    /** A user who agreed on an earlier launch has the ad SDKs set up by a new process's App. */
    @Test
    public void aReturningUsersNewProcessSetsUpTheAdSdks() throws Exception {
        // Clearing TTAdSdk's static sConfig by reflection drops earlier init state, so the
        // onCreate call below must set the SDK up again.
        Field config = TTAdSdk.class.getDeclaredField("sConfig");
        config.setAccessible(true);
        config.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(TTAdSdk.isInitSuccess());
    }

    @Test
    public void teenModeSkipsTheAd() {
        // With teen mode saved, the splash must not ask for ad config.
        PreferencesUtils.savePreferencesQSN_MODE(App.getContext(), 0);
        splash.setup();
        // Advancing the main looper four seconds lets the splash's delayed routing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.get().isFinishing());
        assertTrue(server.calls("config").isEmpty());
        assertEquals(MainActivity.class.getName(), landedOn());
    }

    @Test
    public void withTheAdServerDownTheLaunchStillLands() {
        // The ad server is stopped before launch, so the ad request fails.
        server.stop();
        splash.setup();
        TestSupport.waitFor(() -> {
            // Each poll advances the looper half a second, so delayed fallbacks fire while the
            // test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return splash.get().isFinishing();
        });
        assertEquals(MainActivity.class.getName(), landedOn());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAgainUntilItsAdCloses() {
        // Setting isInit makes the main screen treat the app as set up; stopping and restarting it
        // acts like a return from the background.
        App.isInit = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        main.start();
        Intent back = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashQianHouTaiActivity.class.getName(), back.getComponent().getClassName());

        showAndSkipTheAd(Robolectric.buildActivity(SplashQianHouTaiActivity.class, back).setup().get());
        // The background splash asks for config using this key.
        assertTrue(server.calls("config").stream().anyMatch(call -> "YOUR_LANNOTO_APP_ID".equals(call.get("key"))));
    }
}
