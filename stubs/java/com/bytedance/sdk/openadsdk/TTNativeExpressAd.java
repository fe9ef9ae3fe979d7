/*
 * Imitates a loaded CSJ express ad: unlike the real SDK, render shows no fetched ad; it posts a
 * grey placeholder and reports the show right after render success.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the CSJ ad SDK (an ad service): a loaded express ad. render() reports render
 * success with a plain placeholder view on the main thread, then its show; a tap on the view
 * reports a click.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final float width;
    private final float height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the callback, whereas the real SDK ties it to its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                final TextView view = new TextView(context);
                view.setText("CSJ ad");
                view.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.LTGRAY);
                view.setGravity(Gravity.CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(view, 2);
                        }
                    }
                });
                listener.onRenderSuccess(view, width, height);
                listener.onAdShow(view, 2);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
