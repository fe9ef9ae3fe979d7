/*
 * Runs the search screen against a live server, and once with no server, to cover hot words,
 * suggestions while typing, the search button, the ranking list's "more" paging and the
 * network-error toast. Results and suggestions are read as child views of LinearLayouts, so tests
 * wait on child counts.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hot words, suggestions, search, and the ranking list with "more".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void searchFindsByTitleAndOpensTheBook() throws Exception {
        BookServer server = TestSupport.startServer();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout hotWords = activity.findViewById(R.id.search_hot_words);
        // Four hot words load as soon as the screen starts, before anything is typed.
        TestSupport.waitFor(() -> hotWords.getChildCount() == 4);

        EditText input = activity.findViewById(R.id.search_et_input);
        // Typing alone brings suggestions; two titles match this text and the first is checked by
        // its label.
        input.setText("剑");
        LinearLayout keyWords = activity.findViewById(R.id.search_key_words);
        TestSupport.waitFor(() -> keyWords.getChildCount() == 2);
        assertEquals("星辰剑帝", ((TextView) keyWords.getChildAt(0)).getText().toString());

        input.setText("风雪");
        activity.findViewById(R.id.search_tv_search).performClick();
        LinearLayout books = activity.findViewById(R.id.search_books);
        TestSupport.waitFor(() -> books.getChildCount() == 1);
        // A result row shows the title and a second field joined by two spaces.
        assertEquals("剑来风雪  白石", ((TextView) books.getChildAt(0)).getText().toString());

        books.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("id"));
        // Opening a result also sends one dataCounts record to the server.
        TestSupport.waitFor(() -> server.list("dataCounts").size() == 1);

        input.setText("不存在的书");
        activity.findViewById(R.id.search_tv_search).performClick();
        // Both conditions are checked in one wait, so an old result row left beside the no-result
        // view would fail the test.
        TestSupport.waitFor(() -> books.getChildCount() == 0
                && activity.findViewById(R.id.search_tv_no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void moreOnTheRankingPagesOnUntilTheEnd() throws Exception {
        TestSupport.startServer();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView ranking = activity.findViewById(R.id.search_rv_ranking);
        // The first ranking page holds 5 books, and "more" adds 2 for a total of 7.
        TestSupport.waitFor(() -> ranking.getAdapter().getItemCount() == 5);

        activity.findViewById(R.id.search_btn_more).performClick();
        TestSupport.waitFor(() -> ranking.getAdapter().getItemCount() == 7);
        activity.findViewById(R.id.search_btn_more).performClick();
        // A second "more" finds nothing left; the toast appears and the count stays at 7.
        TestSupport.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, ranking.getAdapter().getItemCount());
    }

    @Test
    public void serverDownTellsTheUser() {
        // No server is started here, so the hot-word request fails at launch and shows the network
        // toast.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestSupport.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts first means the count below sees only the toast caused by the search
        // click.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.search_et_input)).setText("剑");
        activity.findViewById(R.id.search_tv_search).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 1);
    }
}
