package com.example.lefee.ireader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.ui.fragment.FuLiFragment;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/**
 * Jobs 13 and 14: the welfare tab's rewards, invite rewards, recharge, withdraw and the wallet
 * records, as a freshly logged-in (phone) user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private BookServer server;
    private String userId;
    private final Context context = App.getContext();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        LoginBean user = RemoteRepository.getInstance()
                .YouKeLogin(RequestBody.create(MediaType.parse("application/json"), "{}")).blockingGet();
        userId = user.getUserId();
        PreferencesUtils.savePreferences(context, "USER_ID", userId);
        PreferencesUtils.savePreferences(context, "if_online", true);
        PreferencesUtils.savePreferences(context, "youke_if_online", true);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private String balance() {
        return server.find("users", "userId", userId).get("le_money").getAsString();
    }

    private static String row(ListView list, int position) {
        return String.valueOf(list.getAdapter().getItem(position));
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void welfareTabClaimRaisesTheBalanceOnce() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FuLiFragment()).commitNow();
        ListView list = host.findViewById(R.id.fuli_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("新用户阅读奖励  +300  领取", row(list, 0));

        tap(list, 0);
        waitForToast("领取成功 +300");
        TestSupport.waitFor(() -> row(list, 0).endsWith("已领取"));
        assertEquals("300", balance());

        tap(list, 0);
        waitForToast("已领取");
        assertEquals("300", balance());
    }

    @Test
    public void inviteRewardsShow() {
        JsonObject invite = new JsonObject();
        invite.addProperty("userId", userId);
        invite.addProperty("name", "书友");
        invite.addProperty("ledou", 50);
        invite.addProperty("time", "2024-05-01");
        server.list("invites").add(invite);

        Activity screen = Robolectric.buildActivity(MeFriendsRecordActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.me_friends_total);
        TestSupport.waitFor(() -> total.length() > 0);
        assertEquals("已邀请1人，获得50乐豆", total.getText().toString());
        assertEquals("书友  +50  2024-05-01", row(screen.findViewById(R.id.me_friends_list), 0));
    }

    @Test
    public void rechargePlacesAnUnpaidOrder() {
        Activity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.recharge_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("600乐豆  ￥6", row(list, 0));

        tap(list, 0);
        TextView order = screen.findViewById(R.id.recharge_order);
        TestSupport.waitFor(() -> order.length() > 0);
        assertEquals("订单R1  ￥6  未支付", order.getText().toString());
        assertEquals(0, server.list("rechargeOrders").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("0", balance());
    }

    @Test
    public void withdrawNeedsAlipayAndABalanceThatCoversIt() {
        server.find("users", "userId", userId).addProperty("le_money", "500");
        Activity screen = Robolectric.buildActivity(TxActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.tx_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        tap(list, 0);
        waitForToast("请先填写支付宝信息");
        screen.<TextView>findViewById(R.id.tx_alyname).setText("张三");
        screen.<TextView>findViewById(R.id.tx_alycode).setText("zs@example.com");
        screen.findViewById(R.id.tx_save).performClick();
        waitForToast("保存成功");

        tap(list, 1);
        waitForToast("余额不足");
        assertEquals("500", balance());

        tap(list, 0);
        waitForToast("提现成功");
        assertEquals("200", balance());
        assertEquals("200", screen.<TextView>findViewById(R.id.tx_balance).getText().toString());
        assertEquals(1, server.list("cashouts").size());
    }

    @Test
    public void recordsListTheCashOutsAndPageOn() {
        for (int i = 0; i < 11; i++) {
            JsonObject cashout = new JsonObject();
            cashout.addProperty("userId", userId);
            cashout.addProperty("egold", 300);
            cashout.addProperty("cash", 3);
            cashout.addProperty("alycode", "zs@example.com");
            cashout.addProperty("time", "2024-05-" + (10 + i));
            server.list("cashouts").add(cashout);
        }
        Activity screen = Robolectric.buildActivity(MyWalletDetailActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.wallet_detail_list);
        TestSupport.waitFor(() -> list.getCount() == 10);
        assertEquals("2024-05-20  提现￥3  -300乐豆  zs@example.com", row(list, 0));

        screen.findViewById(R.id.wallet_detail_more).performClick();
        TestSupport.waitFor(() -> list.getCount() == 11);
        assertEquals("2024-05-10  提现￥3  -300乐豆  zs@example.com", row(list, 10));
        screen.findViewById(R.id.wallet_detail_more).performClick();
        waitForToast("没有更多了");
    }
}
