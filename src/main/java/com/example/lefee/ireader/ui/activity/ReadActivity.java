/*
 * Drives one book's reading screen through ReadPresenter callbacks. processLogic sends the
 * profile, remaining-time and video-key requests and sendNoAd, and finishNoAd then requests the
 * chapter list. finshCategory fills PageLoader and the list. Choosing a chapter goes through
 * sendReadChapter, then finishReadChapter, then showChapter, which shows the saved text or the VIP
 * offer, or starts a download that ends in finishChapter. Four panels share the screen and
 * showPanel keeps one of them visible. Auto-read is a Runnable that reposts itself on a
 * main-thread Handler, so each start and each stop must remove pending posts.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.BookReadBannerShowMessage;
import com.example.lefee.ireader.event.ReadAutoMessage;
import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.NoAdBean;
import com.example.lefee.ireader.model.bean.ReadNativeVideoKeyBean;
import com.example.lefee.ireader.model.bean.ShengYuTimeBean;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.presenter.ReadPresenter;
import com.example.lefee.ireader.presenter.contract.ReadContract;
import com.example.lefee.ireader.presenter.contract.ReadTimerContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.ui.dialog.ReadAutoDialog;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.widget.page.PageLoader;
import com.example.lefee.ireader.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The reader: a book's chapter list, one chapter's text at a time, VIP chapters bought with the
 * balance, text size, and auto-read (a screen further every few seconds, then the next chapter).
 * After the last chapter it opens ReadEndWDJTestActivity.
 */
