package com.example.lefee.ireader.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.lefee.ireader.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Screen base: sets the layout, binds views, sets up the toolbar, then runs initData,
 * initWidget, initClick and processLogic in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected CompositeDisposable mDisposable;
    protected Toolbar mToolbar;
    private Unbinder unbinder;

    protected void addDisposable(Disposable d) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    protected abstract int getContentId();

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Called with the screen's toolbar when its layout has one; the title it returns is shown.
     */
    protected String setUpToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        return null;
    }

    /**
     * Called after setUpToolbar with the screen's toolbar; returns the action bar it now is.
     * Screens may add to it (up button, its click).
     */
    protected ActionBar supportActionBar(Toolbar toolbar) {
        return getSupportActionBar();
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        initData(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            String title = setUpToolbar(mToolbar);
            ActionBar actionBar = supportActionBar(mToolbar);
            if (actionBar != null && title != null) {
                actionBar.setTitle(title);
            }
        }
        initWidget();
        initClick();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
