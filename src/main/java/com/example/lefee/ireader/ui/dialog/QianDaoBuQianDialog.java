/*
 * Asks the user to make up a missed sign-in for a given day by watching a rewarded video ad.
 * showContent records the day and sets the title; it needs the views bound in onCreate, so it must
 * follow show(). The button calls initAD, which builds a fresh LannoToVideo and starts loading it.
 * The listener callbacks then coordinate through three flags. When the video closes, the dialog
 * dismisses and posts a QianDaoBuQianMessage with the day on RxBus, but only if the reward
 * callback fired during that attempt.
 */
package com.example.lefee.ireader.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannoto.util.LannoToLog;
import com.lannoto.video.LannoToVideo;
import com.lannoto.video.listener.LannoToVideoListener;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.QianDaoBuQianMessage;
import com.example.lefee.ireader.utils.ToastUtils;

/**
 * 签到补签
 */
public class QianDaoBuQianDialog extends Dialog {

    AppCompatActivity mActivity;
    @BindView(R.id.dialog_me_vip_layout)
    LinearLayout mLinearLayout_dialog_me_vip_layout;
    @BindView(R.id.qiandao_dialog_title)
    TextView mTextView_qiandao_dialog_title;
    @BindView(R.id.dialog_qiandao_bt)
    LinearLayout mLinearLayout_dialog_qiandao_bt;
    /**
     * The day passed to showContent; it is echoed in the title and carried in the message posted
     * after a rewarded close.
     */
    private String day;
    /**
     * True from the start of a load until the video closes; a late ready callback after closing
     * will not show the ad.
     */
    private boolean isPlayVideo = false;
    /**
     * Set only by onVideoReward; it decides whether closing the video grants the make-up sign-in.
     */
    private boolean isVideoReward = false;
    /**
     * Set by onVideoFail so that a later ready callback cannot show a failed ad.
     */
    private boolean isVideoLoadError = false;

    public Handler mHandler = new Handler(Looper.getMainLooper());

    public QianDaoBuQianDialog(AppCompatActivity context) {
        super(context, R.style.CommonDialog_MeVip);
        this.mActivity = context;
    }

    @Override
    public void show() {
        super.show();
    }

    public void showContent(String day) {
        this.day = day;
        // For example, day "3" shows the title "补签3".
        mTextView_qiandao_dialog_title.setText("补签" + day);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buqian);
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
        // Tapping the outer layout closes the dialog without loading any ad.
        mLinearLayout_dialog_me_vip_layout.setOnClickListener(v -> {
            dismiss();
        });
        mLinearLayout_dialog_qiandao_bt.setOnClickListener(v -> {
            // 加载视频
            ToastUtils.show("视频加载中");
            // Each tap starts a new load, replacing the previous LannoToVideo instance.
            initAD();
        });
    }

    private LannoToVideo mLannoToVideo;

    public void initAD() {
        // All three flags are reset, so a reward or failure from an earlier attempt cannot affect
        // this one.
        this.isPlayVideo = true;
        isVideoReward = false;
        isVideoLoadError = false;
        mLannoToVideo = new LannoToVideo(mActivity, "");
        mLannoToVideo.setLannoToVideoListener(new LannoToVideoListener() {
            @Override
            public void onVideoReadyed() {
                LannoToLog.e("开发者准备完成回调 onVideoReadyed onVideoReadyed");
                // Plays the video only while the attempt is still active and no failure was
                // reported.
                if (isPlayVideo && !isVideoLoadError) {
                    mLannoToVideo.show();
                }
            }

            @Override
            public void onVideoClick(String adType) {
                LannoToLog.e("开发者点击回调 onVideoClick onVideoClick");
            }

            @Override
            public void onVideoClose() {
                LannoToLog.e("开发者关闭回调 onVideoClose onVideoClose");
                // Clearing the flag first means any further ready callback for this instance will
                // not replay the video.
                isPlayVideo = false;
                dismiss();
                // 发送广播
                if (isVideoReward) {
                    RxBus.getInstance().post(new QianDaoBuQianMessage(day));
                }
            }

            @Override
            public void onVideoShowSuccess() {
                LannoToLog.e("开发者回调  onVideoShowSuccess onVideoShowSuccess");
            }

            @Override
            public void onVideoFail() {
                LannoToLog.e("开发者失败回调 onVideoFail onVideoFail");
                ToastUtils.show("视频加载失败");
                // Marks the failure, then stops the video core and calls clearnAdapterMap on it,
                // so this attempt ends without playing.
                isVideoLoadError = true;
                mLannoToVideo.videoCore.setStop(true);
                mLannoToVideo.videoCore.clearnAdapterMap();
            }

            @Override
            public void onVideoReward(String adType) {
                isVideoReward = true;
            }

        });
        // Loading starts only after the listener is attached, so no callback from this load is
        // missed.
        mLannoToVideo.loadAd();
    }

}
