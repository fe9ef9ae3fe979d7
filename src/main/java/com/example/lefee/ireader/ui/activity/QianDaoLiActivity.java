/*
 * Tracks daily sign-ins for the last week. initWidget builds seven date strings, and showDays
 * renders each one with its state from a stored comma-separated list. A tap on an unsigned row
 * either signs today in at once or opens the make-up dialog. The dialogs answer over RxBus: a
 * QianDaoBuQianMessage signs its day in, and a QianDaoVideoMessage plays a rewarded video. signIn
 * appends the day to the list, saves it, redraws the rows, then shows the result dialog and loads
 * a native ad into it.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.QianDaoBuQianMessage;
import com.example.lefee.ireader.event.QianDaoVideoMessage;
import com.example.lefee.ireader.ui.base.BaseActivity;
import com.example.lefee.ireader.ui.dialog.QianDaoBuQianDialog;
import com.example.lefee.ireader.ui.dialog.QianDaoVideoDialog;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.lannoto.book.LannoToBookNative;
import com.lannoto.book.LannoToBookNativeAdInfo;
import com.lannoto.book.listener.LannoToBookNativeListener;
import com.lannoto.video.LannoToVideo;
import com.lannoto.video.listener.LannoToVideoListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sign-in calendar: today and the six days before, newest first. Today is signed in by a tap, an
 * earlier day is made up through QianDaoBuQianDialog (after a rewarded video); both show
 * QianDaoVideoDialog with a book native ad. The signed days are kept per user under
 * "QIANDAO_" + user id.
 */
public class QianDaoLiActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Index 0 is today and index 6 is six days ago, and list row positions map straight onto these
     * indexes.
     */
    private final List<String> mDays = new ArrayList<>();
    private LannoToBookNative mLannoToBookNative;
    private LannoToVideo mLannoToVideo;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, QianDaoLiActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_qiandao_li;
    }

    @Override
    protected void initWidget() {
        mListView = findViewById(R.id.qiandao_list);
        // Dates are written as year-month-day with fixed digits, so a given day always gives the
        // same string and plain string matching against the stored list works.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            mDays.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        showDays();
    }

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            String day = mDays.get(position);
            // Taps on days already signed are ignored, so the list path never appends the same day
            // twice.
            if (getSignedDays().contains(day)) {
                return;
            }
            if (position == 0) {
                signIn(day, "签到成功");
            } else {
                QianDaoBuQianDialog dialog = new QianDaoBuQianDialog(this);
                dialog.show();
                dialog.showContent(day);
            }
        });
        // The make-up dialog sends the chosen day back here, and signIn then runs on the main
        // thread.
        addDisposable(RxBus.getInstance().toObservable(QianDaoBuQianMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> signIn(message.day, "补签成功")));
        addDisposable(RxBus.getInstance().toObservable(QianDaoVideoMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> playVideo()));
    }

    private List<String> getSignedDays() {
        // The key includes the user id, so each user keeps a separate record on the device.
        String signed = PreferencesUtils.getPreferences(this, "QIANDAO_" + PreferencesUtils.getUserId(this), "");
        // An empty stored value splits into a list holding one empty string, which never equals a
        // date. Copying into an ArrayList makes the fixed-size Arrays.asList result growable for
        // signIn.
        return new ArrayList<>(Arrays.asList(signed.split(",")));
    }

    private void showDays() {
        List<String> signed = getSignedDays();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mDays.size(); i++) {
            // Each row is the date, two spaces, then 已签到 when signed, 签到 for an unsigned today, or
            // 补签 for an unsigned earlier day.
            rows.add(mDays.get(i) + "  " + (signed.contains(mDays.get(i)) ? "已签到" : i == 0 ? "签到" : "补签"));
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The list is read again, the day appended and the list joined with commas before saving;
     * showDays then rebuilds every row so the new state shows at once.
     */
    private void signIn(String day, String title) {
        List<String> signed = getSignedDays();
        signed.add(day);
        PreferencesUtils.savePreferences(this, "QIANDAO_" + PreferencesUtils.getUserId(this), TextUtils.join(",", signed));
        showDays();
        QianDaoVideoDialog dialog = new QianDaoVideoDialog(this);
        dialog.show();
        dialog.showContent(title, 0);
        mLannoToBookNative = new LannoToBookNative(this, "LANNOTO_QIANDAO_BOOK_ID", QianDaoVideoDialog.ad_w, QianDaoVideoDialog.ad_h,
                new LannoToBookNativeListener() {
                    @Override
                    public void onRequestBookNativeAdSuccess(List<LannoToBookNativeAdInfo> list) {
                        // The ad can arrive after the dialog has closed, so it is placed only into
                        // a dialog still showing, and only the first ad returned is used.
                        if (dialog.isShowing() && !list.isEmpty()) {
                            dialog.showADView(list.get(0));
                        }
                    }

                    @Override
                    public void onRequestBookNativeAdFail(int errorCode) {
                    }
                });
        mLannoToBookNative.loadAd();
    }

    /** The video the sign-in dialog offers: played as soon as it is ready. */
    private void playVideo() {
        // A new video object is built for each request and kept in the field, so the listener can
        // call show on it once loading finishes.
        mLannoToVideo = new LannoToVideo(this, "LANNOTO_QIANDAO_VIDEO_ID");
        mLannoToVideo.setLannoToVideoListener(new LannoToVideoListener() {
            @Override
            public void onVideoReadyed() {
                mLannoToVideo.show();
            }

            @Override
            public void onVideoClick(String adType) {
            }

            @Override
            public void onVideoClose() {
            }

            @Override
            public void onVideoShowSuccess() {
            }

            @Override
            public void onVideoFail() {
                ToastUtils.show("视频加载失败");
            }

            @Override
            public void onVideoReward(String adType) {
            }
        });
        mLannoToVideo.loadAd();
    }
}
