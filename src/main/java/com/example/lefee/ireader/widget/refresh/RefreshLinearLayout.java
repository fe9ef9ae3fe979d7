package com.example.lefee.ireader.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The Me tab's body: pull-to-refresh (a SwipeRefreshLayout) around a scrolling area that holds
 * the content given to addMeView.
 */
public class RefreshLinearLayout extends LinearLayout {

    private final SwipeRefreshLayout mRefreshLayout;
    private final ScrollView mScrollView;

    public RefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mScrollView = new ScrollView(context);
        mRefreshLayout.addView(mScrollView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the content full width in the scrolling area. */
    public void addMeView(View view) {
        mScrollView.removeAllViews();
        mScrollView.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called when the user pulls the content down. */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void startRefresh() {
        mRefreshLayout.setRefreshing(true);
    }

    public void finishRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    public void moveTop() {
        mScrollView.smoothScrollTo(0, 0);
    }
}
