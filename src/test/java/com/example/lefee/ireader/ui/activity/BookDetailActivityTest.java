/*
 * Tests the book detail screen against BookServer's book data. It checks the title, chapter,
 * recommendation and comment lists and liking a comment. It also checks that adding to the shelf
 * reaches the server, the local BookRepository and the shelf tab, and that a round trip to the
 * reader shows zero reading minutes. An unknown id must show the reload view. Each test runs as
 * user 100001, which setUp adds to the server and stores in preferences.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.model.local.BookRepository;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.google.gson.JsonParser;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * A book's detail, liking a review, adding to the shelf (then on the shelf tab), reading
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private BookServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The user record is added by hand, so calls for 100001 find a matching user on the
        // server.
        server.list("users").add(JsonParser.parseString("{userId:'100001'}"));
        PreferencesUtils.savePreferences(App.getContext(), PreferencesUtils.USER_ID, "100001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * The book is chosen by the id extra. setup() runs the screen through create, start and
     * resume.
     */
    private static ActivityController<BookDetailActivity> open(String bookId) {
        Intent intent = new Intent(App.getContext(), BookDetailActivity.class).putExtra("id", bookId);
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
    }

    @Test
    public void showsTheBookAndLikesAReview() {
        BookDetailActivity activity = open("1").get();
        LinearLayout chapters = activity.findViewById(R.id.book_detail_chapters);
        RecyclerView recommend = activity.findViewById(R.id.book_detail_rv_recommend_book_list);
        LinearLayout comments = activity.findViewById(R.id.book_detail_comments);
        // All three parts load asynchronously, so the test waits until every one is filled.
        TestSupport.waitFor(() -> chapters.getChildCount() == 3 && recommend.getAdapter() != null
                && comments.getChildCount() == 2);
        assertEquals("星辰剑帝", ((TextView) activity.findViewById(R.id.book_detail_tv_title)).getText().toString());
        assertEquals(3, recommend.getAdapter().getItemCount());
        // Each comment row shows its author, text and like count.
        assertEquals("书友甲：剑意十足，好看！（赞 12）", ((TextView) comments.getChildAt(0)).getText().toString());

        comments.getChildAt(0).performClick();
        // A click on the first comment raises its like count by one, from 12 to 13.
        TestSupport.waitFor(() -> ((TextView) comments.getChildAt(0)).getText().toString().endsWith("（赞 13）"));
    }

    @Test
    public void addedToTheShelfShowsOnTheShelfTab() {
        BookDetailActivity activity = open("3").get();
        Button shelf = activity.findViewById(R.id.book_detail_btn_shelf);
        // The title is set once the detail has loaded, so the button is not clicked before then.
        TestSupport.waitFor(() -> "都市神医".equals(activity.getTitle().toString()));
        shelf.performClick();
        // The wait covers both the button's label and two dataCounts records on the server.
        TestSupport.waitFor(() -> "已在书架".equals(shelf.getText().toString()) && server.list("dataCounts").size() == 2);
        assertFalse(shelf.isEnabled());
        // The shelf write to BookRepository is asynchronous as well.
        TestSupport.waitFor(() -> !BookRepository.getInstance().getCollBooks().isEmpty());

        // A new MainActivity reads the shelf from BookRepository, where one book was saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        ViewGroup books = main.findViewById(R.id.book_shelf_list);
        TestSupport.waitFor(() -> books.getChildCount() == 1);
        assertEquals("都市神医  林清风", ((TextView) books.getChildAt(0)).getText().toString());
        // The saved book also carries its chapter list, so the second chapter's title can be read
        // locally.
        assertEquals("第二章 出手", BookRepository.getInstance().getCollBooks().get(0).getBookChapters().get(1).getTitle());
    }

    @Test
    public void timeInTheReaderIsReportedAsReadingTime() {
        ActivityController<BookDetailActivity> controller = open("2");
        BookDetailActivity activity = controller.get();
        TestSupport.waitFor(() -> "万古神尊".equals(activity.getTitle().toString()));
        activity.findViewById(R.id.book_detail_btn_read).performClick();
        assertEquals(ReadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Runs the lifecycle of leaving for the reader and coming back. The reading time is
        // reported on the return.
        controller.pause().stop().restart().start().resume();
        TextView readTime = activity.findViewById(R.id.book_detail_tv_read_time);
        // The round trip takes well under a minute, so both the label and the server's
        // all_duration expect 0.
        TestSupport.waitFor(() -> "累计阅读 0 分钟".equals(readTime.getText().toString()));
        assertEquals(0, server.list("users").get(0).getAsJsonObject().get("all_duration").getAsInt());
    }

    @Test
    public void unknownBookShowsTheReloadMessage() {
        // No book has the id 404, so loading fails.
        BookDetailActivity activity = open("404").get();
        ViewGroup refresh = activity.findViewById(R.id.book_detail_refresh);
        // Child index 2 of the refresh layout is the view that must become visible after the
        // failed load.
        TestSupport.waitFor(() -> refresh.getChildAt(2).getVisibility() == View.VISIBLE);
    }
}
