package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.base.BaseActivity;

/**
 * The feedback screen, opened from the Me tab by a logged-in user; it is handed nothing.
 */
public class FeedBackActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_me_page;
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        return getString(R.string.me_help);
    }
}
