/*
 * Fills BookCaseAlertDialog's close image, main image and layout fields from the dialog's window,
 * then releases them.
 */
package com.example.lefee.ireader.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lefee.ireader.R;

/**
 * Binds BookCaseAlertDialog's views by id and clears them on unbind.
 */
public class BookCaseAlertDialog_ViewBinding implements Unbinder {
    private BookCaseAlertDialog target;

    public BookCaseAlertDialog_ViewBinding(BookCaseAlertDialog target) {
        // Looks in the dialog window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BookCaseAlertDialog_ViewBinding(BookCaseAlertDialog target, View source) {
        this.target = target;

        // A required lookup that fails if the id is missing or the view has another type.
        target.mImageView_book_case_dialog_close = Utils.findRequiredViewAsType(source, R.id.bookcase_alert_img_close, "field 'mImageView_book_case_dialog_close'", ImageView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.bookcase_alert_img, "field 'mImageView'", ImageView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.dialog_book_case_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BookCaseAlertDialog target = this.target;
        // A repeat unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so only the first unbind gets past the check.
        this.target = null;

        target.mImageView_book_case_dialog_close = null;
        target.mImageView = null;
        target.mRelativeLayout = null;
    }
}
