/*
 * Creates and attaches the presenter before BaseFragment's set-up order runs, and detaches it when
 * the fragment is destroyed.
 */
package com.example.lefee.ireader.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * Tab base with a presenter, attached before the tab's own set-up runs.
 */
public abstract class BaseMVPFragment<T extends BaseContract.BasePresenter> extends BaseFragment {

    protected T mPresenter;

    protected abstract T bindPresenter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This must come before super, because initData and processLogic may already call
        // mPresenter.
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onViewCreated never ran, so no presenter was made.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
