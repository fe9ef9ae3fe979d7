package com.example.lefee.ireader.widget.transform;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops a Glide image to a circle (the avatar on the Me tab); Glide's CircleCrop does the work.
 */
public class CircleTransform extends CircleCrop {

    public CircleTransform(Context context) {
    }
}
