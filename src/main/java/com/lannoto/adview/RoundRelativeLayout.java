package com.lannoto.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout drawn with rounded corners (background and children clipped alike): the
 * rewarded video's bottom info card.
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final Path path = new Path();
    private final float radius;

    public RoundRelativeLayout(Context context) {
        super(context);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
