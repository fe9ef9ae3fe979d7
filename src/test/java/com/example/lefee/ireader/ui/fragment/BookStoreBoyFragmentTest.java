/*
 * Robolectric tests of MainActivity's first tab, whose class strip and book list are filled from
 * the server. One test loads the first class, switches to the second and opens search. The other
 * starts with no server, waits for the reload view, starts the server and clicks reload to get the
 * list back.
 */
package com.example.lefee.ireader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.activity.MainActivity;
import com.example.lefee.ireader.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookstore tab, the main screen's first, lists the store's classes and the chosen
 * class's ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreBoyFragmentTest {

    @After
    public void tearDown() {
        // Stopping after each test keeps the second test's first load failing, since it starts no
        // server before the activity.
        TestSupport.stopServer();
    }

    @Test
    public void listsClassesAndTheChosenRanking() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = activity.findViewById(R.id.book_store_rv_books);
        // The first class's ranking loads by itself on start, with seven books, before anything is
        // clicked.
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 7);
        LinearLayout classes = activity.findViewById(R.id.book_store_class_layout);
        assertEquals(2, classes.getChildCount());
        assertEquals("热搜榜", ((TextView) classes.getChildAt(0)).getText().toString());

        // Clicking the second class reloads the same adapter with that class's two books.
        classes.getChildAt(1).performClick();
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.book_store_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheReloadMessageWhichReloads() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup refresh = activity.findViewById(R.id.book_store_refresh);
        // The reload view is found by position, as the refresh layout's third child, so reordering
        // that layout's children breaks this lookup.
        View reload = refresh.getChildAt(2);
        TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);

        // The server is started before the click, so the retry's request succeeds.
        TestSupport.startServer();
        reload.performClick();
        RecyclerView books = activity.findViewById(R.id.book_store_rv_books);
        // Both conditions are needed: seven items loaded, and the list shown again in place of the
        // error view.
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 7 && books.getVisibility() == View.VISIBLE);
    }
}
