/*
 * Shows a rewarded video's content full screen. startActivity parks the wrapper in a static field,
 * and onCreate takes it and clears the field. onCreate then hides the title and status bar,
 * applies the wrapper's orientation and view, and starts the content. Pause and resume are passed
 * on to the wrapper.
 */
package com.lannoto.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen page of a rewarded video. The content comes from the wrapper handed to
 * startActivity, which is held here until the page takes it.
 */
public class LannoToVideoActivity extends Activity {

    /**
     * Static hand-off slot between startActivity and onCreate. It is emptied as soon as it is
     * taken, so a later onCreate with nothing newly set finds null.
     */
    private static LannoToVideoContentWrapper pendingWrapper;
    private LannoToVideoContentWrapper wrapper;

    public static void startActivity(Activity activity, LannoToVideoContentWrapper wrapper) {
        pendingWrapper = wrapper;
        activity.startActivity(new Intent(activity, LannoToVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = pendingWrapper;
        pendingWrapper = null;
        // Nothing was handed over, so the page closes at once. wrapper stays null, which is why
        // onPause and onResume check it.
        if (wrapper == null) {
            finish();
            return;
        }
        // The window feature must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(wrapper.getScreenOrientation());
        setContentView(wrapper.getContentView(this));
        wrapper.startContent(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wrapper != null) {
            wrapper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wrapper != null) {
            wrapper.onResume();
        }
    }
}
