/*
 * Fills the activity's three view fields from a root view, failing at once when a view with the
 * expected id and type is missing, and clears those fields again on unbind.
 */
package com.example.lefee.ireader.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.widget.RefreshLayout;

public class ReadEndWDJTestActivity_ViewBinding implements Unbinder {
    private ReadEndWDJTestActivity target;



    /**
     * Uses the window's decor view as the root, so the content view must already be set before
     * this runs.
     */
    public ReadEndWDJTestActivity_ViewBinding(ReadEndWDJTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReadEndWDJTestActivity_ViewBinding(ReadEndWDJTestActivity target, View source) {
        this.target = target;


        target.mRefreshLayout= Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRvRecommendBookList = Utils.findRequiredViewAsType(source, R.id.book_detail_rv_recommend_book_list, "field 'mRvRecommendBookList'", RecyclerView.class);
        target.mLinearLayout_xiangsi = Utils.findRequiredViewAsType(source, R.id.book_detail_xiangsi, "field 'mLinearLayout_xiangsi'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReadEndWDJTestActivity target = this.target;
        // target is set to null by the first unbind, so a second call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mRefreshLayout = null;
        target.mRvRecommendBookList = null;
        target.mLinearLayout_xiangsi = null;

    }
}
