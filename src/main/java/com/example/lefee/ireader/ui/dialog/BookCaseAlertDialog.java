/*
 * Shows a full-screen promotional image and, when the image is tapped, closes itself and opens a
 * screen chosen by the bean's type and url. The caller must first call show(), because views are
 * bound in onCreate, which runs when the dialog is first shown. Only then should it call
 * showContent, which stores the bean and loads the image with Glide. The image click handler reads
 * that stored bean, so a tap before showContent has no bean to route on. Tapping the close icon
 * only dismisses.
 */
package com.example.lefee.ireader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookCaseRecAlertBean;
import com.example.lefee.ireader.ui.activity.AboutWebviewActivity;
import com.example.lefee.ireader.ui.activity.BookDetailActivity;
import com.example.lefee.ireader.ui.activity.CarefullyMHActivity;
import com.example.lefee.ireader.utils.LogUtils;

/**
 * 书架提示页
 */
public class BookCaseAlertDialog extends Dialog {

    /**
     * Host activity used as the context for launching target screens and for the clipboard service
     * in copyStr.
     */
    Activity mActivity;
    @BindView(R.id.bookcase_alert_img_close)
    ImageView mImageView_book_case_dialog_close;
    @BindView(R.id.bookcase_alert_img)
    ImageView mImageView;
    @BindView(R.id.dialog_book_case_layout)
    RelativeLayout mRelativeLayout;

    public BookCaseAlertDialog(Activity context) {
        super(context, R.style.CommonDialog_MeVip);
        this.mActivity=context;
    }

    @Override
    public void show() {
        super.show();
    }

     /**
      * Set only by showContent and read by the image click handler; it stays null until
      * showContent is called.
      */
     BookCaseRecAlertBean mBookCaseRecAlertBean;

    public void showContent(BookCaseRecAlertBean recBean) {
        this.mBookCaseRecAlertBean = recBean;
        // Caches the image on disk at every stage, loads it at high priority, and shows the
        // load-error drawable both while loading and on failure.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.drawable.ic_load_error);
        options.placeholder(R.drawable.ic_load_error);
        // mImageView is injected in onCreate, so this line needs the dialog to have been created
        // (shown) already.
        Glide.with(getContext()).load(mBookCaseRecAlertBean.getImg_url()).apply(options).into(mImageView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_case);
        // Binding must come before setUpWindow and initClick, because initClick attaches listeners
        // to the injected views.
        ButterKnife.bind(this);
        setUpWindow();
        initClick();
    }

    private void setUpWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window fills the whole screen, so the dialog layout's root decides where the visible
        // card sits.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void initClick() {
        mImageView_book_case_dialog_close.setOnClickListener(v -> dismiss());
        mImageView.setOnClickListener(v -> {
            // Dismisses before navigating, so the dialog is closed whichever branch runs,
            // including one that starts nothing.
            dismiss();
            // Type 0 opens the detail screen with url, type 1 opens url in the in-app browser, and
            // type 2 treats url as a code or a class name.
            if (mBookCaseRecAlertBean.getType() == 0) {
                // 跳转详情
                BookDetailActivity.startActivity(mActivity, mBookCaseRecAlertBean.getUrl(), false);
            } else if (mBookCaseRecAlertBean.getType() == 1) {
                // 跳转内嵌浏览器页面
                AboutWebviewActivity.startActivity(mActivity, mBookCaseRecAlertBean.getUrl());
            } else if (mBookCaseRecAlertBean.getType() == 2) {
                // Within type 2, "1" opens the comic listing, "2" starts nothing, and any other
                // value is loaded as an activity class name.
                if (mBookCaseRecAlertBean.getUrl().equals("1")) {
                    // 跳转漫画
                    CarefullyMHActivity.startActivity(mActivity, "漫画", 7);
                } else if (!mBookCaseRecAlertBean.getUrl().equals("2")) {
                    // 自定义页 默认行为类名称
                    Intent intent = new Intent();
                    try {
                        // The url must be a fully qualified class name. A missing class or a
                        // failed start is caught and logged, leaving only the dismissal.
                        Class c = Class.forName(mBookCaseRecAlertBean.getUrl());
                        intent.setClass(mActivity, c);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("弹窗自定义类跳转失败  "+e.getMessage());
                    }
                }
            } else {
                // Any type other than 0, 1 or 2 starts nothing, so the tap only closes the dialog.
                mBookCaseRecAlertBean.getType();
            }
        });
    }

    /**
     * 复制文字
     */
    private boolean copyStr(String str) {
        // Returns true once the text is set as the primary plain-text clip, and false if any
        // exception is thrown along the way.
        try {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", str);
            cm.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
