/*
 * Shows a bottom panel for the automatic page-turn interval, which is stored as seconds in
 * ReadSettingManager. The seek bar runs from 0 to 9, and seconds are 13 minus progress, so moving
 * right shortens the interval. initData reverses the mapping to place the bar from the stored
 * value. The drag and the fast/slow buttons each save and relabel on their own. Opening and
 * closing post BookReadBannerShowMessage false and true on RxBus, and the exit button posts
 * ReadAutoMessage for another component to stop auto-reading.
 */
package com.example.lefee.ireader.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.BookReadBannerShowMessage;
import com.example.lefee.ireader.event.ReadAutoMessage;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.presenter.contract.ReadTimerContract;
import com.example.lefee.ireader.utils.StringUtils;
import com.example.lefee.ireader.widget.page.PageLoader;

/**
 * Bottom-anchored dialog styled with ReadSettingDialog, letting the user change the auto page-turn
 * interval while reading.
 */
public class ReadAutoDialog extends Dialog   {
     
     public AppCompatActivity mActivity;
     public PageLoader mPageLoader;
     private ReadSettingManager mSettingManager;
     @BindView(R.id.read_Speech_tv_timer)
     TextView mTextView_timer;
     @BindView(R.id.read_Speech_sb_brightness)
     SeekBar mSbSpeed;
     @BindView(R.id.read_Speech_tv_fast)
     TextView mTextView_read_Speech_tv_fast;
     @BindView(R.id.read_Speech_tv_slow)
     TextView mTextView_read_Speech_tv_slow;
     @BindView(R.id.read_Speech_tv_exit)
     TextView mTextView_exit;
     private int mSpeechMode;
     
     public ReadAutoDialog(AppCompatActivity context, PageLoader pageLoader) {
         super(context, R.style.ReadSettingDialog);
         this.mActivity = context;
         mPageLoader = pageLoader;
     }
 
    @Override
    public void show() {
        super.show();
        // Opening posts false on the banner message and closing posts true, so each show is paired
        // with a matching dismiss.
        RxBus.getInstance().post(new BookReadBannerShowMessage(false));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.getInstance().post(new BookReadBannerShowMessage(true));
    }
    
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.dialog_read_auto);
         ButterKnife.bind(this);
         setUpWindow();
         initData();
         initClick();
     }
     
     private void initData() {
         // A maximum of 9 gives ten steps, from 13 seconds at progress 0 down to 4 seconds at
         // progress 9.
         mSbSpeed.setMax(9);
         mSettingManager = ReadSettingManager.getInstance();
         int speed = mSettingManager.getReadAuto();
         // For example, a stored 10 gives progress 3. A stored value outside 4–13 is clamped by
         // the seek bar, but the label still shows the stored value, because 13 - fustep equals
         // speed.
         int fustep=13-speed;
         mSbSpeed.setProgress(fustep);
         mTextView_timer.setText(StringUtils.setTextLangage("当前翻页速度:"+(13-fustep)+"秒"));
     }
     
     private void setUpWindow() {
         Window dialogWindow = getWindow();
         WindowManager.LayoutParams lp = dialogWindow.getAttributes();
         lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
         // Wraps its content and sits at the bottom, unlike the full-screen dialogs.
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
         lp.gravity = Gravity.BOTTOM;
         dialogWindow.setAttributes(lp);
     }
     
     public void initClick() {
         mTextView_exit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Only posts the exit request; this handler does not dismiss the dialog.
                 RxBus.getInstance().post(new ReadAutoMessage(true,false));
             }
         });
         mSbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
             @Override
             public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
 
             }
 
             @Override
             public void onStartTrackingTouch(SeekBar seekBar) {
 
             }
 
             @Override
             public void onStopTrackingTouch(SeekBar seekBar) {
                 // The interval is saved only when the drag ends; intermediate progress during the
                 // drag is neither saved nor shown.
                 int fustep = seekBar.getProgress();
                 fustep=13-fustep;
                 mSettingManager.setReadAuto(fustep);
                 mTextView_timer.setText(StringUtils.setTextLangage("当前翻页速度:"+fustep+"秒"));
             }
 
         });
         mTextView_read_Speech_tv_fast.setOnClickListener(v -> {
             // "Faster" raises progress by one, so the interval falls by a second: progress 3 (10
             // s) becomes 4 (9 s). The handler saves the value itself, because setProgress does
             // not fire onStopTrackingTouch.
             if (mSbSpeed.getProgress() < 9) {
                 int fustep = mSbSpeed.getProgress()+1;
                 mSbSpeed.setProgress(fustep);
                 fustep=13-fustep;
                 mSettingManager.setReadAuto(fustep);
                 mTextView_timer.setText(StringUtils.setTextLangage("当前翻页速度:"+fustep+"秒"));
             }
         });
         mTextView_read_Speech_tv_slow.setOnClickListener(v -> {
             // "Slower" lowers progress by one, adding a second up to 13 s at progress 0; at 0 the
             // tap does nothing.
             if (mSbSpeed.getProgress() > 0) {
                 int fustep = mSbSpeed.getProgress()-1;
                 mSbSpeed.setProgress(fustep);
                 fustep=13-fustep;
                 mSettingManager.setReadAuto(fustep);
                 mTextView_timer.setText(StringUtils.setTextLangage("当前翻页速度:"+fustep+"秒"));
             }
         });
     
     }

    public void setReadTimerContract(ReadTimerContract readTimerContract) {

    }

    /**
     * Calls show() only when the dialog is not already showing, so repeated calls post the
     * banner-hide message once.
     */
    public void showDialog(boolean isSuperRefresh,boolean isForceRefresh) {
        if (!isShowing()) {
            show();
        }
    }
}
