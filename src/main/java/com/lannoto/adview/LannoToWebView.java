/*
 * Shows an ad's click target in a full-screen WebView with JavaScript on. When a page finishes
 * loading, it passes that news to the adapter that the click code left in the shared click map
 * under the "sendClickSingleton" extra. Back walks the WebView's history before closing the
 * activity, and the WebView is destroyed with it.
 */
package com.lannoto.adview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.controller.LannoToSendClickSingleton;

/**
 * The click target page of an ad: shows the "link" extra in a WebView and, once it has loaded,
 * tells the adapter registered under the "sendClickSingleton" extra (onPageComplete).
 */
public class LannoToWebView extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        final String key = getIntent().getStringExtra("sendClickSingleton");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // remove rather than get, so only the first finished page, redirects included,
                // reaches the adapter; later loads find no entry. A missing extra skips the map
                // entirely.
                LannoToAdapter adapter = key == null ? null
                        : LannoToSendClickSingleton.getadslefeeSendClickSingleton().getAdapterMap().remove(key);
                if (adapter != null) {
                    adapter.onPageComplete();
                }
            }
        });
        setContentView(webView);
        String link = getIntent().getStringExtra("link");
        // Without a "link" extra nothing is loaded and the page stays blank.
        if (link != null) {
            webView.loadUrl(link);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
