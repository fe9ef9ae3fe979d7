/*
 * Seeds user "100001" with a balance of 5, marks them as the current user, opens the reader on
 * book "1" and waits for its chapter list before each test. The tests cover the chapter list and a
 * failing download, locally saved chapters and the jump to the end screen at the last chapter, the
 * VIP purchase gated by balance, and the auto-read and text-size settings. Server-side lists
 * confirm which requests were sent.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.model.local.BookRepository;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader on book "1" of the book server stand-in, as a guest opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    private BookServer server;
    /**
     * The same object sits in the server's users list, so the tests change the balance by editing
     * it and read back the settings the reader uploads.
     */
    private JsonObject user;
    /**
     * Kept so tearDown can take the reader through pause, stop and destroy before the server goes
     * down.
     */
    private ActivityController<ReadActivity> controller;
    private ReadActivity reader;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        user = new JsonObject();
        user.addProperty("userId", "100001");
        user.addProperty("le_money", "5");
        server.list("users").add(user);
        // The reader takes the account from this saved preference, which ties it to the seeded
        // user.
        PreferencesUtils.savePreferences(App.getContext(), "USER_ID", "100001");
        Intent intent = new Intent(App.getContext(), ReadActivity.class)
                .putExtra("bookId", "1").putExtra("title", "书");
        controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        reader = controller.get();
        ListView list = reader.findViewById(R.id.read_lv_category);
        // The chapter list arrives asynchronously, and every test clicks chapters by position, so
        // setUp waits for the adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @After
    public void tearDown() {
        // Destroying the reader first stops its requests while the server still answers.
        controller.pause().stop().destroy();
        TestSupport.stopServer();
    }

    private void openChapter(int position) {
        ListView list = reader.findViewById(R.id.read_lv_category);
        // Passes a null view and uses the position as the item id too, which is enough to trigger
        // the list's item handler.
        list.performItemClick(null, position, position);
    }

    private String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterListLoadsAndADownloadedChapterFailsToDecrypt() {
        ListView list = reader.findViewById(R.id.read_lv_category);
        // Book "1" has three chapters; the third one's title carries the VIP mark.
        assertEquals(3, list.getCount());
        assertEquals("第三章 名动一方 VIP", list.getItemAtPosition(2));
        assertEquals("乐豆余额：5", text(R.id.read_tv_balance));
        assertEquals("剩余阅读时间：60分钟", text(R.id.read_tv_shengyu));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_tv_banner).getVisibility());
        // Opening the reader alone sends one readVideoTypes request.
        assertEquals(1, server.list("readVideoTypes").size());

        openChapter(0);
        // Chapter 0 is not saved locally, so it is downloaded; its body fails to decrypt and the
        // status switches to the retry prompt.
        TestSupport.waitFor(() -> text(R.id.read_tv_status).equals("加载失败，点击重试"));
        // The download request names the chapter "1-1".
        assertEquals("1-1", server.list("readChapters").get(0).getAsJsonObject().get("chapterId").getAsString());
    }

    @Test
    public void savedChapterShowsAndTheBookEndOpensTheEndScreen() {
        // Saving the body locally under the book id and chapter title lets the chapter show
        // without a download.
        BookRepository.getInstance().saveChapterInfo("1", "第二章 山中奇遇", "山洞里藏着一本无名的书。");
        openChapter(1);
        TestSupport.waitFor(() -> reader.findViewById(R.id.read_sv_content).getVisibility() == View.VISIBLE);
        assertEquals("山洞里藏着一本无名的书。", text(R.id.read_tv_content));

        BookRepository.getInstance().saveChapterInfo("1", "第三章 名动一方", "三年之后。");
        reader.findViewById(R.id.read_tv_next).performClick();
        TestSupport.waitFor(() -> text(R.id.read_tv_title).equals("第三章 名动一方"));
        // Next on the last chapter starts the end screen at once, so the intent is read without
        // waiting.
        reader.findViewById(R.id.read_tv_next).performClick();
        Intent end = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadEndWDJTestActivity.class.getName(), end.getComponent().getClassName());
        // The end screen receives the book id under the "id" key.
        assertEquals("1", end.getStringExtra("id"));
    }

    @Test
    public void vipChapterIsRefusedOnTooLittleBalanceAndBoughtWithEnough() {
        openChapter(2);
        TestSupport.waitFor(() -> reader.findViewById(R.id.read_ll_vip).getVisibility() == View.VISIBLE);
        reader.findViewById(R.id.read_btn_vip_buy).performClick();
        TestSupport.waitFor(() -> "乐豆不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // The refused purchase leaves the server balance at 5.
        assertEquals("5", user.get("le_money").getAsString());

        // Raising the balance to 25 lets the purchase go through; the balance then read back is
        // 15, so the chapter cost 25 − 15 = 10.
        user.addProperty("le_money", "25");
        reader.findViewById(R.id.read_btn_vip_buy).performClick();
        // Bought: the body fails to decrypt, so the offer stays and the balance is read anew.
        TestSupport.waitFor(() -> text(R.id.read_tv_balance).equals("乐豆余额：15"));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_ll_vip).getVisibility());
        // Exactly one purchase is stored, so the refused first attempt recorded none.
        assertEquals(1, server.list("vipChapters").size());
    }

    @Test
    public void autoReadSpeedAndTextSizeAreSaved() {
        reader.findViewById(R.id.read_tv_auto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The banner goes away while the auto-read dialog is open.
        TestSupport.waitFor(() -> reader.findViewById(R.id.read_tv_banner).getVisibility() == View.GONE);
        dialog.findViewById(R.id.read_Speech_tv_fast).performClick();
        // The fast button sets the auto-read interval to 9, and the dialog's label shows the same
        // value.
        assertEquals(9, ReadSettingManager.getInstance().getReadAuto());
        assertEquals("当前翻页速度:9秒", ((TextView) dialog.findViewById(R.id.read_Speech_tv_timer)).getText().toString());
        dialog.findViewById(R.id.read_Speech_tv_exit).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());

        reader.findViewById(R.id.read_tv_font_plus).performClick();
        // Enlarging the text uploads the settings to the user's record; the wait ends once
        // textSize appears, then 22 and page mode 0 are checked.
        TestSupport.waitFor(() -> user.has("textSize"));
        assertEquals(22, user.get("textSize").getAsInt());
        assertEquals(0, user.get("pageModel").getAsInt());
    }
}
