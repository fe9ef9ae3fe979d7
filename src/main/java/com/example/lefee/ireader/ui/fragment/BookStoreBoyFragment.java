/*
 * Shows the store's book classes as a row of text views and one class's ranking as a list.
 * processLogic loads the classes. When they arrive, the first class's ranking loads at once, and
 * tapping a class loads its ranking instead. mRankingId remembers the last ranking asked for, so
 * the refresh layout's reload repeats that request, or reloads the classes if no ranking was asked
 * for yet.
 */
package com.example.lefee.ireader.ui.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.packages.BookStorePackage;
import com.example.lefee.ireader.presenter.BookStoreBoyPresenter;
import com.example.lefee.ireader.presenter.contract.BookStoreBoyContract;
import com.example.lefee.ireader.ui.activity.BookDetailActivity;
import com.example.lefee.ireader.ui.activity.SearchActivity;
import com.example.lefee.ireader.ui.adapter.BookListAdapterHengXiang;
import com.example.lefee.ireader.ui.base.BaseMVPFragment;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.widget.RefreshLayout;
import com.example.lefee.ireader.widget.itemdecoration.DividerItemDecoration;

import java.util.List;

/**
 * The bookstore tab: the store's book classes, and the ranking list of the chosen one.
 */
public class BookStoreBoyFragment extends BaseMVPFragment<BookStoreBoyContract.Presenter>
        implements BookStoreBoyContract.View {

    /** The store page of boys' books. */
    private static final int STORE_TYPE_BOY = 1;
    /**
     * Page size for a ranking: each load asks for items from offset 0 with this limit, so at most
     * 20 books.
     */
    private static final int LIMIT = 20;

    private RefreshLayout mRefreshLayout;
    private LinearLayout mClassLayout;
    private BookListAdapterHengXiang mAdapter;
    /**
     * Null until the first ranking is requested; the reload listener uses this to choose between
     * reloading the classes or the ranking.
     */
    private String mRankingId;

    @Override
    protected int getContentId() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected BookStoreBoyContract.Presenter bindPresenter() {
        return new BookStoreBoyPresenter();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mRefreshLayout = getView().findViewById(R.id.book_store_refresh);
        mClassLayout = getView().findViewById(R.id.book_store_class_layout);
        RecyclerView recyclerView = getView().findViewById(R.id.book_store_rv_books);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        mAdapter = new BookListAdapterHengXiang(false);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
        getView().findViewById(R.id.book_store_search).setOnClickListener(v -> SearchActivity.startActivity(getContext()));
        mAdapter.setOnItemClickListener((view, position) ->
                BookDetailActivity.startActivity(getContext(), mAdapter.getItem(position).get_id(), false));
        // If the class request failed, mRankingId is still null and the classes are fetched again;
        // after that, the last ranking is fetched again.
        mRefreshLayout.setOnReloadingListener(() -> {
            if (mRankingId == null) {
                processLogic();
            } else {
                loadRanking(mRankingId);
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mRefreshLayout.showLoading();
        mPresenter.LoadBookClass(PreferencesUtils.getUserId(getContext()), STORE_TYPE_BOY);
    }

    private void loadRanking(String rankingId) {
        // Stored before the request, so a reload after a failed ranking retries that same ranking.
        mRankingId = rankingId;
        mRefreshLayout.showLoading();
        // Offset 0 and limit 20 replace the list with the first page; finishRefresh then refreshes
        // the adapter's items.
        mPresenter.refreshBookListDetail(PreferencesUtils.getUserId(getContext()), rankingId, 0, LIMIT);
    }

    @Override
    public void finishLoadBookClass(BookStorePackage bookStorePackage) {
        // Clears the old class rows so a reload of the classes doesn't repeat them.
        mClassLayout.removeAllViews();
        for (BookStorePackage.ClassBean classBean : bookStorePackage.getClasses()) {
            TextView textView = new TextView(getContext());
            textView.setText(classBean.getTitle());
            textView.setPadding(24, 24, 24, 24);
            // The lambda captures its own classBean, so each row loads the ranking id of the class
            // it shows.
            textView.setOnClickListener(v -> loadRanking(classBean.getRanking_id()));
            mClassLayout.addView(textView);
        }
        // With no classes there is no ranking to ask for, so loading ends here; otherwise the
        // first class's ranking starts loading, and its complete or showError ends it.
        if (bookStorePackage.getClasses().isEmpty()) {
            mRefreshLayout.showFinish();
        } else {
            loadRanking(bookStorePackage.getClasses().get(0).getRanking_id());
        }
    }

    @Override
    public void finishRefresh(List<BookListBean> books) {
        mAdapter.refreshItems(books);
    }

    @Override
    public void showError() {
        // The refresh layout's error state is where the reload listener can be triggered.
        mRefreshLayout.showError();
    }

    @Override
    public void complete() {
        // Ends the loading state begun by showLoading in processLogic or loadRanking.
        mRefreshLayout.showFinish();
    }
}
