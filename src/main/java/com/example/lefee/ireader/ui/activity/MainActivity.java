package com.example.lefee.ireader.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.MainEndDataMessage;
import com.example.lefee.ireader.event.MainEnterDataMessage;
import com.example.lefee.ireader.event.MainXiaoXiTipMessage;
import com.example.lefee.ireader.presenter.MainPresenter;
import com.example.lefee.ireader.presenter.contract.MainContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.ui.fragment.BookShelfFragment;
import com.example.lefee.ireader.ui.fragment.BookStoreBoyFragment;
import com.example.lefee.ireader.ui.fragment.FuLiFragment;
import com.example.lefee.ireader.ui.fragment.MeFragment;
import com.example.lefee.ireader.utils.PreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The main screen, where the launch lands: four tabs (bookstore, bookshelf, welfare, Me) in one
 * container, switched by the buttons below it. It reports the pages other screens enter and
 * leave (MainEnterDataMessage / MainEndDataMessage) to the server, and shows the Me tab's
 * unread-message dot.
 */
public class MainActivity extends BaseMVPActivity<MainContract.Presenter> implements MainContract.View {

    public static final int TAB_BOOKSTORE = 0;
    public static final int TAB_BOOKSHELF = 1;
    public static final int TAB_FULI = 2;
    public static final int TAB_ME = 3;
    private static final int[] TAB_BUTTONS = {R.id.main_tab_bookstore, R.id.main_tab_bookshelf, R.id.main_tab_fuli, R.id.main_tab_me};

    private final Fragment[] mTabs = new Fragment[TAB_BUTTONS.length];

    /**
     * The tabs' fragments, one per TAB_ index.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_BOOKSTORE:
                return new BookStoreBoyFragment();
            case TAB_BOOKSHELF:
                return new BookShelfFragment();
            case TAB_FULI:
                return new FuLiFragment();
            default:
                return new MeFragment();
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Every tab is added at once (the others hidden), so the Me tab loads the user at start.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i] = manager.findFragmentByTag("tab" + i);
            if (mTabs[i] == null) {
                mTabs[i] = createTab(i);
                transaction.add(R.id.main_container, mTabs[i], "tab" + i);
            }
        }
        transaction.commitNow();
        showTab(TAB_BOOKSTORE);
    }

    @Override
    protected void initClick() {
        super.initClick();
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            final int index = i;
            findViewById(TAB_BUTTONS[i]).setOnClickListener(v -> showTab(index));
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        addDisposable(RxBus.getInstance().toObservable(MainEnterDataMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> mPresenter.sendEnterPage(PreferencesUtils.getUserId(this), result.pageName, "")));
        addDisposable(RxBus.getInstance().toObservable(MainEndDataMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> mPresenter.sendEndPage(PreferencesUtils.getUserId(this), result.pageName, "")));
        addDisposable(RxBus.getInstance().toObservable(MainXiaoXiTipMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> findViewById(R.id.main_me_tip).setVisibility(result.isShow ? View.VISIBLE : View.GONE)));
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            if (i == index) {
                transaction.show(mTabs[i]);
            } else {
                transaction.hide(mTabs[i]);
            }
            findViewById(TAB_BUTTONS[i]).setSelected(i == index);
        }
        // Tabs may be switched from a delayed call (MeFragment.getData), possibly after the state
        // was saved.
        transaction.commitAllowingStateLoss();
    }

    /** Switches to the Me tab. */
    public void setMeFragment() {
        showTab(TAB_ME);
    }

    /** Switches to the welfare tab. */
    public void setFuLiFragment() {
        showTab(TAB_FULI);
    }

    @Override
    protected MainContract.Presenter bindPresenter() {
        return new MainPresenter();
    }

    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }
}
