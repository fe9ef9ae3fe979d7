/*
 * Drives the main screen as logged-in user "600" against a fresh book server per test. It clicks
 * the bottom tabs and checks which tab fragment is visible by its "tab" + index tag. It then opens
 * About from the Me tab and waits for the server to hold one page-visit record that later gains an
 * end field.
 */
package com.example.lefee.ireader.ui.activity;

import android.os.Looper;
import android.view.View;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.fragment.MeFragmentTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs, its unread dot and the page tracking it reports to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees only the records it causes.
     */
    private BookServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * findFragmentByTag returns null for a tag never added, so asking about such a tab throws a
     * NullPointerException instead of returning false.
     */
    private static boolean shown(MainActivity main, int tab) {
        return !main.getSupportFragmentManager().findFragmentByTag("tab" + tab).isHidden();
    }

    @Test
    public void tabsSwitchAndPagesAreReported() {
        MainActivity main = MeFragmentTest.startAs(server, "600", false);
        assertTrue(shown(main, MainActivity.TAB_ME));
        assertFalse(shown(main, MainActivity.TAB_BOOKSTORE));
        // The server holds a notice for everyone, so the Me tab's dot shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_me_tip).getVisibility());

        main.findViewById(R.id.main_tab_bookshelf).performClick();
        // Runs the posted fragment transaction so the hidden flags are current before the asserts
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, MainActivity.TAB_BOOKSHELF));
        assertFalse(shown(main, MainActivity.TAB_ME));
        main.findViewById(R.id.main_tab_bookstore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, MainActivity.TAB_BOOKSTORE));

        // About posts its enter and end messages; the main screen reports both.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class,
                MeFragmentTest.click(main, R.id.linear_me_about)).setup();
        // The enter message is posted asynchronously, so the test polls until exactly one visit is
        // stored.
        TestSupport.waitFor(() -> server.list("pageVisits").size() == 1);
        about.pause().stop().destroy();
        // The record is fetched once, so the wait on "end" passes only if the end message adds
        // that field to this same stored object.
        JsonObject visit = server.list("pageVisits").get(0).getAsJsonObject();
        TestSupport.waitFor(() -> visit.has("end"));
        assertEquals("关于我们", visit.get("page_name").getAsString());
        assertEquals("600", visit.get("userId").getAsString());
    }
}
