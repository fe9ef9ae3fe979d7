/*
 * A Glide bitmap transformation that rounds corners with one radius and sets the radius to zero
 * for any corner flagged in setExceptCorner. Equality, the hash and the disk cache key, which
 * Glide uses to tell transformations apart, all come from one string built from the radius and the
 * four flags.
 */
package com.example.lefee.ireader.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds a Glide image's corners by a radius in pixels; a corner passed as true to
 * setExceptCorner (left top, right top, left bottom, right bottom) stays square.
 */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's roundedCorners takes top-left, top-right, bottom-right, bottom-left, so the
        // bottom flags are passed right before left.
        return TransformationUtils.roundedCorners(pool, toTransform,
                exceptLeftTop ? 0 : radius, exceptRightTop ? 0 : radius,
                exceptRightBottom ? 0 : radius, exceptLeftBottom ? 0 : radius);
    }

    private String key() {
        // Radius 8 with only the left top kept square gives
        // "CornerTransform8.0truefalsefalsefalse", so differing settings get separate cache
        // entries.
        return "CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && key().equals(((CornerTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // UTF-8 makes the digest bytes the same on every device.
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}
