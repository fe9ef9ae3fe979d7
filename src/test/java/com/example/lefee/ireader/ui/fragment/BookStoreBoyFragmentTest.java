package com.example.lefee.ireader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the bookstore tab lists the store's classes and the chosen class's ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreBoyFragmentTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Shows the tab in a plain activity, as the main screen hosts it. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void listsClassesAndTheChosenRanking() throws Exception {
        TestSupport.startServer();
        AppCompatActivity activity = host(new BookStoreBoyFragment());
        RecyclerView books = activity.findViewById(R.id.book_store_rv_books);
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 7);
        LinearLayout classes = activity.findViewById(R.id.book_store_class_layout);
        assertEquals(2, classes.getChildCount());
        assertEquals("热搜榜", ((TextView) classes.getChildAt(0)).getText().toString());

        classes.getChildAt(1).performClick();
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.book_store_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheReloadMessageWhichReloads() throws Exception {
        AppCompatActivity activity = host(new BookStoreBoyFragment());
        ViewGroup refresh = activity.findViewById(R.id.book_store_refresh);
        View reload = refresh.getChildAt(2);
        TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);

        TestSupport.startServer();
        reload.performClick();
        RecyclerView books = activity.findViewById(R.id.book_store_rv_books);
        TestSupport.waitFor(() -> books.getAdapter().getItemCount() == 7 && books.getVisibility() == View.VISIBLE);
    }
}
