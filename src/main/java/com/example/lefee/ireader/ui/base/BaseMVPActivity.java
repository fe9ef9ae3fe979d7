package com.example.lefee.ireader.ui.base;

import android.os.Bundle;

/**
 * Screen base with a presenter: the screen makes it in bindPresenter and it is attached before
 * the screen's own set-up runs.
 */
public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends BaseActivity {

    protected T mPresenter;

    protected abstract T bindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
