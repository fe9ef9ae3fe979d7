package com.example.lefee.ireader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip at the top of the Me tab's content; the tab only places it and may remove it
 * (MeFragment.removeShanDongView).
 */
public class ShanDongViiew extends View {

    public ShanDongViiew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
