/*
 * A dialog whose whole content is a ProgressBar, shown while a request runs.
 */
package com.example.lefee.ireader.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner dialog shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // A touch outside doesn't close it, but this doesn't stop cancel by the back key.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog getCustomProgressDialog(Context context) {
        // Each call builds a new dialog, so each one must be dismissed by its own holder.
        return new CustomProgressDialog(context);
    }
}
