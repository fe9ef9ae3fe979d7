package com.example.lefee.ireader.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.activity.AboutActivity;

import java.util.ArrayList;

/**
 * "Rate us" market picker: one row (one to four) per installed market in appInfos, in that order;
 * a row click goes to the given listener. The window behind is dimmed while it shows.
 */
public class PingLunShiChangPopwindow extends PopupWindow {

    private final RelativeLayout mRelativeLayout;

    public PingLunShiChangPopwindow(Activity context, View.OnClickListener itemsOnClick, ArrayList<AboutActivity.AppInfo> appInfos) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_pinglun_shichang, null);
        mRelativeLayout = view.findViewById(R.id.pinglun_shichang_layout);
        int[] rows = {R.id.one, R.id.two, R.id.three, R.id.four};
        for (int i = 0; i < rows.length; i++) {
            TextView row = view.findViewById(rows[i]);
            if (i < appInfos.size()) {
                row.setText(appInfos.get(i).getAppName());
                row.setCompoundDrawablesWithIntrinsicBounds(appInfos.get(i).getAppIcon(), null, null, null);
                row.setOnClickListener(itemsOnClick);
            } else {
                row.setVisibility(View.GONE);
            }
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background lets a tap outside close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        backgroundAlpha(context, 0.5f);
        setOnDismissListener(() -> backgroundAlpha(context, 1f));
    }

    /** Night mode gives the rows a dark background. */
    public void setRelativeLayoutBG(boolean isNight) {
        mRelativeLayout.setBackgroundResource(isNight ? R.color.me_night_bg : R.color.white);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
