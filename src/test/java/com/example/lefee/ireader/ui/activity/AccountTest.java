/*
 * Tests account flows against BookServer: SMS-code login, login by the login_yijian, login_wx and
 * login_zhiwen buttons, register and password reset, binding and changing a phone, and cancelling
 * the account. setUp creates a guest through YouKeLogin and stores its id as the current user, so
 * each test starts as that guest. Helpers type into fields, click and wait for a toast, and read
 * SMS codes straight from the server's smsCodes records. Asserts compare the stored user id and
 * the server's records.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.biometricdemo.ACache;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.ui.fragment.MeFragmentTest;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import signin.OneClickSignIn;
import signin.WeChatSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in (SMS code, one-click, fingerprint, WeChat), register and reset
 * password, bind and change the phone, cancel the account, against the book server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started fresh for each test in setUp.
     */
    private BookServer server;
    /**
     * The user id the guest login returned. Tests compare against it to tell whether login
     * switched users.
     */
    private String guestId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // blockingGet waits for the server's answer, so the guest exists before any screen is
        // built.
        guestId = RemoteRepository.getInstance().YouKeLogin(
                RequestBody.create(MediaType.parse("application/json"), "{}")).blockingGet().getUserId();
        PreferencesUtils.savePreferences(App.getContext(), "USER_ID", guestId);
        PreferencesUtils.savePreferences(App.getContext(), "if_online", true);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone on the screen and answers the code the stand-in sent. */
    private String askCode(Activity activity, int phoneId, int buttonId, String phone) {
        // The phone must be typed before the button is pressed, since the button reads that field.
        type(activity, phoneId, phone);
        click(activity, buttonId, "验证码已发送");
        // The code is read from the server's smsCodes record for that phone rather than from the
        // screen.
        return server.find("smsCodes", "phone", phone).get("code").getAsString();
    }

    /**
     * The toast shadow is cleared first, so the wait only ends on a toast raised by this click.
     * The assertion then checks the first toast that arrived.
     */
    private static void click(Activity activity, int id, String expectedToast) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    private static String userId() {
        return PreferencesUtils.getUserId(App.getContext());
    }

    /** The main screen on its Me tab, as a guest who has been logged in at launch. */
    private ActivityController<MainActivity> meTab() {
        // Set to 0 before MainActivity is built, matching the guest-at-launch state the method
        // comment describes.
        PreferencesUtils.savePreferences(App.getContext(), "SPLASHN_YOUKE", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The Me tab must be selected before its views can be read or clicked.
        main.get().findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    private static String meText(ActivityController<MainActivity> main, int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    @Test
    public void guestLogsInByPhoneAndCode() {
        ActivityController<MainActivity> main = meTab();
        // Before login, the exit row shows the login label.
        assertEquals("账号登录", meText(main, R.id.me_exit_tv));
        LoginActivity login = MeFragmentTest.open(main.get(), R.id.linear_me_exit, LoginActivity.class);
        String code = askCode(login, R.id.login_phone, R.id.login_get_code, "13900000001");
        type(login, R.id.login_code, code);
        click(login, R.id.login_btn, "登录成功");
        assertTrue(login.isFinishing());
        // After a code login the stored user becomes the server's user for that phone, not the
        // guest.
        assertEquals(server.find("users", "phone", "13900000001").get("userId").getAsString(), userId());
        assertFalse(guestId.equals(userId()));
        // The server deletes the code record once the code has been used.
        assertNull("a code serves once", server.find("smsCodes", "phone", "13900000001"));

        // Pause and resume make the Me tab reload the profile. The name then shows the phone once
        // the answer arrives.
        main.pause().resume();
        TestSupport.waitFor(() -> meText(main, R.id.text_name).equals("13900000001"));
        assertEquals("退出登录", meText(main, R.id.me_exit_tv));
    }

    @Test
    public void wrongCodeOrBadPhoneIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = askCode(login, R.id.login_phone, R.id.login_get_code, "13900000001");
        // Picks a code sure to differ from the real one. If the real code is 000000 the test types
        // 111111; otherwise it types 000000.
        type(login, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_btn, "验证码错误");
        assertFalse(login.isFinishing());
        // A refused login leaves the guest as the current user.
        assertEquals(guestId, userId());

        // Three digits fail the phone format check, so no code is requested.
        type(login, R.id.login_phone, "123");
        click(login, R.id.login_get_code, "手机号格式不正确");
    }

    @Test
    public void oneClickWeChatAndFingerprintLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One-click login signs in with OneClickSignIn.simPhone. The test expects the server's
        // user for that phone.
        click(login, R.id.login_yijian, "登录成功");
        String phoneUser = userId();
        assertEquals(server.find("users", "phone", OneClickSignIn.simPhone).get("userId").getAsString(), phoneUser);

        // Each successful login finishes its screen, so a new LoginActivity is built for the next
        // way in.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_wx, "登录成功");
        assertEquals(server.find("users", "wx", WeChatSignIn.account).get("userId").getAsString(), userId());

        // The Me tab keeps the fingerprint key the server holds for the device in ACache.
        server.find("users", "userId", phoneUser).addProperty("fingerPWD", "keyldwxiv");
        // The two ACache entries and the server's fingerPWD value must all be in place before the
        // screen is built.
        ACache.get(App.getContext()).put("pwdEncode", "key");
        ACache.get(App.getContext()).put("iv", "iv");
        ShadowFingerprintManager fingerprints = Shadow.extract(App.getContext().getSystemService(FingerprintManager.class));
        // One enrolled fingerprint lets the fingerprint button go on to the prompt.
        fingerprints.setDefaultFingerprints(1);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_zhiwen, "请验证指纹");
        // Cleared so that a toast shown after authentication cannot be mistaken for the prompt's
        // toast.
        ShadowToast.reset();
        // The shadow calls the success callback. Login then runs asynchronously, so the test waits
        // for the screen to finish.
        fingerprints.authenticationSucceeds();
        TestSupport.waitFor(login::isFinishing);
        assertEquals(phoneUser, userId());
    }

    @Test
    public void signInServicesThatGiveNothingAreSaidSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both sign-in helpers return nothing while these static fields are null.
        OneClickSignIn.simPhone = null;
        WeChatSignIn.account = null;
        try {
            click(login, R.id.login_yijian, "一键登录失败，请使用验证码登录");
            click(login, R.id.login_wx, "微信授权失败");
            // Nothing is set up for fingerprint login in this test, so this button is refused too.
            click(login, R.id.login_zhiwen, "未开通指纹登录");
            assertEquals(guestId, userId());
        } finally {
            // Restored in finally because the fields are static and outlive this test in the same
            // JVM.
            OneClickSignIn.simPhone = "13800000000";
            WeChatSignIn.account = "wx_device_user";
        }
    }

    @Test
    public void registerThenResetPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register row starts RegisterActivity. The intent is kept so a second register screen
        // can be built from it.
        login.findViewById(R.id.login_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String code = askCode(register, R.id.register_phone, R.id.register_get_code, "13900000003");
        type(register, R.id.register_code, code);
        type(register, R.id.register_password, "pw1");
        type(register, R.id.register_confirm_password, "pw2");
        // Mismatched passwords are refused before anything is registered.
        click(register, R.id.register_btn, "两次输入的密码不一致");
        type(register, R.id.register_confirm_password, "pw1");
        click(register, R.id.register_btn, "注册成功");
        assertTrue(register.isFinishing());
        JsonObject user = server.find("users", "phone", "13900000003");
        // The stored password is kept so the reset can be seen to change it.
        String registered = user.get("password").getAsString();

        // The same number cannot be registered twice. The expected toast is asserted even though
        // no code is typed this time.
        register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        askCode(register, R.id.register_phone, R.id.register_get_code, "13900000003");
        click(register, R.id.register_btn, "该手机号已注册");

        login.findViewById(R.id.login_forget).performClick();
        // The forget row starts RegisterActivity as well. The same fields then carry out a
        // password reset.
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        code = askCode(reset, R.id.register_phone, R.id.register_get_code, "13900000003");
        type(reset, R.id.register_code, code);
        type(reset, R.id.register_password, "pw3");
        type(reset, R.id.register_confirm_password, "pw3");
        click(reset, R.id.register_btn, "密码重置成功");
        // user is read again from the same object find returned earlier. This relies on the server
        // handing back its live record.
        assertFalse(registered.equals(user.get("password").getAsString()));
    }

    @Test
    public void guestBindsChangesPhoneThenCancelsAccount() {
        ActivityController<MainActivity> main = meTab();
        // The row with id linear_me_vip opens the bind screen.
        BangDingSJActivity bind = MeFragmentTest.open(main.get(), R.id.linear_me_vip, BangDingSJActivity.class);
        type(bind, R.id.bangding_code, askCode(bind, R.id.bangding_phone, R.id.bangding_get_code, "13900000004"));
        click(bind, R.id.bangding_btn, "绑定成功");
        // Binding a phone keeps the guest's user id and marks the login as a phone login.
        assertEquals(guestId, userId());
        assertTrue(PreferencesUtils.isPhoneLogin(App.getContext()));
        main.pause().resume();
        TestSupport.waitFor(() -> meText(main, R.id.me_exit_tv).equals("退出登录"));

        // The row hands on the phone of the profile the Me tab reloads, which comes after the label.
        Intent[] security = new Intent[1];
        // The click is repeated until the intent carries the bound phone, since the profile reload
        // lands after the label.
        TestSupport.waitFor(() -> "13900000004".equals(
                (security[0] = MeFragmentTest.click(main.get(), R.id.linear_me_zhanghaoanquan)).getStringExtra("phone")));
        ZhangHaoAnQuanActivity anquan = Robolectric.buildActivity(ZhangHaoAnQuanActivity.class, security[0]).setup().get();
        assertEquals("13900000004", ((TextView) anquan.findViewById(R.id.anquan_phone_text)).getText().toString());
        // The change needs a code for the new number, 13900000005, not for the bound one.
        type(anquan, R.id.anquan_code, askCode(anquan, R.id.anquan_phone, R.id.anquan_get_code, "13900000005"));
        click(anquan, R.id.anquan_genghuan, "更换成功");
        assertEquals("13900000005", ((TextView) anquan.findViewById(R.id.anquan_phone_text)).getText().toString());
        // The change is checked on the screen's label and on the server's record.
        assertEquals("13900000005", server.find("users", "userId", guestId).get("phone").getAsString());

        // Cleared so the wait below matches only toasts raised from here on.
        ShadowToast.reset();
        anquan.findViewById(R.id.anquan_zhuxiao).performClick();
        // The Me tab's guest login may toast right after.
        TestSupport.waitFor(() -> ShadowToast.showedToast("账号已注销"));
        assertTrue(anquan.isFinishing());
        // Cancelling deletes the guest's record on the server.
        assertNull(server.find("users", "userId", guestId));
        // The Me tab falls back to the login label and to a non-phone login.
        TestSupport.waitFor(() -> meText(main, R.id.me_exit_tv).equals("账号登录"));
        assertFalse(PreferencesUtils.isPhoneLogin(App.getContext()));
        // The stored id now points to a fresh record, and its name carries the asserted prefix.
        assertTrue(server.find("users", "userId", userId()).get("name").getAsString().startsWith("游客"));
    }

    @Test
    public void aPhoneOfAnotherUserIsNotBound() {
        // The first guest holds the phone, and a second guest becomes the current user who tries
        // to bind it.
        server.find("users", "userId", guestId).addProperty("phone", "13900000006");
        String otherGuest = RemoteRepository.getInstance().YouKeLogin(
                RequestBody.create(MediaType.parse("application/json"), "{}")).blockingGet().getUserId();
        PreferencesUtils.savePreferences(App.getContext(), "USER_ID", otherGuest);
        BangDingSJActivity bind = Robolectric.buildActivity(BangDingSJActivity.class).setup().get();
        type(bind, R.id.bangding_code, askCode(bind, R.id.bangding_phone, R.id.bangding_get_code, "13900000006"));
        // The refused bind leaves the screen open and the phone-login flag false.
        click(bind, R.id.bangding_btn, "该手机号已绑定其他账号");
        assertFalse(bind.isFinishing());
        assertFalse(PreferencesUtils.getPhone_Login(App.getContext()));
    }
}
