/*
 * Shows the profile handed to startActivity. The MeBean goes into the intent as a Serializable
 * extra under "bean". initWidget reads it back and fills one text with the name, phone and
 * balance.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.ui.base.BaseActivity;

/**
 * The profile screen, opened from the Me tab with the loaded profile; it shows that profile.
 */
public class MyDataSettingActivity extends BaseActivity {

    public static void startActivity(Context context, MeBean meBean) {
        Intent intent = new Intent(context, MyDataSettingActivity.class);
        intent.putExtra("bean", meBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_me_page;
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        return getString(R.string.mydata_title);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The key must match the one startActivity uses, and the cast needs the extra to hold a
        // MeBean.
        MeBean meBean = (MeBean) getIntent().getSerializableExtra("bean");
        TextView text = findViewById(R.id.me_page_text);
        text.setText(getString(R.string.mydata_text, meBean.getName(), meBean.getPhone(), meBean.getLe_money()));
    }
}
