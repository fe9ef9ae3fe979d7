/*
 * Robolectric tests of the Me tab for guest, phone and WeChat users, run against the BookServer
 * that setUp starts. startAs seeds a server user and the login preferences, then opens
 * MainActivity on the Me tab and waits for the fetched name. Tests change that user's fields on
 * the server and make the fragment fetch again, either by pulling the scroll content through pull
 * or by posting an RxBus event. They then check the labels, the started intents, the preferences
 * and the ACache entries. The helpers click, open and text are public and static, so other tests
 * can reuse them with their own server.
 */
package com.example.lefee.ireader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.biometricdemo.ACache;
import com.example.lefee.ireader.event.JieChuZhiWenMessage;
import com.example.lefee.ireader.ui.activity.*;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import bookserver.BookServer;
import signin.WeChatSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab as a guest and as a phone user meet it, against the book server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * setUp sets this before each test, and tests add users and releases to its lists.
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

    /** A user the server knows and the app has logged in (phone or guest), on the Me tab. */
    public static MainActivity startAs(BookServer server, String userId, boolean phone) {
        // The name is "读者" followed by the id, which is what startAs later waits to see on screen.
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("name", "读者" + userId);
        user.addProperty("le_money", "12");
        server.list("users").add(user);
        // The preferences are written before the activity is built, because MainActivity reads the
        // login state during setup.
        PreferencesUtils.savePreferences(App.getContext(), "USER_ID", userId);
        PreferencesUtils.savePreferences(App.getContext(), "if_online", true);
        PreferencesUtils.savePreferences(App.getContext(), "SPLASHN_YOUKE", 0);
        PreferencesUtils.savePreferencesPHONE_login(App.getContext(), phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Seeing the server's name confirms the fragment has fetched this user, not just read
        // local state.
        TestSupport.waitFor(() -> text(main, R.id.text_name).equals("读者" + userId));
        return main;
    }

    public static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing.
     */
    public static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the Me tab's row and starts the screen it opens, which must be of the type. */
    public static <T extends Activity> T open(MainActivity main, int row, Class<T> type) {
        Intent intent = click(main, row);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Pulls the content down as a finger would, far enough to refresh, and lets the spinner settle. */
    private static void pull(View view) {
        // All events share one down time, which marks them as a single gesture.
        long t = SystemClock.uptimeMillis();
        // The finger travels from y 50 to y 900, an 850-pixel drag, with moves 20 ms apart, then
        // lifts at 100 ms.
        float[] ys = {50, 80, 400, 900};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 900, 0));
        // The spinner's animation ends on the next two drawn frames (set back past its length); its
        // end starts the refresh.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getAnimation() != null) {
                child.getAnimation().setStartTime(view.getDrawingTime() - 1000);
            }
        }
        // The view must already be laid out, because Bitmap.createBitmap throws for a zero width
        // or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
    }

    @Test
    public void guestLoginFromTheErrorViewShowsTheServersNameAndBalanceAndPullReloads() throws Exception {
        // The splash's guest login failed (SPLASHN_YOUKE unset) and the server is down.
        TestSupport.stopServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper is advanced 800 ms so that delayed work, including showing the error
        // view, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_error).getVisibility());
        // The fragment tagged tab3 is already shown, although no tab was clicked.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab3").isHidden());

        // While the server is still down, a retry only toasts, and the error view stays.
        main.findViewById(R.id.me_error_click).performClick();
        TestSupport.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_error).getVisibility());

        // The server is back (same bus, so the screens keep hearing each other).
        BookServer restarted = BookServer.start();
        try {
            main.findViewById(R.id.me_error_click).performClick();
            TestSupport.waitFor(() -> text(main, R.id.text_name).startsWith("游客"));
            // The guest login created this user on the server, as the first entry of the list.
            JsonObject user = restarted.list("users").get(0).getAsJsonObject();
            assertEquals(user.get("name").getAsString(), text(main, R.id.text_name));
            assertEquals("0", text(main, R.id.ledou));
            assertEquals(View.GONE, main.findViewById(R.id.me_error).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.main_me_tip).getVisibility());
            assertEquals("账号登录", text(main, R.id.me_exit_tv));

            // Only the server's copy changes here. The screen shows 30 only after the pull makes
            // it fetch again.
            user.addProperty("le_money", "30");
            pull(((ViewGroup) main.findViewById(R.id.mefragment_scroll)).getChildAt(0));
            TestSupport.waitFor(() -> text(main, R.id.ledou).equals("30"));
            // The fetched balance is also stored in the preferences under USER_ld.
            assertEquals("30", PreferencesUtils.getPreferences(App.getContext(), "USER_ld", ""));
        } finally {
            restarted.stop();
        }
    }

    @Test
    public void aForcedReleaseOpensTheUpdateDialog() {
        // force:1 marks the release as forced. The update text becomes the dialog's message,
        // checked below.
        server.list("releases").add(JsonParser.parseString("{version:'1.7.0',update_str:'修复了已知问题',apk_url:'',force:1}"));
        startAs(server, "600", false);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("修复了已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void phoneUserLogsOutToAGuest() {
        MainActivity main = startAs(server, "500", true);
        assertEquals("退出登录", text(main, R.id.me_exit_tv));
        assertEquals("修改资料 >", text(main, R.id.kkkkk));
        // A phone user opens QSNDescActivity from the youth-mode row, where a guest only gets a
        // toast.
        assertEquals(QSNDescActivity.class.getName(), click(main, R.id.linear_me_yuyan).getComponent().getClassName());

        main.findViewById(R.id.linear_me_exit).performClick();
        // The user id changes first, and the guest name comes after a later fetch, so the two are
        // awaited separately.
        TestSupport.waitFor(() -> !PreferencesUtils.getUserId(App.getContext()).equals("500"));
        TestSupport.waitFor(() -> text(main, R.id.text_name).startsWith("游客"));
        assertFalse(PreferencesUtils.isPhoneLogin(App.getContext()));
        assertEquals("账号已退出登录，重新回到游客状态", ShadowToast.getTextOfLatestToast());
        assertEquals("账号登录", text(main, R.id.me_exit_tv));
        assertEquals("点击登录 >", text(main, R.id.kkkkk));
    }

    @Test
    public void fingerprintBindingIsSplitIntoTheCache() {
        MainActivity main = startAs(server, "501", false);
        ACache cache = ACache.get(App.getContext());
        // At first the user has no fingerPWD, and the cache holds empty strings.
        TestSupport.waitFor(() -> "".equals(cache.getAsString("iv")));

        JsonObject user = server.find("users", "userId", "501");
        // The value is split at "ldwx". Here "AAA" goes to pwdEncode and "BBB" goes to iv.
        user.addProperty("fingerPWD", "AAAldwxBBB");
        // Posting this event makes the fragment fetch the user again and re-split the value.
        RxBus.getInstance().post(new JieChuZhiWenMessage());
        TestSupport.waitFor(() -> "BBB".equals(cache.getAsString("iv")));
        assertEquals("AAA", cache.getAsString("pwdEncode"));

        // No separator: both halves are blanked.
        user.addProperty("fingerPWD", "AAA");
        RxBus.getInstance().post(new JieChuZhiWenMessage());
        TestSupport.waitFor(() -> "".equals(cache.getAsString("iv")));
        assertEquals("", cache.getAsString("pwdEncode"));
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = startAs(server, "502", false);
        // Each call consumes its own started intent, so a row that started nothing would show up
        // as a null.
        assertEquals(NoticeActivity.class.getName(), click(main, R.id.me_xiaoxi).getComponent().getClassName());
        assertEquals(QuanZiActivity.class.getName(), click(main, R.id.linear_me_quanzi).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(main, R.id.ll_me_help).getComponent().getClassName());
        assertEquals(QianDaoLiActivity.class.getName(), click(main, R.id.me_Invite_qiandao).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(main, R.id.linear_me_about).getComponent().getClassName());
        assertEquals(ZhangHaoAnQuanActivity.class.getName(), click(main, R.id.linear_me_zhanghaoanquan).getComponent().getClassName());
        assertEquals(MyWalletDetailActivity.class.getName(), click(main, R.id.linear_me_jilu).getComponent().getClassName());
        assertEquals(BangDingSJActivity.class.getName(), click(main, R.id.linear_me_vip).getComponent().getClassName());

        // A guest may not open youth mode.
        assertEquals(null, click(main, R.id.linear_me_yuyan));
        assertEquals("游客不能开启青少年模式，请登录", ShadowToast.getTextOfLatestToast());

        // The user info row opens the data screen, which shows this user's name.
        MyDataSettingActivity data = open(main, R.id.user_info_layout, MyDataSettingActivity.class);
        assertTrue(((TextView) data.findViewById(R.id.me_page_text)).getText().toString().contains("读者502"));

        main.findViewById(R.id.linear_me_read_setting).performClick();
        // The read-setting row stores isAutoRead as true in the preferences.
        assertTrue(PreferencesUtils.getPreferences(App.getContext(), "isAutoRead", false));

        // A record URL from the server opens the web records instead.
        JsonObject user = server.find("users", "userId", "502");
        user.addProperty("rc_url", "http://127.0.0.1:8765/pages/yinsibaohu.html");
        user.addProperty("le_money", "31");
        // The balance going to 31 shows that the new fetch, and with it rc_url, has arrived before
        // the records row is clicked.
        pull(((ViewGroup) main.findViewById(R.id.mefragment_scroll)).getChildAt(0));
        TestSupport.waitFor(() -> text(main, R.id.ledou).equals("31"));
        assertEquals(MyWalletDetailWebViewActivity.class.getName(), click(main, R.id.linear_me_jilu).getComponent().getClassName());

        main.findViewById(R.id.linear_me_mianfeiling).performClick();
        // The main looper is idled so the fragment transaction that switches tabs runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab2").isHidden());
    }

    @Test
    public void clearCacheShowsTheCachesSizeAndEmptiesItButTheFingerprintKeys() throws Exception {
        // This places 2048 bytes in the cache directory where the screen measures its size.
        File image = new File(App.getContext().getCacheDir(), "image_manager_disk_cache/a.0");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[2048]);
        MainActivity main = startAs(server, "504", false);
        // The size shown is the platform's formatting of 2048 bytes.
        assertEquals(Formatter.formatFileSize(main, 2048), text(main, R.id.tv_qingchuhuancun));
        ACache cache = ACache.get(App.getContext());
        TestSupport.waitFor(() -> "".equals(cache.getAsString("iv")));
        // The value is set after the login's blanking, so the assertion below can show the
        // clearing left it alone.
        cache.put("iv", "BBB");

        main.findViewById(R.id.ll_me_clean).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // After clearing, the label shows the formatting of zero bytes.
        assertEquals(Formatter.formatFileSize(main, 0), text(main, R.id.tv_qingchuhuancun));
        assertFalse(image.exists());
        assertEquals("BBB", cache.getAsString("iv"));
    }

    @Test
    public void weChatLoginFromMeShowsItsUserAndADeclinedOneChangesNothing() {
        MainActivity main = startAs(server, "505", false);
        JsonObject weChatUser = new JsonObject();
        weChatUser.addProperty("userId", "506");
        weChatUser.addProperty("name", "微信读者");
        weChatUser.addProperty("wx", "wx_device_user");
        server.list("users").add(weChatUser);

        // With no account, the sign-in fails. The finally block restores the account that matches
        // weChatUser's wx field.
        WeChatSignIn.account = null;
        try {
            main.findViewById(R.id.wx_denglu_tv).performClick();
            TestSupport.waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            WeChatSignIn.account = "wx_device_user";
        }
        // The failed attempt leaves the logged-in user as it was.
        assertEquals("505", PreferencesUtils.getUserId(App.getContext()));

        // This time the sign-in returns wx_device_user, which the server maps to user 506.
        main.findViewById(R.id.wx_denglu_tv).performClick();
        TestSupport.waitFor(() -> text(main, R.id.text_name).equals("微信读者"));
        assertEquals("506", PreferencesUtils.getUserId(App.getContext()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingPreferenceFromMeIsSavedOnTheServer() {
        MainActivity main = startAs(server, "503", false);
        ReadLikeSelectActivity picker = open(main, R.id.linear_me_readlike, ReadLikeSelectActivity.class);
        RecyclerView labels = picker.findViewById(R.id.recyclerview);
        // Measuring and laying out creates the view holders, because
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        labels.measure(0, 0);
        labels.layout(0, 0, 1080, 1920);
        // The third label is chosen, and the server is expected to store "102" for it after the
        // sign-in button is clicked.
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.email_sign_in_button).performClick();
        JsonObject user = server.find("users", "userId", "503");
        TestSupport.waitFor(() -> user.has("read_lable") && "102".equals(user.get("read_lable").getAsString()));
    }
}
