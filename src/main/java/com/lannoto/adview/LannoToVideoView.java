package com.lannoto.adview;

import android.content.Context;
import android.widget.VideoView;

/**
 * The rewarded video's player view. It keeps the size its layout params give it instead of
 * shrinking to the video's aspect ratio, so the adapter's computed height holds.
 */
public class LannoToVideoView extends VideoView {

    public LannoToVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
