/*
 * Shows one book's details. processLogic, which is also the refresh layout's reload action, asks
 * the presenter for the book, its hot comments and a detail-view count. The presenter answers
 * through the finish callbacks, and each one redraws its own part of the page. The shelf button
 * goes through the waiting, success and error callbacks. The read button records a start time and
 * opens ReadActivity. onRestart turns the time away into a ReadTime and sends it along with any
 * earlier unsent ones. finishReadTime then clears the list, while finishReadTimeError keeps it.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.BookDetailBean;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.bean.HotCommentBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.ReadTime;
import com.example.lefee.ireader.model.bean.packages.SearchBookPackage;
import com.example.lefee.ireader.presenter.BookDetailPresenter;
import com.example.lefee.ireader.presenter.contract.BookDetailContract;
import com.example.lefee.ireader.ui.adapter.BookListAdapterHengXiang;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.example.lefee.ireader.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's detail page: the book, its chapters, similar books and hot reviews (a tap likes one),
 * adding it to the shelf, and reading it; the time spent in the reader opened from here is
 * reported as reading time. isCollected: the book is on the shelf already.
 */
public class BookDetailActivity extends BaseMVPActivity<BookDetailContract.Presenter>
        implements BookDetailContract.View {

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_IS_COLLECTED = "isCollected";
    /** Data points: the detail page opened; the book added to the shelf. */
    private static final int DATA_COUNT_DETAIL = 1;
    private static final int DATA_COUNT_SHELF = 2;

    private String mBookId;
    private boolean isCollected;
    private BookDetailBean mBookDetailBean;
    /** When the reader was opened from here, 0 when it was not. */
    private long mReadStart;
    /** Reading not yet reported. */
    private ArrayList<ReadTime> mReadTimes = new ArrayList<>();

    private RefreshLayout mRefreshLayout;
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mLabels;
    private TextView mIntro;
    private Button mShelfButton;
    private TextView mReadTime;
    private LinearLayout mChapterLayout;
    private LinearLayout mRecommendLayout;
    private RecyclerView mRecommendList;
    private LinearLayout mCommentLayout;

    public static void startActivity(Context context, String bookId, boolean isCollected) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_ID, bookId);
        intent.putExtra(EXTRA_IS_COLLECTED, isCollected);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected BookDetailContract.Presenter bindPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mBookId = getIntent().getStringExtra(EXTRA_ID);
        // Defaults to false when the extra is missing, so the shelf button starts enabled.
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mRefreshLayout = findViewById(R.id.book_detail_refresh);
        mTitle = findViewById(R.id.book_detail_tv_title);
        mAuthor = findViewById(R.id.book_detail_tv_author);
        mLabels = findViewById(R.id.book_detail_tv_labels);
        mIntro = findViewById(R.id.book_detail_tv_intro);
        mShelfButton = findViewById(R.id.book_detail_btn_shelf);
        mReadTime = findViewById(R.id.book_detail_tv_read_time);
        mChapterLayout = findViewById(R.id.book_detail_chapters);
        mRecommendLayout = findViewById(R.id.book_detail_xiangsi);
        mRecommendList = findViewById(R.id.book_detail_rv_recommend_book_list);
        mCommentLayout = findViewById(R.id.book_detail_comments);
        // A book already on the shelf shows the on-shelf state at once; isCollected is still true
        // here, so succeedToBookShelf sends no shelf count for it.
        if (isCollected) {
            succeedToBookShelf();
        }
    }

    @Override
    protected void initClick() {
        super.initClick();
        mRefreshLayout.setOnReloadingListener(this::processLogic);
        // The request takes its title and author from mBookDetailBean, which finishRefresh sets.
        mShelfButton.setOnClickListener(v -> mPresenter.addToBookShelf(
                new CollBookBean(mBookId, mBookDetailBean.getTitle(), mBookDetailBean.getAuthor()), userId()));
        findViewById(R.id.book_detail_btn_read).setOnClickListener(v -> {
            // Set just before the reader opens; onRestart measures from this point when the user
            // comes back.
            mReadStart = System.currentTimeMillis();
            ReadActivity.startActivity(this, mBookId, mBookDetailBean.getTitle());
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only when the read button set a start time; a return from any other screen finds 0 and
        // reports nothing.
        if (mReadStart > 0) {
            // Milliseconds become whole seconds, rounded down: 95,400 ms away gives a ReadTime of
            // 95.
            mReadTimes.add(new ReadTime(mBookId, (int) ((System.currentTimeMillis() - mReadStart) / 1000)));
            // Cleared at once, so a later restart without reading does not report the same span
            // again.
            mReadStart = 0;
            // The total covers every ReadTime in the list, including ones kept from an earlier
            // failed send: 60 kept plus 95 new sends 155.
            int allDuration = 0;
            for (ReadTime readTime : mReadTimes) {
                allDuration += readTime.getDuration();
            }
            mPresenter.sedReadTime(userId(), mReadTimes, allDuration, false);
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The loading view stays until complete or showError replaces it.
        mRefreshLayout.showLoading();
        mPresenter.refreshBookDetail(mBookId, userId(), true);
        mPresenter.refreshBookHotComment(mBookId, userId());
        mPresenter.sendDataCount(mBookId, userId(), DATA_COUNT_DETAIL);
    }

    private String userId() {
        return PreferencesUtils.getUserId(this);
    }

    @Override
    public void finishRefresh(BookDetailBean bookDetailBean) {
        mBookDetailBean = bookDetailBean;
        setTitle(bookDetailBean.getTitle());
        mTitle.setText(bookDetailBean.getTitle());
        mAuthor.setText(bookDetailBean.getAuthor());
        // Labels are joined with single spaces, so [a, b] shows as "a b".
        mLabels.setText(TextUtils.join(" ", bookDetailBean.getLabels()));
        mIntro.setText(bookDetailBean.getLongIntro());
    }

    @Override
    public void finishCategory(List<BookChapterBean> chapterBeans) {
        // The old rows are cleared first, so a reload replaces rather than appends; a null list
        // leaves the section empty.
        mChapterLayout.removeAllViews();
        if (chapterBeans == null) {
            return;
        }
        for (BookChapterBean chapter : chapterBeans) {
            TextView textView = new TextView(this);
            textView.setText(chapter.getTitle());
            mChapterLayout.addView(textView);
        }
    }

    @Override
    public void finishRecommendBookList(List<BookListBean> recommendBookList) {
        // Null or empty hides the whole similar-books section instead of showing an empty grid.
        if (recommendBookList == null || recommendBookList.isEmpty()) {
            mRecommendLayout.setVisibility(View.GONE);
            return;
        }
        mRecommendLayout.setVisibility(View.VISIBLE);
        // A new adapter each time, in a 4-column grid with nested scrolling off, so the list
        // scrolls with the page.
        BookListAdapterHengXiang adapter = new BookListAdapterHengXiang(true);
        mRecommendList.setLayoutManager(new GridLayoutManager(this, 4));
        mRecommendList.setNestedScrollingEnabled(false);
        mRecommendList.setAdapter(adapter);
        adapter.addItems(recommendBookList);
        // A tap opens another detail page for that book, passing false for isCollected.
        adapter.setOnItemClickListener((view, position) ->
                BookDetailActivity.startActivity(this, adapter.getItem(position).get_id(), false));
    }

    @Override
    public void finishHotComment(List<HotCommentBean> commentList) {
        // Rebuilt from scratch each time. A tap sends a reply of type 1 for that review, and
        // finishReplyBookReviews reloads the list.
        mCommentLayout.removeAllViews();
        for (HotCommentBean comment : commentList) {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.book_detail_comment, comment.getNickname(),
                    comment.getContent(), comment.getLike()));
            textView.setPadding(0, 16, 0, 16);
            textView.setOnClickListener(v ->
                    mPresenter.sendReplyBookReviews(mBookId, userId(), comment.get_id(), 1));
            mCommentLayout.addView(textView);
        }
    }

    @Override
    public void finishReplyBookReviews(MeBean meBean) {
        // Fetches the whole list again rather than changing the one row, so the counts come from
        // the server.
        mPresenter.refreshBookHotComment(mBookId, userId());
    }

    @Override
    public void waitToBookShelf() {
        // Disabled while the request runs, so repeated taps send nothing more; errorToBookShelf
        // enables it again.
        mShelfButton.setEnabled(false);
    }

    @Override
    public void succeedToBookShelf() {
        mShelfButton.setEnabled(false);
        mShelfButton.setText(R.string.book_detail_on_shelf);
        // Counts an add only when the book was not already on the shelf, so opening a shelved book
        // does not count it.
        if (!isCollected) {
            mPresenter.sendDataCount(mBookId, userId(), DATA_COUNT_SHELF);
        }
        isCollected = true;
    }

    @Override
    public void errorToBookShelf() {
        mShelfButton.setEnabled(true);
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void showError() {
        mRefreshLayout.showError();
    }

    @Override
    public void complete() {
        mRefreshLayout.showFinish();
    }

    @Override
    public void finishBooks(List<SearchBookPackage.BooksBean> books) {
    }

    @Override
    public void finishReadTime(int time, boolean isPrivate) {
        // A successful send clears the pending readings; the shown value is time / 60, so 125
        // shows 2.
        mReadTimes = new ArrayList<>();
        mReadTime.setText(getString(R.string.book_detail_read_time, time / 60));
    }

    @Override
    public void finishReadTimeError(boolean isPrivate, ArrayList<ReadTime> readTimes) {
        // Kept, to be reported with the next reading.
        mReadTimes = readTimes;
    }

    @Override
    public void finishBookCircle(MeBean meBean, boolean more) {
    }
}
