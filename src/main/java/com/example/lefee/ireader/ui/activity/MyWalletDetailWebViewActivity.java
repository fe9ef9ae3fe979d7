/*
 * Opens a WebView screen. startActivity packs the URL and title as the "url" and "title" extras.
 * setUpToolbar reads the title back as the toolbar text, and initWidget loads the URL into the
 * layout's WebView.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.base.BaseActivity;

/**
 * Shows the wallet records page at the URL it is handed (the profile's rc_url), under the title
 * it is handed.
 */
public class MyWalletDetailWebViewActivity extends BaseActivity {

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, MyWalletDetailWebViewActivity.class);
        // These extra keys must match the ones read in setUpToolbar and initWidget, or those reads
        // return null.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_me_webview;
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        WebView webView = findViewById(R.id.me_webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
