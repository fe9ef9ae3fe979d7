/*
 * startActivity stores the URL in an intent extra, and initWidget reads it back and loads it into
 * the layout's WebView.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.base.BaseActivity;

/**
 * Shows a web page (agreement, privacy policy, disclaimer, a shelf banner's page) from its URL.
 */
public class AboutWebviewActivity extends BaseActivity {
    /**
     * The writer in startActivity and the reader in initWidget must both use this same key.
     */
    private static final String EXTRA_URL = "url";

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, AboutWebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_about_webview;
    }

    @Override
    protected void initWidget() {
        // The layout from getContentId must contain a WebView with id webview, or this lookup
        // returns null and loadUrl throws NullPointerException.
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
