/*
 * Runs the splash screen from a fresh launch through consent, guest login and the reading-label
 * picker to the main screen. Each next screen is read from the intent the previous one started and
 * then built by hand. Other tests cover declining twice, which exits the process, a device the
 * server already knows, and a returning user launching with the server down. The splash controller
 * is created with the test instance and torn down after each test.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consent, guest login, routing and the reading-preference picker, as a user
 * meets them on launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BookServer server;
    /**
     * JUnit builds a new test instance per test, so each test gets its own controller; each test
     * calls setup, and tearDown takes it through pause, stop and destroy.
     */
    private final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        splash.pause().stop().destroy();
        TestSupport.stopServer();
    }

    /** Starts the screen the intent names, as Android would. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checking the target first makes a wrong route fail with a clear message instead of
        // opening the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the screens the splash started, in order.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeLogsInAGuestAndPicksLabels() {
        splash.setup();
        SplashXieYiDialogActivity consent = open(next(), SplashXieYiDialogActivity.class);
        // This button agrees to the terms, which logs in a new guest.
        consent.findViewById(R.id.account_exception_login).performClick();

        TestSupport.waitFor(() -> PreferencesUtils.isLogin(App.getContext()));
        assertEquals(1, server.list("users").size());
        String userId = PreferencesUtils.getPreferences(App.getContext(), "USER_ID", "");
        assertEquals(userId, server.list("users").get(0).getAsJsonObject().get("userId").getAsString());
        assertFalse(PreferencesUtils.getSplashXieyi(App.getContext()));
        // The -1 default proves the flag was written and that its value is 0.
        assertEquals(0, PreferencesUtils.getPreferences(App.getContext(), "SPLASHN_YOUKE", -1));

        ReadLikeSelectActivity picker = open(next(), ReadLikeSelectActivity.class);
        picker.findViewById(R.id.email_sign_in_button).performClick();
        // Confirming with nothing picked shows the toast and keeps the picker open.
        assertEquals("至少选择一个标签。", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        RecyclerView labels = picker.findViewById(R.id.recyclerview);
        // Lays out the list so view holders exist for positions 1 and 3.
        labels.measure(0, 0);
        labels.layout(0, 0, 1080, 1920);
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        labels.findViewHolderForAdapterPosition(3).itemView.performClick();
        picker.findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitFor(picker::isFinishing);
        // Picking positions 1 and 3 stores "101,103".
        assertEquals("101,103", PreferencesUtils.getPreferences(App.getContext(), "READ_LIKE", ""));

        // The splash finishes only once the picker has closed, and its last started intent leads
        // to the main screen.
        TestSupport.waitFor(() -> splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void skippingThePickerStillLands() {
        splash.setup();
        open(next(), SplashXieYiDialogActivity.class).findViewById(R.id.account_exception_login).performClick();
        TestSupport.waitFor(() -> PreferencesUtils.isLogin(App.getContext()));
        ReadLikeSelectActivity picker = open(next(), ReadLikeSelectActivity.class);
        picker.findViewById(R.id.read_like_tiaoguo).performClick();
        // Skipping stores a flag instead of labels, and the launch still ends on the main screen.
        assertTrue(PreferencesUtils.getPreferences(App.getContext(), "READ_LIKE_TIAOGUO", false));
        TestSupport.waitFor(() -> splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void exitTwiceQuitsTheApp() {
        // The old manager is saved so the finally block can restore it for later tests.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The status is recorded before the throw, and the SecurityException keeps
                // System.exit from ending the test JVM.
                exitStatus[0] = status;
                throw new SecurityException("exit trapped by the test");
            }

            // The empty override allows every other permission check, including resetting the
            // manager in the finally block.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            splash.setup();
            SplashXieYiDialogActivity consent = open(next(), SplashXieYiDialogActivity.class);
            consent.findViewById(R.id.account_exception_exit).performClick();
            // Declining opens a second consent screen; the test polls until its intent exists.
            TestSupport.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
            SplashXieYiDialogTwoActivity second = open(next(), SplashXieYiDialogTwoActivity.class);
            TextView text = second.findViewById(R.id.splash_xieyi_content);
            assertTrue(text.getText().toString().startsWith("您需要同意本隐私保护政策"));

            second.findViewById(R.id.account_exception_exit).performClick();
            // Declining again exits with status 0.
            TestSupport.waitFor(() -> exitStatus[0] == 0);
            assertTrue(splash.get().isFinishing());
            assertTrue(PreferencesUtils.getSplashXieyi(App.getContext()));
            // The consent flag is still set and no user was created, since the user never agreed.
            assertTrue(server.list("users").isEmpty());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** A device the server knows gets its guest back, with the labels and reader settings it holds. */
    @Test
    public void aKnownDeviceLogsInItsGuestAndGetsItsSettingsBack() throws Exception {
        // The server already holds a guest linked to device "device-1", with labels, page mode and
        // text size.
        server.list("users").add(JsonParser.parseString("{userId:'100007',le_money:'5',le_integral:'0',"
                + "read_lable:'102',phone:'',pageModel:1,textSize:40,os:{anid:'device-1'}}"));
        // A false consent flag means the user agreed on an earlier launch, so the splash skips the
        // consent screen.
        PreferencesUtils.savePreferencesSplashXieyi(App.getContext(), false);
        // The device id is put in the shared OSUtils map so the login request carries it; the
        // finally block removes it so it does not leak into later tests.
        OSUtils.json_mac.put("anid", "device-1");
        try {
            splash.setup();
            TestSupport.waitFor(() -> splash.get().isFinishing());
        } finally {
            OSUtils.json_mac.remove("anid");
        }
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("100007", PreferencesUtils.getPreferences(App.getContext(), "USER_ID", ""));
        assertEquals("102", PreferencesUtils.getPreferences(App.getContext(), "READ_LIKE", ""));
        assertEquals(1, ReadSettingManager.getInstance().getPageMode());
        assertEquals(40, ReadSettingManager.getInstance().getTextSize());
        // The user count stays at one, so the known guest was reused and none created.
        assertEquals(1, server.list("users").size());
    }

    @Test
    public void returningUserGoesStraightOnAndLandsWithTheServerDown() {
        PreferencesUtils.savePreferencesSplashXieyi(App.getContext(), false);
        PreferencesUtils.savePreferences(App.getContext(), "READ_LIKE", "101");
        // The server is stopped before launch, so every request fails, yet the splash still routes
        // on.
        TestSupport.stopServer();

        splash.setup();
        TestSupport.waitFor(() -> splash.get().isFinishing());
        // With 0 as the default, reading 1 shows the splash wrote this value itself.
        assertEquals(1, PreferencesUtils.getPreferences(App.getContext(), "SPLASHN_YOUKE", 0));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
