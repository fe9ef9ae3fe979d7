/*
 * Shows the bookshelf as one text row per book, reading the list from BookRepository each time.
 * Becoming visible, whether by onResume while not hidden or by onHiddenChanged(false), asks the
 * presenter to sync the user's shelf. finishSyncBookshelf saves the server's books locally and
 * redraws, and showError redraws the local list after a toast. The recommendation dialog is asked
 * for once in the fragment's life, on its first unhide.
 */
package com.example.lefee.ireader.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.local.BookRepository;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.UserBookListPresenter;
import com.example.lefee.ireader.presenter.contract.UserBookListContract;
import com.example.lefee.ireader.ui.activity.BookDetailActivity;
import com.example.lefee.ireader.ui.base.BaseMVPFragment;
import com.example.lefee.ireader.ui.dialog.BookCaseAlertDialog;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.RxUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import java.util.List;

/**
 * The bookshelf tab: the books kept on this device, joined by the user's shelf on the server
 * each time the tab shows; the first time it shows, the server's recommendation too, if any.
 */
public class BookShelfFragment extends BaseMVPFragment<UserBookListContract.Presenter>
        implements UserBookListContract.View {

    private LinearLayout mBookLayout;
    private TextView mEmptyView;
    /**
     * Set before the request is made, so a failed request is only logged and is never retried
     * while this fragment lives.
     */
    private boolean isRecAlertLoaded;

    @Override
    protected int getContentId() {
        return R.layout.fragment_book_shelf;
    }

    @Override
    protected UserBookListContract.Presenter bindPresenter() {
        return new UserBookListPresenter();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mBookLayout = getView().findViewById(R.id.book_shelf_list);
        mEmptyView = getView().findViewById(R.id.book_shelf_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs for hidden fragments too, so the sync is skipped unless this tab is the
        // one on screen.
        if (!isHidden()) {
            mPresenter.getSyncBookshelf(PreferencesUtils.getUserId(getContext()));
        }
    }

    /** The main screen shows the tab: sync the shelf, and the first time show the recommendation. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        mPresenter.getSyncBookshelf(PreferencesUtils.getUserId(getContext()));
        if (!isRecAlertLoaded) {
            isRecAlertLoaded = true;
            // The subscription goes through addDisposable, and RxUtils.toSimpleSingle runs the
            // request off the main thread and delivers it on it, so the dialog is built on the
            // main thread.
            addDisposable(RemoteRepository.getInstance()
                    .getBookCaseRecAlert(PreferencesUtils.getUserId(getContext()))
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe(recAlertBean -> {
                        BookCaseAlertDialog dialog = new BookCaseAlertDialog(getActivity());
                        dialog.show();
                        dialog.showContent(recAlertBean);
                    }, throwable -> LogUtils.e(throwable)));
        }
    }

    @Override
    public void finishSyncBookshelf(List<CollBookBean> books) {
        // The server's list is saved first and the shelf is then read back from BookRepository, so
        // what is drawn is the local store after the save.
        BookRepository.getInstance().saveCollBooks(books);
        showShelf();
    }

    private void showShelf() {
        List<CollBookBean> books = BookRepository.getInstance().getCollBooks();
        showBooks(mBookLayout, books, true);
        // The empty view shows only when the stored list has no books; an error with an empty
        // store still shows it.
        mEmptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The books as rows (title, author) of the layout; a tap opens the book's detail. */
    public static void showBooks(LinearLayout layout, List<CollBookBean> books, boolean isCollected) {
        // Clearing first keeps each resync from adding a second set of rows.
        layout.removeAllViews();
        for (CollBookBean book : books) {
            TextView textView = new TextView(layout.getContext());
            textView.setText(book.getTitle() + "  " + book.getAuthor());
            textView.setPadding(24, 24, 24, 24);
            // Each listener captures its own book, so a tap opens the detail of that row's id with
            // the isCollected flag given to this call.
            textView.setOnClickListener(v -> BookDetailActivity.startActivity(layout.getContext(), book.get_id(), isCollected));
            layout.addView(textView);
        }
    }

    @Override
    public void showError() {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
        // After a failed sync the books already stored are still drawn.
        showShelf();
    }

    @Override
    public void complete() {
    }
}
