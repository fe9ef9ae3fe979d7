/*
 * Builds and drives the interstitial's dialog for one adapter. The caller sets the adapter, then
 * calls showFullAdDialog; the dialog's show event asks the adapter to load its page, and the
 * adapter later calls showView and may call startThread to arm the auto-close timer. The close
 * button, a cancel and the timer all go through close(), which calls closeDialog first.
 * closeDialog sets the closed flag and drops pending timer posts, so only the first close reaches
 * the adapter, and a closeDialog call from the adapter suppresses any later report.
 */
package com.lannoto.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToUtilTool;

import java.io.InputStream;

/**
 * The interstitial's window: a dialog holding the ad view (full screen, or at the ad's size) and a
 * close button. The ad view stays hidden until showView(), once its page has loaded; showing the
 * dialog tells the adapter to load the page. Closing by the button, or by the auto-close timer
 * that startThread() starts, is reported to the adapter.
 */
public class LannoToShowFullScreenDialog {
    private final Activity activity;
    private final boolean isFullScreen;
    private final int autoCloseMillis;
    private final int backgroundColor;
    private final boolean canceledOnTouchOutside;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LannoToAdapter adapter;
    private Dialog dialog;
    private ViewGroup adView;
    /**
     * Set by the first close of any kind; later close attempts are ignored.
     */
    private boolean closed;

    public LannoToShowFullScreenDialog(Activity activity, boolean isFullScreen, int autoCloseMillis,
                                       int backgroundColor, boolean canceledOnTouchOutside) {
        this.activity = activity;
        this.isFullScreen = isFullScreen;
        this.autoCloseMillis = autoCloseMillis;
        this.backgroundColor = backgroundColor;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setadslefeeAdapter(LannoToAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the dialog with adView at width x height px (90% of it when not full screen; the whole
     * window when full screen); isHorizontal only says how the caller ordered width and height.
     */
    public void showFullAdDialog(ViewGroup adView, boolean showCloseButton, int width, int height,
                                 boolean cancelable, boolean isHorizontal) {
        this.adView = adView;
        RelativeLayout root = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adLp;
        if (isFullScreen) {
            adLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            // E.g. width 1000 and height 600 give a 900 x 540 px ad view; in full screen, width
            // and height are ignored.
            adLp = new RelativeLayout.LayoutParams((int) (width * 0.9f), (int) (height * 0.9f));
        }
        adLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // INVISIBLE rather than GONE keeps the view laid out, so the close button aligned to it is
        // placed correctly before the page shows.
        adView.setVisibility(View.INVISIBLE);
        // A generated id is needed because the close button's layout rules refer to the ad view by
        // id.
        adView.setId(View.generateViewId());
        root.addView(adView, adLp);
        if (showCloseButton) {
            ImageButton closeBtn = new ImageButton(activity);
            try {
                // The close image is looked up on the class path first and in the app's assets
                // second; any exception while loading it is logged and the button is still added.
                InputStream ims = getClass().getResourceAsStream("/com/lannoto/assets/mg_fullad_close.png");
                if (ims == null) {
                    ims = LannoToUtilTool.getAssetsImage(activity, "mg_fullad_close.png");
                }
                closeBtn.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), ims));
                ims.close();
            } catch (Exception e) {
                LannoToLog.e("adslefee SDK", "interstitial close image error " + e);
            }
            // 30 dp converted to pixels: at density 3 the button is 90 px square, pinned to the ad
            // view's top right corner.
            int size = (int) (30 * activity.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(size, size);
            closeLp.addRule(RelativeLayout.ALIGN_TOP, adView.getId());
            closeLp.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(false);
                }
            });
            root.addView(closeBtn, closeLp);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A colour of 0 means transparent; the window is stretched to the whole screen so the
            // ad centres in it.
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor == 0 ? Color.TRANSPARENT : backgroundColor));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A cancel, by back key or outside touch where allowed, counts as a user close.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                close(false);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (adapter != null) {
                    // The page is only loaded once the window is visible.
                    adapter.webviewLoadHtml();
                }
            }
        });
        dialog.show();
    }

    /** The ad's page has loaded: show it. */
    public void showView() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /** Starts the auto-close timer. */
    public void startThread() {
        // The post runs on the main thread; closeDialog clears it, so the timer never fires after
        // an earlier close.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close(true);
            }
        }, autoCloseMillis);
    }

    /** Closes without reporting (the adapter asked for it). */
    public void closeDialog() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void close(boolean automatic) {
        if (closed) {
            return;
        }
        closeDialog();
        if (adapter != null) {
            if (automatic) {
                adapter.sendInterstitialAutomaticClosingCloseed();
            } else {
                adapter.sendInterstitialCloseed();
            }
        }
    }
}
