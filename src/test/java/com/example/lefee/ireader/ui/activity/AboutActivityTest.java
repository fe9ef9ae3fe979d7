/*
 * Tests the About screen. One test reaches it from the Me tab once the server's version answer has
 * arrived. That test then checks the version label, the up-to-date toast, the three web pages, the
 * review row, the settings row and the network row. Two tests build it bare: one checks the failed
 * version check, and one installs two markets to check the picker.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.fragment.MeFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About, reached from the Me tab with the server's version answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only the first test starts a server, and startServer also resets the bus. This reset
        // gives the other tests a fresh bus too.
        TestSupport.resetBus();
    }

    @After
    public void tearDown() {
        // stopServer does nothing when no server was started, so this teardown suits every test.
        TestSupport.stopServer();
    }

    /**
     * Clicks a row and checks that it opens AboutWebviewActivity. Returns the url extra it
     * carries. The started intent is consumed, so successive calls each see their own row's
     * intent.
     */
    private static String nextUrl(AboutActivity about, int row) {
        about.findViewById(row).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutWebviewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void aboutShowsTheVersionChecksItAndOpensItsPages() throws Exception {
        BookServer server = TestSupport.startServer();
        MainActivity main = MeFragmentTest.startAs(server, "700", false);
        // A one-slot array lets the lambda below store the last intent it got.
        Intent[] intent = new Intent[1];
        // The version answer arrives asynchronously. The row is clicked again on each pass until
        // the intent carries a non-null bean extra.
        TestSupport.waitFor(() -> (intent[0] = MeFragmentTest.click(main, R.id.linear_me_about)).hasExtra("bean")
                && intent[0].getSerializableExtra("bean") != null);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent[0]).setup().get();
        // The label combines the app name with the version from the server's answer.
        assertEquals("乐读小说 1.6.4", ((TextView) about.findViewById(R.id.iv_icon_layout_version)).getText().toString());

        about.findViewById(R.id.about_check_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        assertEquals(about.getString(R.string.mianzeshengming), nextUrl(about, R.id.about_mianze));
        assertEquals(about.getString(R.string.yinsibaohu), nextUrl(about, R.id.about_yinsi));
        assertEquals(about.getString(R.string.yonghufuwu), nextUrl(about, R.id.about_UserProtocol));

        about.findViewById(R.id.haoping_layout).performClick();
        // With no market package installed, the review row only toasts.
        assertEquals("未找到已安装的应用市场", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.about_yinsi_set).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(about).getNextStartedActivity().getAction());

        about.findViewById(R.id.networok_layout).performClick();
        Intent diagnosis = shadowOf(about).getNextStartedActivity();
        NetworkDiagnosisActivity screen = Robolectric.buildActivity(NetworkDiagnosisActivity.class, diagnosis).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.me_page_text)).getText().toString().startsWith("网络已连接"));
    }

    @Test
    public void withoutAVersionAnswerTheCheckFails() {
        // Built without the bean extra, the screen toasts the failure in onCreate already.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本检测失败", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion can only pass on a toast raised by the click.
        ShadowToast.reset();
        about.findViewById(R.id.about_check_version).performClick();
        assertEquals("版本检测失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketPickerListsInstalledMarketsAndOpensTheChosenOne() {
        // Both packages are registered with the shadow package manager before the screen is built.
        for (String market : new String[]{"com.heytap.market", "com.oppo.market"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = market;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = market;
            info.applicationInfo.name = market;
            shadowOf(App.getContext().getPackageManager()).installPackage(info);
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.haoping_layout).performClick();

        // The picker is read from the application's latest PopupWindow.
        PopupWindow picker = shadowOf((android.app.Application) App.getContext()).getLatestPopupWindow();
        View rows = picker.getContentView();
        // Two markets are installed, so row two is shown and row three is hidden.
        assertEquals(View.VISIBLE, rows.findViewById(R.id.two).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.three).getVisibility());
        // Row two opens the second installed market. The intent targets that package with a market
        // details URI for this app's package.
        rows.findViewById(R.id.two).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals("com.oppo.market", market.getPackage());
        assertEquals("market://details?id=com.example.lefee.ireader", market.getDataString());
    }
}
