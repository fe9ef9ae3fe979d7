/*
 * Switches one view among three inside a FrameLayout: the first child from the layout file, plus a
 * centered progress spinner and a centered error text that it creates itself. Exactly one of them
 * is visible at a time. showLoading, showFinish and showError pick which one, and a tap on the
 * error text calls the reload listener if one is set.
 */
package com.example.lefee.ireader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lefee.ireader.R;

/**
 * Holds a screen's content and shows in its place a loading spinner or, after a failure, a
 * message that reloads on a tap.
 */
public class RefreshLayout extends FrameLayout {

    private View mContentView;
    private ProgressBar mLoadingView;
    private TextView mErrorView;
    private OnReloadingListener mListener;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the layout file's first child, taken before the spinner and error text
        // are appended after it.
        mContentView = getChildAt(0);
        mLoadingView = new ProgressBar(getContext());
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView = new TextView(getContext());
        mErrorView.setText(R.string.refresh_layout_error);
        mErrorView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReload();
            }
        });
        addView(mErrorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showFinish();
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showFinish() {
        show(mContentView);
    }

    public void showError() {
        show(mErrorView);
    }

    private void show(View view) {
        // Hidden views are GONE, so they neither draw nor take touches.
        mContentView.setVisibility(view == mContentView ? VISIBLE : GONE);
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
    }

    public void setOnReloadingListener(OnReloadingListener listener) {
        mListener = listener;
    }

    public interface OnReloadingListener {
        void onReload();
    }
}
