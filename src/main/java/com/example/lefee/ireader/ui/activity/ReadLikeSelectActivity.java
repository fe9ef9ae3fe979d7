/*
 * Lets the user pick reading-preference labels from a fixed grid and saves the codes of the chosen
 * labels, or skip the choice. initWidget builds one label bean per entry in str. The confirm
 * button and the skip text both finish the screen and post SplashXieYiSuccesstMessage(1) on RxBus,
 * and the back key is swallowed, so the screen can only be left through one of them. processLogic
 * posts an enter message and onDestroy posts the matching end message with the same text.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.MainEndDataMessage;
import com.example.lefee.ireader.event.MainEnterDataMessage;
import com.example.lefee.ireader.event.SplashXieYiSuccesstMessage;
import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.bean.LinkLabelBean;
import com.example.lefee.ireader.presenter.AboutVersionPresenter;
import com.example.lefee.ireader.presenter.contract.AboutContract;
import com.example.lefee.ireader.ui.adapter.LinkLabelAdapter;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.ui.dialog.ListDialog;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadLikeSelectActivity extends BaseMVPActivity<AboutContract.Presenter> implements AboutContract.View{



    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.email_sign_in_button)
    Button btn;
    private LinkLabelBean linkLabelBean;
    /**
     * One bean per str entry, in the same order. The confirm handler reads each bean's selection
     * through isSelect.
     */
    private List<LinkLabelBean> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Each entry is either a single word or a name, a comma and a code. The confirm handler saves
     * only the part after the comma.
     */
    private String[] str={"标题1","都市,101","玄幻,102","仙侠,103","灵异,104","军史,105","科幻,106","竞技,107","N次元,108","名著,301","标题2","古言,202","现言,201","幻言,203","灵异,204"};
    private Map<String, List<String>> hashMap = new HashMap<>();
    ListDialog listDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reset to empty on each confirm before being rebuilt from the selected labels.
     */
    String like_str="";

    @BindView(R.id.read_like_tiaoguo)
    TextView mTextView_read_like_tiaoguo;


    @Override
    protected void processLogic() {
        super.processLogic();
        RxBus.getInstance().post(new MainEnterDataMessage("开屏-阅读喜好"));
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().post(new MainEndDataMessage("开屏-阅读喜好"));
        super.onDestroy();
    }

    @Override
    protected void initClick() {
        super.initClick();

        mTextView_read_like_tiaoguo.setOnClickListener(v -> {
          //跳过
            PreferencesUtils.savePreferences(ReadLikeSelectActivity.this, "READ_LIKE_TIAOGUO",true);
            ReadLikeSelectActivity.this.finish();
            RxBus.getInstance().post(new SplashXieYiSuccesstMessage(1));
        });

        btn.setOnClickListener(v -> {
            // At least one label must be selected. Otherwise only a toast is shown and the screen
            // stays open.
            boolean hasSelection=false;
            for (int i=0;i<list.size();i++) {
                LinkLabelBean label=list.get(i);
                if (label.isSelect()) {
                    hasSelection=true;
                }
            }
            if(hasSelection==false){
                ToastUtils.show("至少选择一个标签。");

            }else {
                hashMap.clear();
                list1.clear();
                list2.clear();

                like_str = "";
                // For example, selecting 都市,101 and 仙侠,103 builds "101,103,", and the trim below
                // cuts the trailing comma to give "101,103".
                for (int i=0;i<list.size();i++){
                    LinkLabelBean label=list.get(i);
                    if (label.isSelect()){
                        String entry=list.get(i).getStr();
                        String code=entry.split(",")[1];
                        like_str=like_str+code+",";
                    }
                }
                // This guard keeps substring from being called with a negative end when nothing
                // was appended.
                if (like_str.length()>0){
                    like_str=like_str.substring(0,like_str.length()-1);
                }

                PreferencesUtils.savePreferences(this, "READ_LIKE", like_str);
                ReadLikeSelectActivity.this.finish();
                RxBus.getInstance().post(new SplashXieYiSuccesstMessage(1));
            }
        });
    }


    private void setUpAdapter() {

        for (int i=0;i<str.length;i++){
            linkLabelBean = new LinkLabelBean();
            linkLabelBean.setStr(str[i]);
            list.add(linkLabelBean);
        }

        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Title-type rows take all 3 spans and other labels take 1, so the labels sit three to a
        // row under each title row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // 标题项占满整行
                if (recyclerView.getAdapter().getItemViewType(position) == LinkLabelAdapter.TYPE_TITLE) {
                    return mLayoutManager.getSpanCount();
                } else {
                    return 1;
                }

            }

        });
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list instance that the confirm handler reads, so selections
        // made through the adapter are visible there.
        LinkLabelAdapter adapter = new LinkLabelAdapter(getApplicationContext(), list);
        recyclerView.setAdapter(adapter);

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
        getSupportActionBar().setTitle("");
        return getResources().getString(R.string.guanyuwomen);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_readlikeselect;
    }

  


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ReadLikeSelectActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected AboutContract.Presenter bindPresenter() {
        // AboutResult and complete are empty here, so nothing the presenter delivers changes this
        // screen.
        return new AboutVersionPresenter();
    }

    @Override
    public void showError() {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void complete() {

    }

    @Override
    public void AboutResult(AboutVersion aboutVersion) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling, so pressing it does not
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
