/*
 * Shows the sign-in result with an optional reward amount, an optional button, and room for a
 * native ad card. showContent sets the title and the "+N" amount, hides the amount views when N is
 * 0, and resizes the card to match. It also records the choice in isShowLeDou. showADView reads
 * that flag to pick the larger heights once an ad is inserted, so showContent must run before
 * showADView. Both need the views bound in onCreate. The button closes the dialog and posts
 * QianDaoVideoMessage on RxBus for another component to act on.
 */
package com.example.lefee.ireader.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannoto.book.LannoToBookNativeAdInfo;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.QianDaoVideoMessage;
import com.example.lefee.ireader.utils.PreferencesUtils;

/**
 * Full-screen dialog whose card heights are set in code from paired dimension resources rather
 * than by the layout alone.
 */
public class QianDaoVideoDialog extends Dialog {

    AppCompatActivity mActivity;
    @BindView(R.id.dialog_qiandao_RelativeLayout)
    RelativeLayout mLinearLayout_dialog_qiandao_RelativeLayout;
    @BindView(R.id.dialog_qiandao_LinearLayout)
    LinearLayout mLinearLayout_dialog_qiandao_bg;
    @BindView(R.id.dialog_me_vip_layout)
    LinearLayout mLinearLayout_dialog_me_vip_layout;
    @BindView(R.id.qiandao_dialog_title)
    TextView mTextView_qiandao_dialog_title;
    @BindView(R.id.dialog_qiandao_bt)
    LinearLayout mLinearLayout_dialog_qiandao_bt;
    @BindView(R.id.book_ad)
    RelativeLayout mRelativeLayout_bookad;
    @BindView(R.id.book_ad_content)
    RelativeLayout mRelativeLayout_book_ad_content;
    @BindView(R.id.qiandao_dialog_ledou)
    TextView mTextView_qiandao_dialog_ledou;
    @BindView(R.id.qiandao_dialog_ledou1)
    TextView mTextView_qiandao_dialog_ledou1;
    /**
     * Written by showContent (true when the amount is nonzero) and read by showADView to pick the
     * ad-sized heights.
     */
    boolean isShowLeDou=false;

    public QianDaoVideoDialog(AppCompatActivity context) {
        super(context, R.style.CommonDialog_MeVip);
        this.mActivity = context;
    }

    @Override
    public void show() {
        super.show();
    }

    public static final int ad_w = 230;
    public static final int ad_h = 177;

    public Handler mHandler = new Handler(Looper.getMainLooper());

