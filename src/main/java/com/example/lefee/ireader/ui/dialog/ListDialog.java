package com.example.lefee.ireader.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A list dialog; the screens that hold one keep it as a field and don't open it.
 */
public class ListDialog extends Dialog {

    public ListDialog(Context context) {
        super(context);
    }
}
