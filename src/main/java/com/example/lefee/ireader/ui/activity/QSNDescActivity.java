package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.base.BaseActivity;

/**
 * The youth-mode screen, opened from the Me tab by a phone-logged-in user; it is handed nothing.
 */
public class QSNDescActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, QSNDescActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_me_page;
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        return getString(R.string.me_yuyan);
    }
}
