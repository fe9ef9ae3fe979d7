/*
 * Shows a selected list of books for the type and title passed in. processLogic, which is also the
 * refresh layout's reload action, asks the presenter for the list with the stored user id and sex
 * setting. finishSyncBookshelf draws the books into a linear layout with the shelf's own drawing
 * code and ends the loading view.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.presenter.UserBookListPresenter;
import com.example.lefee.ireader.presenter.contract.UserBookListContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.ui.fragment.BookShelfFragment;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.widget.RefreshLayout;

import java.util.List;

/**
 * A selected list of books of one type (7: comics) under the given title.
 */
public class CarefullyMHActivity extends BaseMVPActivity<UserBookListContract.Presenter>
        implements UserBookListContract.View {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TYPE = "type";

    private String mTitle;
    private int mType;
    private RefreshLayout mRefreshLayout;
    private LinearLayout mBookLayout;

    public static void startActivity(Context context, String title, int type) {
        Intent intent = new Intent(context, CarefullyMHActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_carefully_mh;
    }

    @Override
    protected UserBookListContract.Presenter bindPresenter() {
        return new UserBookListPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // 0 when the caller passed no type.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // mTitle comes from initData, which must have run before this.
        setTitle(mTitle);
        mRefreshLayout = findViewById(R.id.carefully_refresh);
        mBookLayout = findViewById(R.id.carefully_books);
        // A reload runs the whole processLogic again, showing the loading view first.
        mRefreshLayout.setOnReloadingListener(this::processLogic);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mRefreshLayout.showLoading();
        // Offset 0 asks only for the first page; the sex setting defaults to an empty string when
        // none is stored.
        mPresenter.getCarefullyMore(PreferencesUtils.getUserId(this), mType, 0,
                PreferencesUtils.getPreferences(this, PreferencesUtils.SEX, ""));
    }

    @Override
    public void finishSyncBookshelf(List<CollBookBean> books) {
        // Drawn by BookShelfFragment's static helper into mBookLayout, the same code the shelf
        // uses for its books.
        BookShelfFragment.showBooks(mBookLayout, books, false);
        mRefreshLayout.showFinish();
    }

    @Override
    public void showError() {
        mRefreshLayout.showError();
    }

    @Override
    public void complete() {
        // Also called after showError, whose reload message stays: the list shows in
        // finishSyncBookshelf.
    }
}
