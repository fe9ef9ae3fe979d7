package com.lannoto.video;

import android.app.Activity;
import android.view.View;

/**
 * What LannoToVideoActivity shows and how it passes on its life cycle: the adapter that started
 * it builds the content and plays it.
 */
public interface LannoToVideoContentWrapper {

    View getContentView(Activity activity);

    void startContent(Activity activity);

    int getScreenOrientation();

    void onPause();

    void onResume();
}
