package com.lannoto.adview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * A text view on a round, half-transparent dark background: the rewarded video's countdown.
 */
public class CustomShapTextView extends TextView {

    public CustomShapTextView(Context context) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.argb(128, 0, 0, 0));
        setBackgroundDrawable(shape);
    }
}
