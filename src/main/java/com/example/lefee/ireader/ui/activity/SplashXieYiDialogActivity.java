/*
 * Shows a privacy-agreement prompt whose text carries two blue, tappable titles that open the
 * service agreement and the privacy policy in a web view. initWidget builds that text and
 * initClick wires the two buttons. Both buttons close the screen and post a
 * SplashXieYiSuccesstMessage on the RxBus: code 2 for the exit button and 0 for the other. The
 * decision is left to whatever subscribes. dispatchKeyEvent swallows the back key, so only a
 * button press leaves this screen.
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
import com.example.lefee.ireader.event.SplashXieYiSuccesstMessage;
import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.presenter.AboutVersionPresenter;
import com.example.lefee.ireader.presenter.contract.AboutContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.ToastUtils;

public class SplashXieYiDialogActivity extends BaseMVPActivity<AboutContract.Presenter> implements AboutContract.View {


    @BindView(R.id.account_exception_exit)
    Button mButton_account_exception_exit; // 退出

    @BindView(R.id.account_exception_login)
    Button mButton_account_exception_login; // 登陆

    @BindView(R.id.splash_xieyi_content)
    TextView mTextView_splash_xieyi_content; // 内容



    @Override
    protected int getContentId() {
        return R.layout.activity_splash_xieyi_dialog;
    }

    @Override
    protected void processLogic() {
        super.processLogic();

    }

    @Override
    protected void initClick() {
        super.initClick();

        mButton_account_exception_exit.setOnClickListener(view -> {
            // finish() is called before posting, so the subscriber reacts while this screen is
            // already finishing.
            SplashXieYiDialogActivity.this.finish();
            // Code 2 marks the exit choice.
            RxBus.getInstance().post(new SplashXieYiSuccesstMessage(2));
        });

        mButton_account_exception_login.setOnClickListener(view -> {
            SplashXieYiDialogActivity.this.finish();
            // Code 0 marks the agree choice. Both buttons post the same message type, so this code
            // is the only thing that tells them apart.
            RxBus.getInstance().post(new SplashXieYiSuccesstMessage(0));

        });

    }

    private void setUpAdapter() {

        // The span offsets below are lengths of prefixes of this exact text, so any wording change
        // has to be made in every prefix literal too.
        SpannableStringBuilder spanString = new SpannableStringBuilder("欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》《 隐私保护政策 》帮助您了解我们收集、使用、存储和共享个人信息的情况以及您享有的相关权利。\n1 .我们会申请电话权限（设备标识信息）用于统计和帐户安全风控，您有权拒绝或取消授权，取消后将不影响您使用我们提供的其他服务；\n2 .我们会申请存储权限，用于向您提供导入书籍、缓存阅读书籍、用户上传头像功能，您有权拒绝或取消授权，取消后将不会影响您使用我们提供的其他服务；\n3 .我们可能会申请相机权限，用于您在拍照上传用户头像，您有权拒绝或取消授权，取消后将不会影响您使用我们提供的其他服务；\n4 .我们会采取业界先进的安全措施保护您的信息安全；\n5 .未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n6 .您可以访问、更正、删除您的个人信息及管理您的授权范围，我们也提供注销帐号的渠道。\n如果您同意请点击“同意并继续”按钮以接受我们的服务。\n*您可在APP内\"我的-关于我们\"页面随时查看《用户服务协议》、《隐私保护政策》详细条款");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AboutWebviewActivity.startActivity(SplashXieYiDialogActivity.this,
                        getResources().getString(R.string.yonghufuwu));
            }
        };

        // The start is the length of the text before the first bracket (17 chars), and the end
        // adds the ten-char bracketed title, so the link covers [17, 27). INCLUSIVE_EXCLUSIVE
        // means text inserted at the start joins the span and text inserted at the end does not.
        spanString.setSpan(clickableSpan1, "欢迎使用乐读小说极速版，我们将通过".length(), "欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AboutWebviewActivity.startActivity(SplashXieYiDialogActivity.this,
                        getResources().getString(R.string.yinsibaohu));
            }
        };
        // Starts where the first link ends, giving [27, 37): the two links are adjacent with no
        // gap or overlap.
        spanString.setSpan(clickableSpan2, "欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》".length(), "欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》《 隐私保护政策 》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The color spans reuse the link ranges so the blue text matches exactly what is tappable.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), "欢迎使用乐读小说极速版，我们将通过".length(), "欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), "欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》".length(), "欢迎使用乐读小说极速版，我们将通过《 用户服务协议 》《 隐私保护政策 》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        mTextView_splash_xieyi_content.setText(spanString);
        // Without LinkMovementMethod, taps never reach ClickableSpan.onClick.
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

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashXieYiDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected AboutContract.Presenter bindPresenter() {
        // Returns a new presenter each time the base class asks for one.
        return new AboutVersionPresenter();
    }

    @Override
    public void AboutResult(AboutVersion mVersionBeanBase) {

    }

    @Override
    public void showError() {
        // Reports a failure with the network-error string resource as a toast.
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
        // Consuming BACK here, before dispatch reaches onBackPressed, means the back key never
        // closes this screen.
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
