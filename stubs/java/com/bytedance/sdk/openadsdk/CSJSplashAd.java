package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the CSJ ad SDK (an ad service): a loaded splash ad whose view is a plain
 * placeholder with a skip button. Shown, it reports onSplashAdShow; a tap on it reports a click;
 * skip, or the end of its show time, reports the close.
 */
public class CSJSplashAd {

    /** Show time of the placeholder, in ms. */
    public static final int SHOW_TIME = 5000;
    /** Close types of onSplashAdClose. */
    public static final int CLOSE_SKIP = 1;
    public static final int CLOSE_TIME_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private SplashAdListener listener;
    private boolean closed;

    /**
     * The view is a local placeholder that shows the code id and a skip label, not an ad creative
     * fetched by the SDK.
     */
    CSJSplashAd(Context context, String codeId) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        TextView label = new TextView(context);
        label.setText("CSJ " + codeId);
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("skip");
        skip.setTextColor(Color.WHITE);
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !closed) {
                    listener.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(CLOSE_SKIP);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close(CLOSE_TIME_OVER);
            }
        }, SHOW_TIME);
    }

    private void close(int type) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, type);
        }
    }
}
