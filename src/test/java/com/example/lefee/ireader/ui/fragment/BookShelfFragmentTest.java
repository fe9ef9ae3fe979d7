/*
 * Robolectric tests that drive the bookshelf tab of MainActivity and the dialog it opens, against
 * the local server that TestSupport starts. The first test follows the recommendation dialog's
 * image click into CarefullyMHActivity, building that screen from the intent the click started.
 * The second feeds BookCaseAlertDialog hand-made beans and checks which screen each type and url
 * starts. The third runs with no server and expects books saved in BookRepository to still be
 * listed, along with the network-error toast. tearDown stops the server after each test, so a test
 * that needs the server starts it itself.
 */
package com.example.lefee.ireader.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.model.bean.BookCaseRecAlertBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.local.BookRepository;
import com.example.lefee.ireader.ui.activity.AboutWebviewActivity;
import com.example.lefee.ireader.ui.activity.BookDetailActivity;
import com.example.lefee.ireader.ui.activity.CarefullyMHActivity;
import com.example.lefee.ireader.ui.activity.MainActivity;
import com.example.lefee.ireader.ui.activity.SearchActivity;
import com.example.lefee.ireader.ui.dialog.BookCaseAlertDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookshelf tab with its recommendation dialog, and the selected list it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    /**
     * This runs after each test, so a server started by one test cannot answer the next one. The
     * third test relies on no server running.
     */
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void shelfShowsTheRecommendationThenTheComicsList() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_bookshelf).performClick();
        View empty = activity.findViewById(R.id.book_shelf_empty);
        // The wait ends only when both conditions hold. The recommendation dialog must be the
        // latest dialog, and the empty-shelf view must be visible.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BookCaseAlertDialog
                && empty.getVisibility() == View.VISIBLE);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the image is expected to dismiss the dialog as well as start the next screen.
        dialog.findViewById(R.id.bookcase_alert_img).performClick();
        assertFalse(dialog.isShowing());
        // getIntExtra defaults to 0 here, so a missing "type" extra fails this assertion instead
        // of passing it.
        Intent comics = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, comics.getIntExtra("type", 0));

        // The started intent is passed on so the list screen reads the same type extra it would
        // get from a real launch.
        CarefullyMHActivity list = Robolectric.buildActivity(CarefullyMHActivity.class, comics).setup().get();
        LinearLayout books = list.findViewById(R.id.carefully_books);
        // The server's list has two entries. The first row's text is the title and the author
        // separated by two spaces.
        TestSupport.waitFor(() -> books.getChildCount() == 2);
        assertEquals("山海异闻录  画师阿七", ((TextView) books.getChildAt(0)).getText().toString());
    }

    /** Type 0 opens a book, 1 a web page, 2 a screen by class name ("1" the comics, "2" nothing). */
    @Test
    public void dialogOpensWhatItsTypeNames() {
        // A bare activity hosts the dialog, so the intents a click starts can be read from its
        // shadow.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each row holds the type, the url and the expected class name, or null when nothing
        // should start. With type 2, the url carries the class name to open.
        String[][] cases = {{"0", "5", BookDetailActivity.class.getName()},
                {"1", "http://127.0.0.1/", AboutWebviewActivity.class.getName()},
                {"2", SearchActivity.class.getName(), SearchActivity.class.getName()},
                {"2", "2", null}};
        for (String[] c : cases) {
            // A new dialog is built for each row, so each case shows only its own bean.
            BookCaseAlertDialog dialog = new BookCaseAlertDialog(activity);
            dialog.show();
            // The lenient Gson parser accepts the unquoted keys and single-quoted values. For the
            // first row the JSON is {type:0,url:'5',img_url:''}.
            dialog.showContent(new Gson().fromJson("{type:" + c[0] + ",url:'" + c[1] + "',img_url:''}",
                    BookCaseRecAlertBean.class));
            dialog.findViewById(R.id.bookcase_alert_img).performClick();
            // getNextStartedActivity removes the intent it returns, so each row sees only what its
            // own click started. It returns null when nothing started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (c[2] == null) {
                assertNull(started);
            } else {
                assertEquals(c[2], started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void serverDownStillShowsTheBooksOnTheDevice() {
        // The book is saved before the activity starts, so the shelf can read it from local
        // storage while the request fails.
        BookRepository.getInstance().saveCollBooks(Collections.singletonList(new CollBookBean("3", "都市神医", "林清风")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_bookshelf).performClick();
        LinearLayout books = activity.findViewById(R.id.book_shelf_list);
        // The one row comes from storage. The failed request shows the error toast instead of
        // clearing the list.
        TestSupport.waitFor(() -> books.getChildCount() == 1);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