public class ReadActivity extends BaseMVPActivity<ReadContract.Presenter>
        implements ReadContract.View, ReadTimerContract {
    private static final String EXTRA_BOOK_ID = "bookId";
    private static final String EXTRA_TITLE = "title";

    private String mBookId;
    private String mUserId;
    private PageLoader mPageLoader;
    /**
     * Created on the first auto-read tap and reused after that, keeping this activity as its
     * ReadTimerContract.
     */
    private ReadAutoDialog mReadAutoDialog;
    /**
     * Bound to the main looper, so mAutoRead runs on the UI thread and can touch the views
     * directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in finishNoAd, and true only when the server reports noAd as 0. The banner message
     * checks it, so an ad-free user never sees the banner.
     */
    private boolean mHasAd;

    private ListView mLvCategory;
    private ScrollView mSvContent;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvStatus;
    private View mLlVip;
    private TextView mTvBalance;
    private TextView mTvShengYu;
    private TextView mTvBanner;

    /** Turns a screen further, or to the next chapter at a chapter's end, every getReadAuto() s. */
    private final Runnable mAutoRead = new Runnable() {
        @Override
        public void run() {
            // Scrolling happens only while the text panel is visible; otherwise the tick just
            // schedules the next one, so auto-read carries on once text shows again.
            if (mSvContent.getVisibility() == View.VISIBLE) {
                if (mSvContent.canScrollVertically(1)) {
                    mSvContent.pageScroll(View.FOCUS_DOWN);
                } else {
                    nextChapter();
                }
            }
            // Reposted on each tick using the current setting, so a changed interval takes effect
            // from the next tick; for example, a setting of 5 gives 5000 ms.
            mHandler.postDelayed(this, ReadSettingManager.getInstance().getReadAuto() * 1000L);
        }
    };

    public static void startActivity(Context context, String bookId, String title) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_read;
    }

    @Override
    protected ReadContract.Presenter bindPresenter() {
        return new ReadPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        mUserId = PreferencesUtils.getUserId(this);
        // The loader is keyed by book id and holds the chapter list and the current position that
        // the rest of this class reads.
        mPageLoader = new PageLoader(mBookId);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected void initWidget() {
        mLvCategory = findViewById(R.id.read_lv_category);
        mSvContent = findViewById(R.id.read_sv_content);
        mTvTitle = findViewById(R.id.read_tv_title);
        mTvContent = findViewById(R.id.read_tv_content);
        mTvStatus = findViewById(R.id.read_tv_status);
        mLlVip = findViewById(R.id.read_ll_vip);
        mTvBalance = findViewById(R.id.read_tv_balance);
        mTvShengYu = findViewById(R.id.read_tv_shengyu);
        mTvBanner = findViewById(R.id.read_tv_banner);
        mTvContent.setTextSize(ReadSettingManager.getInstance().getTextSize());
    }

    @Override
    protected void initClick() {
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            // The list position is the chapter index, because finshCategory builds the titles in
            // the loader's chapter order.
            mPageLoader.skipToChapter(position);
            openChapter();
        });
        findViewById(R.id.read_tv_category).setOnClickListener(v -> showPanel(mLvCategory));
        findViewById(R.id.read_tv_next).setOnClickListener(v -> nextChapter());
        findViewById(R.id.read_tv_font_minus).setOnClickListener(v -> changeTextSize(-2));
        findViewById(R.id.read_tv_font_plus).setOnClickListener(v -> changeTextSize(2));
        findViewById(R.id.read_tv_auto).setOnClickListener(v -> {
            if (mReadAutoDialog == null) {
                mReadAutoDialog = new ReadAutoDialog(this, mPageLoader);
                mReadAutoDialog.setReadTimerContract(this);
            }
            mReadAutoDialog.showDialog(false, false);
            // Removing first keeps a single pending tick; otherwise two taps would run two scroll
            // chains side by side.
            mHandler.removeCallbacks(mAutoRead);
            mHandler.postDelayed(mAutoRead, ReadSettingManager.getInstance().getReadAuto() * 1000L);
        });
        // Retry: the chapter list when it never came, else the open chapter.
        mTvStatus.setOnClickListener(v -> {
            if (mPageLoader.getChapterList().isEmpty()) {
                mPresenter.loadCategory(mBookId, false, mUserId, false, "");
            } else {
                showChapter();
            }
        });
        // Uses the same loadChapter call as a download but with the buy flag set, and its result
        // reaches finishChapter like any download.
        findViewById(R.id.read_btn_vip_buy).setOnClickListener(v -> mPresenter.loadChapter(mBookId,
                Collections.singletonList(mPageLoader.getCurChapter()), true, mUserId));

        // The auto-read dialog's exit: auto-read ends and the dialog closes.
        addDisposable(RxBus.getInstance().toObservable(ReadAutoMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    mHandler.removeCallbacks(mAutoRead);
                    if (mReadAutoDialog != null) {
                        mReadAutoDialog.dismiss();
                    }
                }));
        // The banner hides while the auto-read dialog is open; it shows only when ads are on.
        addDisposable(RxBus.getInstance().toObservable(BookReadBannerShowMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> mTvBanner.setVisibility(message.isShow && mHasAd ? View.VISIBLE : View.GONE)));
    }

    @Override
    protected void processLogic() {
        mPresenter.getMeData(mUserId);
        mPresenter.getShengYuReadTime(mUserId);
        mPresenter.getReadNativeVideoKey(mUserId, mBookId);
        // The chapter list is asked for once the ad state is known (isLoad).
        int isYoung = PreferencesUtils.getQSN_MODE(this) == 0 ? 1 : 0;
        mPresenter.sendNoAd(mUserId, 0, true, isYoung);
    }

    @Override
    protected void onDestroy() {
        // A pending tick keeps this activity reachable through the Runnable, so it is removed
        // before the screen is destroyed.
        mHandler.removeCallbacks(mAutoRead);
        if (mReadAutoDialog != null && mReadAutoDialog.isShowing()) {
            mReadAutoDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Shows one of the list, the text, the status line and the VIP offer. */
    private void showPanel(View panel) {
        // The view passed in is shown and the other three are hidden; passing any other view hides
        // all four.
        for (View view : new View[]{mLvCategory, mSvContent, mTvStatus, mLlVip}) {
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
    }

    /** Reports the chapter as read; finishReadChapter then shows it. */
    private void openChapter() {
        mPresenter.sendReadChapter(mBookId, mPageLoader.getCurChapter().getLink(), mUserId);
    }

    /** The saved text; else the VIP offer for a VIP chapter; else the chapter is downloaded. */
    private void showChapter() {
        TxtChapter chapter = mPageLoader.getCurChapter();
        // A null value here is treated as text not yet saved.
        String content = mPageLoader.getChapterContent();
        if (content != null) {
            showContent(chapter, content);
        } else if (chapter.isVip()) {
            showPanel(mLlVip);
        } else {
            mTvStatus.setText(R.string.read_loading);
            showPanel(mTvStatus);
            // Requests only this one chapter, without the buy flag; the result arrives in
            // finishChapter.
            mPresenter.loadChapter(mBookId, Collections.singletonList(chapter), false, mUserId);
        }
    }

    private void showContent(TxtChapter chapter, String content) {
        mTvTitle.setText(chapter.getTitle());
        mTvContent.setText(content);
        // A new chapter starts at its top, which also gives auto-read the whole chapter to scroll
        // through.
        mSvContent.scrollTo(0, 0);
        showPanel(mSvContent);
    }

    private void nextChapter() {
        if (mPageLoader.getChapterList().isEmpty()) {
            return;
        }
        // With no next chapter, auto-read is stopped before the end screen opens, so it does not
        // keep ticking behind it.
        if (mPageLoader.skipNextChapter()) {
            openChapter();
        } else {
            mHandler.removeCallbacks(mAutoRead);
            ReadEndWDJTestActivity.startActivity(this, mBookId);
        }
    }

    private void changeTextSize(int step) {
        ReadSettingManager settings = ReadSettingManager.getInstance();
        // Each tap moves the size by 2; for example, 16 becomes 18 on plus. The new size is saved,
        // applied and sent along with the page mode.
        int textSize = settings.getTextSize() + step;
        settings.setTextSize(textSize);
        mTvContent.setTextSize(textSize);
        mPresenter.sendUserReadSetting(mUserId, textSize, settings.getPageMode());
    }

    @Override
    public void finshCategory(List<BookChapterBean> bookChapterList, boolean isRefresh) {
        // The loader's list is rebuilt first, because the titles below and later position lookups
        // read from it.
        mPageLoader.refreshChapterList(bookChapterList);
        List<String> titles = new ArrayList<>();
        for (TxtChapter chapter : mPageLoader.getChapterList()) {
            titles.add(chapter.isVip() ? chapter.getTitle() + " VIP" : chapter.getTitle());
        }
        mLvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // A refresh updates the titles without switching away from the panel the reader is looking
        // at.
        if (!isRefresh) {
            showPanel(mLvCategory);
        }
    }

    /** A download or purchase ended: the text when it was saved, else the VIP offer or the error. */
    @Override
    public void finishChapter() {
        TxtChapter chapter = mPageLoader.getCurChapter();
        String content = mPageLoader.getChapterContent();
        if (content != null) {
            showContent(chapter, content);
        } else if (chapter.isVip()) {
            // A VIP chapter that still has no text after a purchase attempt reloads the profile
            // before the offer shows again.
            mPresenter.getMeData(mUserId);
            showPanel(mLlVip);
        } else {
            errorChapter(false);
        }
    }

    @Override
    public void errorChapter(boolean isVip) {
        mTvStatus.setText(R.string.read_error);
        showPanel(mTvStatus);
    }

    @Override
    public void vipSuccessRefreshView(String le_money) {
        mTvBalance.setText(getString(R.string.read_balance, le_money));
    }

    @Override
    public void meDataResult(MeBean meBean) {
        // A missing or failed profile leaves the old balance text in place.
        if (meBean != null && meBean.ok) {
            mTvBalance.setText(getString(R.string.read_balance, meBean.getLe_money()));
        }
    }

    @Override
    public void finishNoAd(NoAdBean noAdBean, boolean isLoad, int textSize, boolean isRefreshMain) {
        mHasAd = noAdBean != null && noAdBean.getNoAd() == 0;
        mTvBanner.setVisibility(mHasAd ? View.VISIBLE : View.GONE);
        if (isLoad) {
            mPresenter.loadCategory(mBookId, false, mUserId, false, "");
        }
    }

    /** Tells the server the video type the reader will use and whether the user lets videos play. */
    @Override
    public void finishReadNativeVideoKey(ReadNativeVideoKeyBean bean) {
        if (bean != null && bean.ok) {
            mPresenter.sendReadVideoType(mUserId, mBookId, bean.getType(), PreferencesUtils.isPlayVideo(this) ? 1 : 0);
        }
    }

    @Override
    public void finishReadChapter() {
        showChapter();
    }

    @Override
    public void finishShengYuReadTime(ShengYuTimeBean shengYuTimeBean) {
        if (shengYuTimeBean != null && shengYuTimeBean.ok) {
            // The value is divided by 60 using integer division; for example, 150 gives 2.
            mTvShengYu.setText(getString(R.string.read_shengyu, shengYuTimeBean.getTime() / 60));
            mTvShengYu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }
}
