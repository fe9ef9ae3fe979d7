/*
 * Runs the search screen. At start it asks the presenter for the hot words and the first page of
 * the ranking list. Each edit of the input asks for suggestions, and an empty input clears them.
 * The search button, or a tap on any shown word, runs a book search. Results come back through the
 * view callbacks, which rebuild the matching layout or adapter. "More" pages the ranking list by
 * using the count of rows it already holds as the offset.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.packages.SearchBookPackage;
import com.example.lefee.ireader.presenter.SearchPresenter;
import com.example.lefee.ireader.presenter.contract.SearchContract;
import com.example.lefee.ireader.ui.adapter.BookListAdapterHengXiang;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.example.lefee.ireader.widget.itemdecoration.DividerItemDecoration;

import java.util.List;

/**
 * Search: hot words, suggestions while typing, the books found, and the hot-search ranking list
 * with "more".
 */
public class SearchActivity extends BaseMVPActivity<SearchContract.Presenter> implements SearchContract.View {

    /** The hot-search ranking. */
    private static final String RANKING_ID = "1";
    /**
     * Page size for the ranking list, used both for the first load and for every "more" request.
     */
    private static final int LIMIT = 5;
    /** Data point: a search result opened. */
    private static final int DATA_COUNT_SEARCH = 3;

    /**
     * Views below are looked up in initWidget, which runs before initClick and processLogic use
     * them.
     */
    private EditText mInput;
    private LinearLayout mHotWordLayout;
    private LinearLayout mKeyWordLayout;
    private LinearLayout mBookLayout;
    private TextView mNoResult;
    /**
     * Holds the ranking rows; its item count is the paging offset for "more".
     */
    private BookListAdapterHengXiang mRankingAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchContract.Presenter bindPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle(R.string.search_title);
        mInput = findViewById(R.id.search_et_input);
        mHotWordLayout = findViewById(R.id.search_hot_words);
        mKeyWordLayout = findViewById(R.id.search_key_words);
        mBookLayout = findViewById(R.id.search_books);
        mNoResult = findViewById(R.id.search_tv_no_result);
        RecyclerView rankingList = findViewById(R.id.search_rv_ranking);
        rankingList.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling for the ranking list, so it does not run its own nested
        // scroll inside a scrolling parent.
        rankingList.setNestedScrollingEnabled(false);
        rankingList.addItemDecoration(new DividerItemDecoration(this));
        // false selects list rows, so each row shows its author as well as its title.
        mRankingAdapter = new BookListAdapterHengXiang(false);
        rankingList.setAdapter(mRankingAdapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Sends the input text as it stands, even when empty, so the presenter gets whatever the
        // user typed.
        findViewById(R.id.search_tv_search).setOnClickListener(v -> search(mInput.getText().toString()));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied input drops the suggestion rows straight away, with no request sent.
                if (TextUtils.isEmpty(s)) {
                    mKeyWordLayout.removeAllViews();
                } else {
                    // One suggestion request goes out for every edit, so each typed character asks
                    // again.
                    mPresenter.searchKeyWord(userId(), s.toString());
                }
            }
        });
        // The offset is the number of rows already shown. After a first page of 5, a tap asks for
        // offset 5 and limit 5, and the next tap asks for offset 10.
        findViewById(R.id.search_btn_more).setOnClickListener(v ->
                mPresenter.moreBookListDetail(userId(), RANKING_ID, mRankingAdapter.getItemCount(), LIMIT));
        // The position comes from the adapter at click time and indexes the rows it holds now.
        mRankingAdapter.setOnItemClickListener((view, position) ->
                BookDetailActivity.startActivity(this, mRankingAdapter.getItem(position).get_id(), false));
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mPresenter.searchHotWord(userId());
        // Offset 0 loads the first page; finishRefresh then replaces whatever the adapter held.
        mPresenter.refreshBookListDetail(userId(), RANKING_ID, 0, LIMIT);
    }

    /**
     * Read from preferences on every call, so each request carries the id that is stored at that
     * moment.
     */
    private String userId() {
        return PreferencesUtils.getUserId(this);
    }

    private void search(String query) {
        mPresenter.searchBook(userId(), query);
    }

    /** Fills the layout with the words; a tap searches for the word. */
    private void showWords(LinearLayout layout, List<String> words) {
        // Earlier words are removed first, so a new result replaces the old rows instead of adding
        // to them.
        layout.removeAllViews();
        for (String word : words) {
            TextView textView = new TextView(this);
            textView.setText(word);
            textView.setPadding(24, 16, 24, 16);
            textView.setOnClickListener(v -> {
                // Setting the text fires the TextWatcher, which also asks for suggestions for this
                // word before the search itself is sent.
                mInput.setText(word);
                search(word);
            });
            layout.addView(textView);
        }
    }

    @Override
    public void finishHotWords(List<String> hotWords) {
        showWords(mHotWordLayout, hotWords);
    }

    @Override
    public void finishKeyWords(List<String> keyWords) {
        showWords(mKeyWordLayout, keyWords);
    }

    @Override
    public void finishBooks(List<SearchBookPackage.BooksBean> books) {
        // Suggestions and old results are cleared, so the layout holds only this search's books.
        mKeyWordLayout.removeAllViews();
        mBookLayout.removeAllViews();
        for (SearchBookPackage.BooksBean book : books) {
            TextView textView = new TextView(this);
            textView.setText(book.getTitle() + "  " + book.getAuthor());
            textView.setPadding(24, 24, 24, 24);
            textView.setOnClickListener(v -> {
                // The data point is sent before the detail screen opens, one for each tap.
                mPresenter.sendDataCount(book.get_id(), userId(), DATA_COUNT_SEARCH);
                BookDetailActivity.startActivity(this, book.get_id(), false);
            });
            mBookLayout.addView(textView);
        }
        // An empty result shows the no-result text, and any non-empty result hides it again.
        mNoResult.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void errorBooks() {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void finishRefresh(List<BookListBean> books) {
        // Replaces every row, so a repeated first-page load does not duplicate entries.
        mRankingAdapter.refreshItems(books);
    }

    /**
     * The list passed in is not used; only the toast is shown.
     */
    @Override
    public void finishRefreshError(List<BookListBean> books) {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void finishMore(List<BookListBean> books) {
        // An empty page shows the no-more toast but is still passed on, which leaves the rows
        // unchanged.
        if (books.isEmpty()) {
            ToastUtils.show(getResources().getString(R.string.search_no_more));
        }
        mRankingAdapter.addItems(books);
    }

    @Override
    public void showMoreError() {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void showError() {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    /**
     * Nothing needs doing when a request finishes.
     */
    @Override
    public void complete() {
    }
}
