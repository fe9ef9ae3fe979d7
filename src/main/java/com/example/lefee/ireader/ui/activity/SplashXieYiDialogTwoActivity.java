/*
 * Shows another privacy prompt whose text says the service needs consent and again links the
 * service agreement and the privacy policy as blue, tappable titles. Its agree button closes the
 * screen and posts SplashXieYiSuccesstMessage(0), the same signal as the other prompt's agree
 * button. Its exit button posts an AppExitMessage instead of a numbered code. Both go out over the
 * RxBus, and subscribers decide what happens next. The back key is swallowed, so a button press is
 * the only way out.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.AppExitMessage;
import com.example.lefee.ireader.event.SplashXieYiSuccesstMessage;
import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.presenter.AboutVersionPresenter;
import com.example.lefee.ireader.presenter.contract.AboutContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.ToastUtils;

public class SplashXieYiDialogTwoActivity extends BaseMVPActivity<AboutContract.Presenter> implements AboutContract.View {
    @BindView(R.id.account_exception_exit)
    Button mButton_account_exception_exit; // 退出

    @BindView(R.id.account_exception_login)
    Button mButton_account_exception_login; // 登陆


    @BindView(R.id.splash_xieyi_content)
    TextView mTextView_splash_xieyi_content; // 内容

    @Override
    protected int getContentId() {

        // Uses its own layout, but the view ids bound above must exist in it or binding fails.
        return R.layout.activity_splash_xieyi_two_dialog;
    }

    @Override
    protected void processLogic() {
        super.processLogic();

    }

    @Override
    protected void initClick() {
        super.initClick();

        mButton_account_exception_exit.setOnClickListener(view -> {
            // Finishing first, then broadcasting, matches the agree button's order.
            SplashXieYiDialogTwoActivity.this.finish();
            // AppExitMessage carries no payload; its type alone signals exit.
            RxBus.getInstance().post(new AppExitMessage());
        });

        mButton_account_exception_login.setOnClickListener(view -> {
            SplashXieYiDialogTwoActivity.this.finish();
            // Code 0, the same value the other prompt's agree button posts, so subscribers treat
            // both agreements alike.
            RxBus.getInstance().post(new SplashXieYiSuccesstMessage( 0));

        });

    }

    private void setUpAdapter() {

        // The offsets below are lengths of prefixes of this exact text, and each "\n" counts as
        // one char, so any edit here has to be repeated in every prefix literal.
        SpannableStringBuilder spanString = new SpannableStringBuilder("您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》《 隐私保护政策 》来了解详细信息。");


        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AboutWebviewActivity.startActivity(SplashXieYiDialogTwoActivity.this,
                        getResources().getString(R.string.yonghufuwu));
            }
        };

        // The prefix runs through both blank-line pairs up to the first bracket, and the end adds
        // the ten-char bracketed title, so the link covers exactly that title.
        spanString.setSpan(clickableSpan1, "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的".length(), "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AboutWebviewActivity.startActivity(SplashXieYiDialogTwoActivity.this,
                        getResources().getString(R.string.yinsibaohu));
            }
        };

        // Begins where the first link ends, so the two ten-char titles form adjacent ranges with
        // no gap.
        spanString.setSpan(clickableSpan2, "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》".length(), "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》《 隐私保护政策 》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The blue color reuses the link ranges, so what looks like a link is exactly what is
        // tappable.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的".length(), "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》".length(), "您需要同意本隐私保护政策，才能继续使用乐读小说极速版。\n\n如您不同意,很遗憾我们无法为您继续提供服务。\n\n您可通过阅读完整的《 用户服务协议 》《 隐私保护政策 》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        mTextView_splash_xieyi_content.setText(spanString);
        // LinkMovementMethod is needed for taps to reach the ClickableSpans.
        mTextView_splash_xieyi_content.setMovementMethod(LinkMovementMethod.getInstance());

    }





    @Override
    protected void initWidget() {
        super.initWidget();
        setUpAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        // Blanks the action bar title and returns a string resource to the base class.
        getSupportActionBar().setTitle("");
        return getResources().getString(R.string.guanyuledu);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static void startActivity(Context context) {
        // Opens this screen with a plain intent that carries no extras.
        Intent intent = new Intent(context, SplashXieYiDialogTwoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected AboutContract.Presenter bindPresenter() {
        // Returns a new presenter each time it is called.
        return new AboutVersionPresenter();
    }

    @Override
    public void AboutResult(AboutVersion mVersionBeanBase) {

    }

    @Override
    public void showError() {
        // Reports a failure with a toast built from the network-error string resource.
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void complete() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 屏蔽返回键
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK is consumed before it reaches onBackPressed, so the back key cannot skip the
        // choice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
