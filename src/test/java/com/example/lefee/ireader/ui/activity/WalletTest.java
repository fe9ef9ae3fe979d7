/*
 * Logs in a fresh guest straight through RemoteRepository, saves it as a phone-logged-in online
 * user, and opens the main screen for each test. The tests go through the welfare tab claim and
 * the Me tab's invite, sign-in, recharge, withdraw and records screens. MeFragmentTest.open taps a
 * row and returns the started screen. Lists are compared by each adapter item's text, and balances
 * are read from the server's user record, not the UI.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.event.QianDaoBuQianMessage;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.ui.dialog.QianDaoBuQianDialog;
import com.example.lefee.ireader.ui.dialog.QianDaoVideoDialog;
import com.example.lefee.ireader.ui.fragment.MeFragmentTest;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rewards and the wallet from the main screen, as a new phone-logged-in user meets them: the
 * welfare tab, and the Me tab's invite, sign-in, recharge, withdraw and records rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private BookServer server;
    private String userId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The guest login blocks on an empty JSON body, so setUp holds the new user id before any
        // screen starts.
        LoginBean user = RemoteRepository.getInstance()
                .YouKeLogin(RequestBody.create(MediaType.parse("application/json"), "{}")).blockingGet();
        userId = user.getUserId();
        Context context = App.getContext();
        PreferencesUtils.savePreferences(context, "USER_ID", userId);
        // These preferences make the main screen start as a logged-in user and skip the login and
        // guest flows.
        PreferencesUtils.savePreferences(context, "SPLASHN_YOUKE", 0);
        PreferencesUtils.savePreferences(context, "if_online", true);
        PreferencesUtils.savePreferencesPHONE_login(context, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private String balance() {
        // Reads the balance from the server's copy of the user, so the tests check what was stored
        // rather than what a screen shows.
        return server.find("users", "userId", userId).get("le_money").getAsString();
    }

    private static ListView loaded(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Waits for both an adapter and at least one row, since rows load after the adapter may be
        // set.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        return list;
    }

    private static String row(ListView list, int position) {
        // Turns the adapter item into a string, so rows are compared by their display text.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    private static void tap(ListView list, int position) {
        // Passes a null view and uses the position as the id, which is enough to run the list's
        // item handler.
        list.performItemClick(null, position, position);
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String title(Dialog dialog) {
        return dialog.<TextView>findViewById(R.id.qiandao_dialog_title).getText().toString();
    }

    @Test
    public void welfareTabClaimRaisesTheMeTabBalanceOnce() {
        main.findViewById(R.id.main_tab_fuli).performClick();
        ListView list = loaded(main, R.id.fuli_list);
        // The first row offers a 300 reward to new users.
        assertEquals("新用户阅读奖励  +300  领取", row(list, 0));

        tap(list, 0);
        waitForToast("领取成功 +300");
        TextView meBalance = main.findViewById(R.id.ledou);
        // The claim also raises the balance on the Me tab, which the test waits for.
        TestSupport.waitFor(() -> "300".equals(meBalance.getText().toString()));
        TestSupport.waitFor(() -> row(list, 0).endsWith("已领取"));

        tap(list, 0);
        waitForToast("已领取");
        // A second tap only repeats the claimed toast; the server balance stays 300, so the reward
        // was paid once.
        assertEquals("300", balance());
    }

    @Test
    public void inviteRewardsShow() {
        JsonObject invite = new JsonObject();
        invite.addProperty("userId", userId);
        invite.addProperty("name", "书友");
        invite.addProperty("ledou", 50);
        // Seeded under this user's id, the invite row joins name, amount and time with two spaces,
        // and the total line counts one friend and 50.
        invite.addProperty("time", "2024-05-01");
        server.list("invites").add(invite);

        Activity screen = MeFragmentTest.open(main, R.id.linear_me_Invite_friends, MeFriendsRecordActivity.class);
        assertEquals("书友  +50  2024-05-01", row(loaded(screen, R.id.me_friends_list), 0));
        assertEquals("已邀请1人，获得50乐豆", screen.<TextView>findViewById(R.id.me_friends_total).getText().toString());
    }

    @Test
    public void signInShowsItsDialogsAndMakesUpADay() {
        Activity screen = MeFragmentTest.open(main, R.id.me_Invite_qiandao, QianDaoLiActivity.class);
        ListView list = loaded(screen, R.id.qiandao_list);
        // The sign-in list holds seven days.
        assertEquals(7, list.getCount());

        // Tapping day 0 signs in at once, marks the row and opens the video dialog titled as a
        // success.
        tap(list, 0);
        Dialog signed = ShadowDialog.getLatestDialog();
        assertTrue(signed instanceof QianDaoVideoDialog && signed.isShowing());
        assertEquals("签到成功", title(signed));
        assertTrue(row(list, 0).endsWith("已签到"));
        signed.findViewById(R.id.dialog_qiandao_bt).performClick();
        // Its button asks for a video, which fails to load in this setup and shows a toast.
        waitForToast("视频加载失败");

        // The leading ten characters of row 1 name the missed day, used both in the dialog title
        // and in the make-up message.
        String day = row(list, 1).substring(0, 10);
        tap(list, 1);
        Dialog buQian = ShadowDialog.getLatestDialog();
        assertTrue(buQian instanceof QianDaoBuQianDialog);
        assertEquals("补签" + day, title(buQian));
        // Posting the make-up message on RxBus acts as if the dialog's make-up step had finished,
        // which marks the row signed and shows the success dialog.
        RxBus.getInstance().post(new QianDaoBuQianMessage(day));
        TestSupport.waitFor(() -> row(list, 1).endsWith("已签到"));
        assertEquals("补签成功", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void rechargePlacesAnUnpaidOrder() {
        Activity screen = MeFragmentTest.open(main, R.id.linear_me_chongzhiledou, RechargeActivity.class);
        ListView list = loaded(screen, R.id.recharge_list);
        // The first option costs 6 for 600.
        assertEquals("600乐豆  ￥6", row(list, 0));

        tap(list, 0);
        TextView order = screen.findViewById(R.id.recharge_order);
        TestSupport.waitFor(() -> order.length() > 0);
        assertEquals("订单R1  ￥6  未支付", order.getText().toString());
        // The order is saved with status 0 and no money is added, so the balance stays "0".
        assertEquals(0, server.list("rechargeOrders").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("0", balance());
    }

    @Test
    public void withdrawNeedsAlipayAndABalanceThatCoversIt() {
        // The balance is set to 500 before the screen opens, so the screen reads 500.
        server.find("users", "userId", userId).addProperty("le_money", "500");
        Activity screen = MeFragmentTest.open(main, R.id.linear_me_tx, TxActivity.class);
        ListView list = loaded(screen, R.id.tx_list);

        tap(list, 0);
        // Any withdrawal is refused until payment account details are saved.
        waitForToast("请先填写支付宝信息");
        screen.<TextView>findViewById(R.id.tx_alyname).setText("张三");
        screen.<TextView>findViewById(R.id.tx_alycode).setText("zs@example.com");
        screen.findViewById(R.id.tx_save).performClick();
        waitForToast("保存成功");

        tap(list, 1);
        // Option 1 costs more than the 500 balance, so it is refused and nothing is taken.
        waitForToast("余额不足");
        assertEquals("500", balance());

        tap(list, 0);
        waitForToast("提现成功");
        // Option 0 takes 500 − 200 = 300, and the screen's balance shows 200 as well.
        assertEquals("200", balance());
        assertEquals("200", screen.<TextView>findViewById(R.id.tx_balance).getText().toString());
        assertEquals(1, server.list("cashouts").size());
    }

    @Test
    public void recordsListTheCashOutsAndPageOn() {
        // Eleven cash-outs are seeded, one more than the first page shows.
        for (int i = 0; i < 11; i++) {
            JsonObject cashout = new JsonObject();
            cashout.addProperty("userId", userId);
            cashout.addProperty("egold", 300);
            cashout.addProperty("cash", 3);
            cashout.addProperty("alycode", "zs@example.com");
            cashout.addProperty("time", "2024-05-" + (10 + i));
            server.list("cashouts").add(cashout);
        }
        TextView meBalance = main.findViewById(R.id.ledou);
        // Waits until the Me tab shows a balance before opening records from it.
        TestSupport.waitFor(() -> meBalance.length() > 0);
        Activity screen = MeFragmentTest.open(main, R.id.linear_me_jilu, MyWalletDetailActivity.class);
        ListView list = loaded(screen, R.id.wallet_detail_list);
        assertEquals(10, list.getCount());
        // The newest record, the last one seeded, comes first.
        assertEquals("2024-05-20  提现￥3  -300乐豆  zs@example.com", row(list, 0));

        screen.findViewById(R.id.wallet_detail_more).performClick();
        TestSupport.waitFor(() -> list.getCount() == 11);
        // "More" loads the eleventh record, the first one seeded, at position 10; a further "more"
        // finds nothing and shows the toast.
        assertEquals("2024-05-10  提现￥3  -300乐豆  zs@example.com", row(list, 10));
        screen.findViewById(R.id.wallet_detail_more).performClick();
        waitForToast("没有更多了");
    }
}
