/*
 * Shows a dialog built from dialog_commom with a title, a message and two buttons. The title must
 * be set before the dialog is created. Each button reports to the listener with true or false and
 * does nothing else.
 */
package com.example.lefee.ireader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.lefee.ireader.R;

/**
 * A message with a title and two buttons; the listener hears which one was pressed.
 */
public class CommomDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String content;
    private final OnCloseListener listener;
    /**
     * Stays null unless setTitle is called; TextView shows a null text as empty.
     */
    private String title;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns the dialog for chaining. onCreate reads the title once, so a call after the dialog
     * is shown has no effect.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        // The buttons do not dismiss the dialog; the listener gets the dialog so it can do that
        // itself.
        findViewById(R.id.submit).setOnClickListener(v -> listener.onClick(this, true));
        findViewById(R.id.cancel).setOnClickListener(v -> listener.onClick(this, false));
    }
}