    public void showContent(String title, int ledou) {
        // For example, ledou 5 shows "+5"; the text is set even when the view is hidden just
        // below.
        mTextView_qiandao_dialog_ledou.setText("+"+ledou);
        // A zero amount hides both amount views and uses the smaller pair: dp_175 for the outer
        // container and dp_145 for the inner background. A nonzero amount shows them and uses
        // dp_205 and dp_175.
        if(ledou==0){
            isShowLeDou=false;
            int layout_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_145);
            int bg_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_175);
            mTextView_qiandao_dialog_ledou1.setVisibility(View.GONE);
            mTextView_qiandao_dialog_ledou.setVisibility(View.GONE);
            // The params are fetched, changed and set back, because setLayoutParams is what makes
            // the view apply the new height.
            ViewGroup.LayoutParams laParams = mLinearLayout_dialog_qiandao_RelativeLayout.getLayoutParams();
            laParams.height =bg_height;
            mLinearLayout_dialog_qiandao_RelativeLayout.setLayoutParams(laParams);
            ViewGroup.LayoutParams laParams1 = mLinearLayout_dialog_qiandao_bg.getLayoutParams();
            laParams1.height =layout_height;
            mLinearLayout_dialog_qiandao_bg.setLayoutParams(laParams1);
        }else{
            isShowLeDou=true;
            int layout_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_175);
            int bg_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_205);
            mTextView_qiandao_dialog_ledou1.setVisibility(View.VISIBLE);
            mTextView_qiandao_dialog_ledou.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams laParams = mLinearLayout_dialog_qiandao_RelativeLayout.getLayoutParams();
            laParams.height =bg_height;
            mLinearLayout_dialog_qiandao_RelativeLayout.setLayoutParams(laParams);
            ViewGroup.LayoutParams laParams1 = mLinearLayout_dialog_qiandao_bg.getLayoutParams();
            laParams1.height =layout_height;
            mLinearLayout_dialog_qiandao_bg.setLayoutParams(laParams1);
        }

        // The button appears only when PreferencesUtils.isPlayVideo allows it; otherwise only the
        // outer-layout tap can close the dialog.
        if (PreferencesUtils.isPlayVideo(mActivity)) {
            mLinearLayout_dialog_qiandao_bt.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout_dialog_qiandao_bt.setVisibility(View.GONE);
        }
        mTextView_qiandao_dialog_title.setText(title);
    }

    /**
     * 显示广告
     */
    public void showADView(LannoToBookNativeAdInfo lannoToBookNativeAdInfo) {
        // The null check covers a call made before onCreate has bound the views.
        if (mRelativeLayout_bookad != null) {
            mRelativeLayout_bookad.setVisibility(View.VISIBLE);
        }
        // With the ad showing, the card grows to dp_305/dp_275 if the amount is visible, or to
        // dp_275/dp_245 if it is not. In each pair the outer container takes the larger resource,
        // as in showContent.
        if(isShowLeDou){
            int layout_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_275);
            int bg_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_305);
            ViewGroup.LayoutParams laParams = mLinearLayout_dialog_qiandao_RelativeLayout.getLayoutParams();
            laParams.height =bg_height;
            mLinearLayout_dialog_qiandao_RelativeLayout.setLayoutParams(laParams);
            ViewGroup.LayoutParams laParams1 = mLinearLayout_dialog_qiandao_bg.getLayoutParams();
            laParams1.height =layout_height;
            mLinearLayout_dialog_qiandao_bg.setLayoutParams(laParams1);
        }else{
            int layout_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_245);
            int bg_height=mActivity.getResources().getDimensionPixelSize(R.dimen.dp_275);
            ViewGroup.LayoutParams laParams = mLinearLayout_dialog_qiandao_RelativeLayout.getLayoutParams();
            laParams.height =bg_height;
            mLinearLayout_dialog_qiandao_RelativeLayout.setLayoutParams(laParams);
            ViewGroup.LayoutParams laParams1 = mLinearLayout_dialog_qiandao_bg.getLayoutParams();
            laParams1.height =layout_height;
            mLinearLayout_dialog_qiandao_bg.setLayoutParams(laParams1);
        }

        // The ad view fills the content container and is centred in it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (mRelativeLayout_book_ad_content != null) {
            // Clearing first means a repeated call replaces the previous ad instead of stacking a
            // second one.
            mRelativeLayout_book_ad_content.removeAllViews();
            // The ad info object is itself added as a child view, then given the container through
            // attachAdView.
            mRelativeLayout_book_ad_content.addView(lannoToBookNativeAdInfo, params);
            lannoToBookNativeAdInfo.attachAdView(mRelativeLayout_book_ad_content);
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiandao_video);
        ButterKnife.bind(this);
        setUpWindow();
        initClick();
    }

    private void setUpWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void initClick() {
        // Tapping the outer layout only closes the dialog and posts nothing.
        mLinearLayout_dialog_me_vip_layout.setOnClickListener(v -> {
            dismiss();
        });
        mLinearLayout_dialog_qiandao_bt.setOnClickListener(v -> {
            // Dismisses before posting, so whatever handles QianDaoVideoMessage runs with the
            // dialog already closed.
            dismiss();
            RxBus.getInstance().post(new QianDaoVideoMessage());
        });
    }

}
