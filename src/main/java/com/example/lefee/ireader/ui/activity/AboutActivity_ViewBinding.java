/*
 * Connects AboutActivity's bound view fields to views in a layout and releases them again. The
 * two-argument constructor looks up each id in source and assigns the typed view to the matching
 * field; the one-argument form uses the window's decor view as source. unbind sets each of those
 * fields back to null and can run only once per binding.
 */
package com.example.lefee.ireader.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lefee.ireader.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // The decor view holds the whole window content, so the layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field from the description string if the id
        // is absent or the view has another type, so layout ids and field types must stay in step
        // with the @BindView annotations.
        target.mRelativeLayout_about_check_version = Utils.findRequiredViewAsType(source, R.id.about_check_version, "field 'mRelativeLayout_about_check_version'", RelativeLayout.class);
        target.mImageButton_me_adbout_tip = Utils.findRequiredViewAsType(source, R.id.me_adbout_tip, "field 'mImageButton_me_adbout_tip'", ImageButton.class);
        target.mTextView_iv_icon_layout_version = Utils.findRequiredViewAsType(source, R.id.iv_icon_layout_version, "field 'mTextView_iv_icon_layout_version'", TextView.class);
        target.mImageView_iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mImageView_iv_icon'", ImageView.class);
        target.mLinearLayout_networok_layout = Utils.findRequiredViewAsType(source, R.id.networok_layout, "field 'mLinearLayout_networok_layout'", LinearLayout.class);
        target.mLinearLayout_about_UserProtocol = Utils.findRequiredViewAsType(source, R.id.about_UserProtocol, "field 'mLinearLayout_about_UserProtocol'", LinearLayout.class);
        target.mLinearLayout_about_mianze = Utils.findRequiredViewAsType(source, R.id.about_mianze, "field 'mLinearLayout_about_mianze'", LinearLayout.class);
        target.mLinearLayout_about_yinsi = Utils.findRequiredViewAsType(source, R.id.about_yinsi, "field 'mLinearLayout_about_yinsi'", LinearLayout.class);
        target.mLinearLayout_haoping_layout = Utils.findRequiredViewAsType(source, R.id.haoping_layout, "field 'mLinearLayout_haoping_layout'", LinearLayout.class);
        target.mLinearLayout_about_yinsi_set = Utils.findRequiredViewAsType(source, R.id.about_yinsi_set, "field 'mLinearLayout_about_yinsi_set'", LinearLayout.class);
        target.mRelativeLayout_about_appbeianhao = Utils.findRequiredViewAsType(source, R.id.about_appbeianhao, "field 'mRelativeLayout_about_appbeianhao'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views of the old layout.
        target.mRelativeLayout_about_check_version = null;
        target.mImageButton_me_adbout_tip = null;
        target.mTextView_iv_icon_layout_version = null;
        target.mImageView_iv_icon = null;
        target.mLinearLayout_networok_layout = null;
        target.mLinearLayout_about_UserProtocol = null;
        target.mLinearLayout_about_mianze = null;
        target.mLinearLayout_about_yinsi = null;
        target.mLinearLayout_haoping_layout = null;
        target.mLinearLayout_about_yinsi_set = null;
        target.mRelativeLayout_about_appbeianhao = null;
    }
}
