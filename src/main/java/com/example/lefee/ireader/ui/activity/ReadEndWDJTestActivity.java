/*
 * Shows a screen with a grid of books recommended for one book id, and one native ad in a fixed
 * region of the layout. initData reads the book id from the saved state or the launch intent, and
 * processLogic asks the presenter for the book detail. Of the presenter's callbacks, only
 * finishRecommendBookList and showError change the screen. initWidget looks up the ad views and
 * starts the ad load. The ad listener posts its result to mHandler, which fills the views on the
 * main thread, and onDestroy drops any messages still queued.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lannoto.model.obj.LannoToNativeImagesBean;
import com.lannoto.natives.LannoToNative;
import com.lannoto.natives.LannoToNativeAdInfo;
import com.lannoto.natives.listener.LannoToNativeListener;
import com.lannoto.util.LannoToLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.BookDetailBean;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.HotCommentBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.ReadTime;
import com.example.lefee.ireader.model.bean.packages.SearchBookPackage;
import com.example.lefee.ireader.presenter.BookDetailPresenter;
import com.example.lefee.ireader.presenter.contract.BookDetailContract;
import com.example.lefee.ireader.ui.adapter.BookListAdapterHengXiang;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.example.lefee.ireader.widget.RefreshLayout;
import com.example.lefee.ireader.widget.itemdecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReadEndWDJTestActivity extends BaseMVPActivity<BookDetailContract.Presenter> implements BookDetailContract.View{

    /**
     * Moves between the loading, finished and error states; the reload listener set in initClick
     * hangs off it.
     */
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.book_detail_rv_recommend_book_list)
    RecyclerView mRvRecommendBookList;

    /**
     * Container of the similar-books section; it is hidden when the recommend list comes back null
     * or empty.
     */
    @BindView(R.id.book_detail_xiangsi)
    LinearLayout mLinearLayout_xiangsi;


    /**
     * Replaced by a new instance on each non-empty recommend result, and read again by the item
     * click listener to look up the clicked book.
     */
    private BookListAdapterHengXiang mBookListAdapterHengXiang;



    /**
     * The same key serves as the intent extra and the saved-state entry, so initData reads the id
     * the same way in both cases.
     */
    private static final String EXTRA_ID = "id";

    /**
     * Null when the screen was started without the extra; it is passed to the presenter unchanged.
     */
    public String mBookId;



    @Override
    protected int getContentId() {
        return R.layout.activity_read_end_tuijian_test;
    }



    @Override
    protected void processLogic() {
        super.processLogic();
        // The loading state stays until finishRecommendBookList calls showFinish or showError
        // offers the reload. The other presenter callbacks here are empty.
        mRefreshLayout.showLoading();
        String user_id= PreferencesUtils.getUserId(this);
        mPresenter.refreshBookDetail(mBookId, user_id,false);
        // Sets a static flag on the ad library's logging class, so it stays on for every later use
        // in the process, not only for this screen.
        LannoToLog.debug_Develop = true;
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Reload goes back to the loading state and sends the same request as processLogic, so a
        // failed load can be retried from the error view.
        mRefreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                mRefreshLayout.showLoading();
                String user_id= PreferencesUtils.getUserId(ReadEndWDJTestActivity.this);
                mPresenter.refreshBookDetail(mBookId, user_id,false);
            }
        });
    }

    @Override
    protected ActionBar supportActionBar(Toolbar toolbar) {
        // The up arrow is enabled here, and mToolbar, a base-class field, gets a navigation click
        // that simply finishes this screen.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadEndWDJTestActivity.this.finish();
            }
        });
        mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        return actionBar;
    }


    //信息流相关-----------------------------------------------------------------------------


    ImageView iconImage;
    /**
     * Views inside the ad item, iconImage above included; setUpAdapter looks them up once and
     * mHandler fills them. They stay null until initWidget has run.
     */
    ImageView imgImage;
    TextView titleTxt;
    RelativeLayout titleLayout;
    TextView decTxt;
    RelativeLayout bottomLayout;
    TextView numberTxt;
    TextView adName;
    LinearLayout image_layout;
    ImageView image_layout_one;
    ImageView image_layout_two;
    ImageView image_layout_three;
    /**
     * Root of the ad item, passed as both arguments to attachAdView for each ad.
     */
    View convertView;

    /**
     * Needs the content view to be set already, because it finds every view by id under
     * R.id.list_item. It then builds the ad loader with a fixed placement string and starts the
     * load. Both listener callbacks only post to mHandler, so the view work runs on the main
     * thread whichever thread calls them.
     */
    private void setUpAdapter() {
        //2、大顶部，中间的样式， 底部的样式
        convertView=findViewById(R.id.list_item);
        iconImage=convertView.findViewById(R.id.list_item_icon);
        imgImage=convertView.findViewById(R.id.list_item_img);
        titleTxt=convertView.findViewById(R.id.list_item_title);
        decTxt=convertView.findViewById(R.id.list_item_dec);
        titleLayout=convertView.findViewById(R.id.list_item_title_layout);
        bottomLayout=convertView.findViewById(R.id.list_item_bottom_layout);
        adName=convertView.findViewById(R.id.list_item_name);
        image_layout=convertView.findViewById(R.id.list_item_img_layout);
        image_layout_one=convertView.findViewById(R.id.list_item_img_layout_one);
        image_layout_two=convertView.findViewById(R.id.list_item_img_layout_two);
        image_layout_three=convertView.findViewById(R.id.list_item_img_layout_three);
        LannoToNative nativdad=new LannoToNative(ReadEndWDJTestActivity.this,"291707868", new LannoToNativeListener() {
            @Override
            public void onRequestNativeAdSuccess(List<LannoToNativeAdInfo> list) {
                // 交给主线程填充广告视图
                Message message = new Message();
                // what 1 carries the ad list in obj, and handleMessage casts it back.
                message.what = 1;
                message.obj = list;
                mHandler.sendMessage(message);
            }

            @Override
            public void onRequestNativeAdFail(int i) {
                // No case in handleMessage handles what 0, so a failed load leaves the ad views as
                // they were laid out.
                mHandler.sendEmptyMessage(0);
            }
        });
        adsLefeeNative=nativdad;
        if(nativdad!= null) {
            nativdad.loadAd();
        }

    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates it, which for a field of an activity is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // An ad that answers after this screen was destroyed is dropped.
            if (isDestroyed()) {
                return;
            }
            switch (message.what) {
                case 1:
                    // Unchecked cast; only the success callback sets obj, and it does so together
                    // with what 1.
                    List<LannoToNativeAdInfo> list= (List<LannoToNativeAdInfo>) message.obj;
                    if(list!=null) {
                        // Every ad in the list is bound to the same views, so when there are
                        // several ads, the text and images of the last one are what remain.
                        for (int k=0;k<list.size();k++) {
                            LannoToNativeAdInfo anativeAdInfo=list.get(k);
                            anativeAdInfo.attachAdView((ViewGroup)convertView, (ViewGroup)convertView);
                            if (!TextUtils.isEmpty(anativeAdInfo.getTitle())) {
                                titleTxt.setText(anativeAdInfo.getTitle());
                                titleTxt.setVisibility(View.VISIBLE);
                            }else{
                                titleTxt.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(anativeAdInfo.getDescripition())) {
                                decTxt.setText(anativeAdInfo.getDescripition());
                                decTxt.setVisibility(View.VISIBLE);
                            }else{
                                decTxt.setVisibility(View.GONE);
                            }
                            // The name label is hidden for every ad, whatever the ad holds.
                            adName.setVisibility(View.GONE);

                            // One option set is shared by the icon load and every image load
                            // below, so each of them shows the error drawable both while loading
                            // and on failure.
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.drawable.ic_load_error);
                            options.placeholder(R.drawable.ic_load_error);
                            options.centerCrop();

                            // When there is no icon URL, the launcher icon is shown instead, so
                            // the icon slot is never left blank.
                            if (!TextUtils.isEmpty(anativeAdInfo.getIcon_url())) {
                                Glide.with(ReadEndWDJTestActivity.this)
                                        .load(anativeAdInfo.getIcon_url())
                                        .apply(options)
                                        .into(iconImage);
                            }else{
                                iconImage.setImageResource(R.drawable.ic_launcher);
                            }


                            // A non-empty image list switches to the three-slot row and hides the
                            // single large image. Otherwise the ad's own image_url fills the large
                            // image.
                            if (anativeAdInfo != null && anativeAdInfo.getImg_list() != null && anativeAdInfo.getImg_list().size() > 0 ){
                                imgImage.setVisibility(View.GONE);
                                image_layout.setVisibility(View.VISIBLE);
                                // All slots start hidden, so only slots with a URL appear. With
                                // two images whose second URL is empty, only slot one is shown.
                                image_layout_one.setVisibility(View.GONE);
                                image_layout_two.setVisibility(View.GONE);
                                image_layout_three.setVisibility(View.GONE);
                                // Only indexes 0, 1 and 2 have a slot, so a fourth image or any
                                // later one is skipped.
                                for (int l=0;l<anativeAdInfo.getImg_list().size();l++){
                                    LannoToNativeImagesBean imageBean=anativeAdInfo.getImg_list().get(l);
                                    if (l==0){
                                        if (!TextUtils.isEmpty(imageBean.getImage_url())) {
                                            image_layout_one.setVisibility(View.VISIBLE);
                                            Glide.with(ReadEndWDJTestActivity.this)
                                                    .load(imageBean.getImage_url())
                                                    .apply(options)
                                                    .into(image_layout_one);
                                        }
                                    }else if (l==1){
                                        if (!TextUtils.isEmpty(imageBean.getImage_url())) {
                                            image_layout_two.setVisibility(View.VISIBLE);
                                            Glide.with(ReadEndWDJTestActivity.this)
                                                    .load(imageBean.getImage_url())
                                                    .apply(options)
                                                    .into(image_layout_two);
                                        }
                                    }else if (l==2){
                                        if (!TextUtils.isEmpty(imageBean.getImage_url())) {
                                            image_layout_three.setVisibility(View.VISIBLE);
                                            Glide.with(ReadEndWDJTestActivity.this)
                                                    .load(imageBean.getImage_url())
                                                    .apply(options)
                                                    .into(image_layout_three);
                                        }
                                    }
                                }
                            }else{
                                // The large image is shown only when image_url is non-empty.
                                // Otherwise it is hidden, leaving the ad as text only.
                                image_layout.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(anativeAdInfo.getImage_url())) {
                                    Glide.with(ReadEndWDJTestActivity.this)
                                            .load(anativeAdInfo.getImage_url())
                                            .apply(options)
                                            .into(imgImage);
                                    imgImage.setVisibility(View.VISIBLE);
                                }else{
                                    imgImage.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                    break;
            }
        }
    };

    @Override
    protected void initWidget() {
        // The ad load starts here and the book request starts in processLogic; neither waits for
        // the other.
        super.initWidget();

        setUpAdapter();



    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        // The action bar title is emptied, and the empty string is returned to the base class as
        // well.
        getSupportActionBar().setTitle("");
        return "";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id lets initData restore it when the activity is recreated, for example after
        // a rotation.
        outState.putString(EXTRA_ID, mBookId);
    }

    /**
     * Puts bookId under EXTRA_ID. If bookId is null, mBookId stays null and is sent to the
     * presenter that way.
     */
    public static void startActivity(Context context, String bookId) {
        Intent intent = new Intent(context, ReadEndWDJTestActivity.class);
        intent.putExtra(EXTRA_ID, bookId);
        context.startActivity(intent);
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated screen keeps the id it
        // saved.
        if (savedInstanceState != null) {
            mBookId = savedInstanceState.getString(EXTRA_ID);
        } else {
            mBookId = getIntent().getStringExtra(EXTRA_ID);

        }

    }

    private LannoToNative adsLefeeNative;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the ad messages still queued. A callback that posts after this point is still
        // dropped by the isDestroyed check in handleMessage.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected BookDetailContract.Presenter bindPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    public void showError() {
        // The error view offers the reload from initClick; a toast from a string resource is shown
        // alongside it.
        mRefreshLayout.showError();
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void errorToBookShelf() {

    }
    @Override
    public void finishRefresh(BookDetailBean bookDetailBean) {

    }

    @Override
    public void finishHotComment(List<HotCommentBean> commentList) {

    }

    @Override
    public void finishRecommendBookList(List<BookListBean> recommendBookList) {
        // The loading state ends on every result, whether the list is empty or not.
        mRefreshLayout.showFinish();
        if (recommendBookList == null || recommendBookList.isEmpty()) {
            mLinearLayout_xiangsi.setVisibility(View.GONE);
        } else {
            mBookListAdapterHengXiang = new BookListAdapterHengXiang(true);

            // Four columns. Vertical scrolling is turned off both here and through nested
            // scrolling, so the grid does not scroll on its own.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this,4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            mRvRecommendBookList.setNestedScrollingEnabled(false);

            mRvRecommendBookList.setLayoutManager(mLayoutManager);
            mRvRecommendBookList.addItemDecoration(new DividerItemDecoration(this));
            mRvRecommendBookList.setAdapter(mBookListAdapterHengXiang);
            mBookListAdapterHengXiang.addItems(recommendBookList);


            // A click opens the detail screen for the clicked item's id, with false as the last
            // argument.
            mBookListAdapterHengXiang.setOnItemClickListener((view, position) -> BookDetailActivity.startActivity(ReadEndWDJTestActivity.this, mBookListAdapterHengXiang.getItem(position).get_id(), false));
        }
    }




    /**
     * The bookshelf, chapter, search, read-time and circle callbacks are left empty, so their
     * results have no effect on this screen.
     */
    @Override
    public void waitToBookShelf() {

    }

    @Override
    public void succeedToBookShelf() {

    }
    @Override
    public void complete() {

    }

    @Override
    public void finishCategory(List<BookChapterBean> chapterBeans) {

    }

    @Override
    public void finishBooks(List<SearchBookPackage.BooksBean> books) {

    }

    @Override
    public void finishReadTime(int time, boolean b) {

    }

    @Override
    public void finishReadTimeError(boolean b, ArrayList<ReadTime> readTimemes) {

    }

    @Override
    public void finishBookCircle(MeBean meBeans, boolean more) {

    }

    @Override
    public void finishReplyBookReviews(MeBean meBean) {

    }
}
