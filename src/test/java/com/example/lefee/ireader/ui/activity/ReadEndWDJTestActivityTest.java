/*
 * Opens the end-of-book screen with a book id in the "id" extra and checks its similar-books
 * section against the server's data: book "5" has one similar book, "6", and book "7" has none.
 * Each test starts its own server, and tearDown stops it.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page at a book's end shows similar books and opens one; with none it hides them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadEndWDJTestActivityTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * The intent carries the id under "id", the same key the reader uses when it starts this
     * screen.
     */
    private static ReadEndWDJTestActivity open(String bookId) {
        Intent intent = new Intent(App.getContext(), ReadEndWDJTestActivity.class).putExtra("id", bookId);
        return Robolectric.buildActivity(ReadEndWDJTestActivity.class, intent).setup().get();
    }

    @Test
    public void showsSimilarBooksAndOpensOne() throws Exception {
        // The server starts inside each test rather than in a setup method; the shared tearDown
        // still stops it.
        TestSupport.startServer();
        ReadEndWDJTestActivity activity = open("5");
        RecyclerView books = activity.findViewById(R.id.book_detail_rv_recommend_book_list);
        TestSupport.waitFor(() -> books.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        assertEquals(1, books.getAdapter().getItemCount());

        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the similar book opens its detail screen with that book's id, "6".
        assertEquals("6", detail.getStringExtra("id"));
    }

    @Test
    public void noSimilarBooksHidesTheSection() throws Exception {
        TestSupport.startServer();
        ReadEndWDJTestActivity activity = open("7");
        // With no similar books the whole section is set to GONE, not just left empty.
        TestSupport.waitFor(() -> activity.findViewById(R.id.book_detail_xiangsi).getVisibility() == View.GONE);
    }
}
