/*
 * Loads one ad for a book or native slot and delivers it to the listener held by the superclass.
 * handle() checks its dependencies, starts the timer and runs RequestAdRunnable on the scheduler.
 * The server's reply either lists other network adapters, which S2sAdapterCore tries in order
 * until one succeeds, or carries the server's own ad, which showApi and DisplayAd render in a
 * WebView. sendResult reports the outcome and stops the timer, and isTimeOut makes sub-adapter
 * callbacks that arrive after requestTimeOut do nothing. Clicks go through webviewclick, which
 * fills URL macros, fires tracking lists, tries a deep link and then dispatches on ctype in
 * openCtypeView; video progress arrives from page script through MyJavaScriptInterface.
 */
package com.lannoto.adapters.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.adview.LannoToWebView;
import com.lannoto.book.LannoToBookNativeAdInfo;
import com.lannoto.book.controller.LannoToBookNativeAdapterCountListeneParent;
import com.lannoto.book.controller.LannoToBookNativeCoreListener;
import com.lannoto.book.listener.LannoToBookNativeAdapterListener;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.LannoToSendClickSingleton;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToUtilTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LannoToBookAdapter extends LannoToSuperAdapter{
	/**
	 * Each video flag starts false and turns true once its tracking list has been sent, so
	 * repeated script calls for the same event send nothing more.
	 */
	private boolean isVideoComplete= false;//视频完播
	private boolean isVideoStart = false;//开始播放
	private boolean isVideoQuarter = false;//1/4播放
	private boolean isVideoHalf = false;//1/2播放
	private boolean isVideoTrdquarter = false;//3/4播放
	private boolean isVideoPlay3s = false;// 3s视频的视频播放
	private boolean isVideoPlay5s = false;// 5s视频的视频播放
	/**
	 * Gates the bean's clk_list tracking to the first click that webviewclick handles.
	 */
	private boolean isClick = true;// 正常广告点击单次
	/**
	 * Gates deep-link tracking (dpt, dps, dpf). openCtypeView also clears it, so once any click
	 * has been dispatched, no deep-link tracking fires again.
	 */
	private boolean isSendDp = true; //唤起监测只发送一次
	/**
	 * Gates sendonClickAd in sendClickCount, so a click is reported to the listener only once,
	 * however many taps arrive.
	 */
	private boolean isClick_ = true;
	/**
	 * Set by requestTimeOut and cleared at the start of each handle(). Every S2sAdapterCore
	 * callback returns early while it is true.
	 */
	public boolean isTimeOut = false;
	
	/**
	 * Cached by handle(). It stays null if handle() returns before reaching that step, and
	 * sendResult, DisplayAd and webviewclick all check it for null.
	 */
	private Activity activity;
	private LannoToConfigCenter configCenter;
	private LannoToConfigInterface adsLeFeeConfigInterface;
	
	private	LannoToCount count;
	/**
	 * Created in DisplayAd and later placed inside the LannoToBookNativeAdInfo. onAttachAdView
	 * runs script in it to start video playback.
	 */
	private WebView mWebView;
	
	public LannoToBookAdapter(LannoToConfigInterface adsLeFeeConfig,
			LannoToRation ration) {
		super(adsLeFeeConfig,ration);
	}

	/**
	 * Screen density taken in handle(). showApi divides the ad's pixel size by it for the img tag,
	 * and DisplayAd multiplies by it for BC_WIDTH and BC_HEIGHT. For example, width "640" at
	 * density 2.0 gives an img width of 320 and a BC_WIDTH of 1280.
	 */
	private double density;
	@Override
	public void handle(int reqAD) {
		LannoToLog.d("adslefee SDK", "LannoToNativeAdapter API handle " + reqAD);
		isTimeOut = false;
		
		LannoToConfigInterface alci = adslefeeConfigInterfaceReference.get();
		adsLeFeeConfigInterface = alci;
		if (alci == null) {
			return;
		}

		WeakReference<Activity> activityReference = adsLeFeeConfigInterface.getActivityReference();	
		if (activityReference == null) {
			return;
		}

		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		
		LannoToScheduledExecutorService scheduler = adsLeFeeConfigInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		
		configCenter = adsLeFeeConfigInterface.getadslefeeConfigCenter();
		if (configCenter == null) {
			return;
		}

		//设置接收AdsUtilCount接口
		count = getRibAdcout();
		density = LannoToScreenCalc.getDensity(activity);

		
		// The timer starts before the request is scheduled, so the timeout also covers the network
		// call and any sub-adapters.
		startTimer();
		
		// A true return from schedule means the task was not queued; failure is then reported at
		// once.
		boolean isShutdown = scheduler.schedule(new RequestAdRunnable(), 0, TimeUnit.SECONDS);
		if (isShutdown == true) {
			LannoToLog.e("adslefee SDK", "isShutdown == true");
			sendResult(false, count);
		}
	}

	/**
	 * Runs on the scheduler thread. It posts reqJosn's body to the ration's rurl and expects a
	 * reply shaped like {"data":{...}}. Any exception escaping the parse, including a missing
	 * "data", reaches the outer catch and is reported as failure.
	 */
	class RequestAdRunnable implements Runnable{

		@Override
		public void run() {
			try {
				String req = reqJosn(configCenter, activity);
				LannoToLog.i("adslefee SDK", "lefee ad req url == " + getRation().rurl);
				LannoToLog.i("adslefee SDK", "Lefee ad req json == " + req);
				LannoToNetWorkHelper neyworkHelper = new LannoToNetWorkHelper(12000);
				String adsLefeeDate = neyworkHelper.SendRequestAPI(getRation().rurl, req);
				LannoToLog.i("adslefee SDK", "Lefee ad content == " + adsLefeeDate);
				
				JSONObject json_objet = new JSONObject(adsLefeeDate);
				// Kept in a field so S2sAdapterCore.onRequestFailure can still fall back to its
				// "ad" entry after every sub-adapter has failed.
				json_data = json_objet.getJSONObject("data");
				
				JSONArray json_array = null;
				try{
					json_array = json_data.getJSONArray("nws");
				}catch(Exception e){
				}
				
				// When there is no usable "nws" array, the server's own ad is shown. The "ad" key
				// is tried first and "data" second. An exception thrown inside showApi for "ad"
				// also leads to the "data" attempt.
				if(json_array ==null || json_array.length()==0 ){
					LannoToLog.e("adslefee SDK", "没有nws节点，展示api广告");
					try{
						String ad = json_data.getString("ad");
						showApi(ad);
						return ;
					}catch(Exception e){
						e.printStackTrace();
						try{
							String data = json_data.getString("data");
							showApi(data);
							return ;
						}catch(Exception e2){
							
							sendResult(false, count);
							return ;
						}
					}
				}
				ArrayList<LannoToRation> list = new ArrayList<LannoToRation>();
				// Each nws entry becomes a ration. A missing nwid, key or tracks object throws and
				// fails the whole reply through the outer catch. A missing to or rurl defaults to
				// 0 or "".
				for(int i=0;i<json_array.length();i++){
					JSONObject json_ration = json_array.getJSONObject(i);
					LannoToRation ration  = new LannoToRation();
					ration.nwid = json_ration.getInt("nwid");
					ration.key = json_ration.getString("key");
					try{
						ration.to = json_ration.getInt("to");
					}catch(Exception e){
						ration.to = 0;
					}
					try{
						ration.rurl = json_ration.getString("rurl");
					}catch(Exception e){
						ration.rurl = "";
					}
					
					// Each tracking array is stored as its JSON text, or as "" when absent.
					// getUrlsByJson later turns that text back into URLs.
					JSONObject tracks = json_ration.getJSONObject("tracks");
					try{
						ration.s2s_req = tracks.getJSONArray("req").toString();
					}catch(Exception e){
						ration.s2s_req = "";
					}
					
					try{
						ration.s2s_dev = tracks.getJSONArray("dev").toString();
					}catch(Exception e){
						ration.s2s_dev = "";
					}
					
					try{
						ration.s2s_imp = tracks.getJSONArray("imp").toString();
					}catch(Exception e){
						ration.s2s_imp = "";
					}
					
					try{
						ration.s2s_clk = tracks.getJSONArray("clk").toString();
					}catch(Exception e){
						ration.s2s_clk = "";
					}
					
					list.add(ration);
				}
				
				if(list.size()>0){
					new S2sAdapterCore(list);
				}
				
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LannoToNativeAdapter api RequestAd error : " + e.getMessage());
				sendResult(false, count);
			}
			
		}
	}
	
	private JSONObject json_data;
	/**
	 * Runs the parsed rations one at a time as a waterfall, taking entries from the head of the
	 * list. It acts as the listener for each sub-adapter, so a failure starts the next entry and a
	 * success ends the chain.
	 */
	class S2sAdapterCore implements LannoToBookNativeCoreListener{
		ArrayList<LannoToRation> list;
		
		/**
		 * Removes and starts the first entry. It is only constructed after at least one ration has
		 * been added.
		 */
		public S2sAdapterCore(ArrayList<LannoToRation> list){
			this.list = list;
			
			LannoToRation ration = list.remove(0);
			int reqAD = 1;
			start(ration,reqAD,false);
		}
		
		/**
		 * Posts the build onto the config handler's thread instead of running it on the scheduler
		 * thread that received the reply.
		 */
		public void start(LannoToRation ration, int reqAD, boolean isBackUp){
			Handler handler = adsLeFeeConfigInterface.getHandler();
			handler.post(new BulidAndRequestAdapterRunnable(ration, reqAD,isBackUp));
		}

		/**
		 * The factory receives a clone, but setRation then replaces it with the original, which
		 * has been given this adapter's key_value. A null adapter is treated as a failure with a
		 * null ration, so no req tracking fires and the next entry is tried.
		 */
		protected void bulidAndRequestAdapter(LannoToRation ration, int reqAD, boolean isBackUp) {
			
			// 请求渠道SDK
			LannoToAdapter networkAdapter = LannoToAdapterFactory.getNetworkAdapter(adsLeFeeConfigInterface,ration.clone(),false);
			LannoToLog.d_developer("adslefee SDK", "bulidAndRequestAdapter:  " + ration.nwnm+"  "+ration.nwid);
			if (networkAdapter != null) {
				ration.key_value=getRation().key_value;
				networkAdapter.setRation(ration);
				networkAdapter.setBookReqW(getBookReqW());
				networkAdapter.setBookReqH(getBookReqH());
				// The sub-adapter gets a null count and this core as its listener, so its outcomes
				// are reported upward only through this adapter's own count.
				networkAdapter.setRibAdcout(null);
				// 设置请求监听
				networkAdapter.setLannoToNativeCoreListener(S2sAdapterCore.this);
				networkAdapter.setAppID(appid);
				networkAdapter.handle(reqAD);
			}else{
				LannoToLog.d_developer("adslefee SDK", "Request Adapter is null");
				onRequestFailure(null, null);	
			}
		}

		@Override
		public void onRequestSuccess(List<LannoToBookNativeAdInfo> info, LannoToCount adsCount, LannoToRation ration) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK请求成功回调");
			if(isTimeOut){
				return;
			}
			
			if(ration!=null){
				new LoadUrlThread(getUrlsByJson(ration.s2s_dev), configCenter.getUa()).start();
			}
			
			info_list = new ArrayList<LannoToBookNativeAdInfo>(info);
			
			LannoToBookAdapter.this.sendResult(true, count);
		}

		@Override
		public void onRequestFailure(LannoToCount adsCount, LannoToRation ration) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK请求失败回调");
			
			if(isTimeOut){
				return;
			}
			
			if(ration!=null){
				new LoadUrlThread(getUrlsByJson(ration.s2s_req), configCenter.getUa()).start();
			}
			
			if(list.size()>0){
				LannoToRation r = list.remove(0);
				int reqAD = 1;
				start(r, reqAD, false);
			}else{
				LannoToLog.e("adslefee SDK", "SDK 请求都失败，应该请求api广告");
				try{
					String ad = json_data.getString("ad");
					showApi(ad);
				}catch(Exception e){
					e.printStackTrace();
					
					LannoToBookAdapter.this.sendResult(false, count);
				}
			}
		}

		/**
		 * Carries one ration and its arguments across the handler post; run simply calls
		 * bulidAndRequestAdapter.
		 */
		class BulidAndRequestAdapterRunnable implements Runnable{
			LannoToRation ration;
			int reqAD;
			boolean isBackUp;
			public BulidAndRequestAdapterRunnable(LannoToRation ration, int reqAD, boolean isBackUp){
				this.ration = ration;
				this.reqAD = reqAD;
				this.isBackUp = isBackUp;
			}
			@Override
			public void run() {
				bulidAndRequestAdapter(ration,reqAD, isBackUp);			
			}
		}

		@Override
		public void sendRealclickClickAd() {
		}

		@Override
		public void onClickAd(LannoToCount adsCount, LannoToRation ration, String adid) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK点击回调");
			if(isTimeOut){
				return;
			}
			
			if(ration!=null){
				new LoadUrlThread(getUrlsByJson(ration.s2s_clk), configCenter.getUa()).start();
			}
			
			LannoToBookAdapter.this.sendClickCount();
		}

		@Override
		public void onShowSuccess(LannoToCount adsCount, LannoToRation ration, String adid) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK展示回调");
			
			if(isTimeOut){
				return;
			}
			
			new LoadUrlThread(getUrlsByJson(ration.s2s_imp), configCenter.getUa()).start();
			
			if(bean!=null){
				LannoToBookAdapter.this.sendOnAttachAdView(count, getRation(),bean.getAdid());
			}else{
				LannoToBookAdapter.this.sendOnAttachAdView(count, getRation(),"");
			}
			
		}
	}
	
	@Override
	public void onPageComplete() {
	}

	@Override
	public LannoToRation click() {
		return null;
	}

	@Override
	public void clearCache() {

	}

	@Override
	public void finish() {
	}

	@Override
	public void requestTimeOut() {
		LannoToLog.e("adslefee SDK", "LannoToNativeAdapter Time out");
		isTimeOut = true;
		sendResult(false,count);
	}

	/**
	 * Always stops the timer first. It reports only when the activity exists and is not finishing,
	 * a listener is set and isSendRequstSuccessOrFailure is true. After one report it clears that
	 * flag, so later calls only log.
	 */
	public void sendResult(boolean isSuccess, LannoToCount count) {
		shoutdownTimer();
		Activity activity = this.activity;
		if (activity == null) {
			return;
		}
		if (!activity.isFinishing()) {
			if (lannoToNativeCoreListener != null && isSendRequstSuccessOrFailure) {
				if (!isSuccess) {
					lannoToNativeCoreListener.onRequestFailure(count, getRation());
				} else {
					lannoToNativeCoreListener.onRequestSuccess(info_list, count, getRation());
				}
				isSendRequstSuccessOrFailure = false;
			} else {
				LannoToLog.e("adslefee SDK", "Do not send,isSendRequstSuccessOrFailure is " + isSendRequstSuccessOrFailure);
			}
		}
	}

	/**
	 * Bound to the main looper. It moves work from the script-bridge thread and from
	 * RequestGDTRunnable's thread onto the UI thread.
	 */
	private	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The parsed server ad. It is read by display, click handling, the touch listener and video
	 * tracking, and stays null on the waterfall path.
	 */
	private LannoToBean bean;

	/**
	 * Turns the ad text into a bean and picks the HTML to load. Types 0 and 3 use the bean's HTML
	 * as given, type 1 appends an img link to the meta and style prelude, and type 2 later loads
	 * hurl instead. Any other type loads the prelude alone. Empty content is reported as failure
	 * with a null count.
	 */
	public void showApi(String ad) {
		
		bean = parseAd(ad, false);
		if(bean==null){
			sendResult(false,count);
			return ;
		}
		
		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />" +
				"<meta name='viewport' content='width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0'>" +
				"<style type='text/css'>" +
				"*{padding:0px;margin:0px;}" +
				"a{ -webkit-tap-highlight-color:rgba(255,0,0,0);} " +
				"a:link{text-decoration:none;}" +
				"</style>";
		
		switch(bean.getType()){
		case 0://文本类型
			if(TextUtils.isEmpty(bean.getHtml())){
				sendResult(false,null);
				return ;
			}
			
			html = bean.getHtml();
			break;
		case 1://图片类型
			if(TextUtils.isEmpty(bean.getMurl())){
				sendResult(false,null);
				return ;
			}
			// Sizes are divided by density for the CSS-pixel img tag; for example, height "300" at
			// density 1.5 gives 200. A non-numeric size throws, and both callers of showApi catch
			// that.
			int IMG_HEIGHT = (int) (Integer.parseInt(bean.getHeight())/density);
			int IMG_WIDTH = (int) (Integer.parseInt(bean.getWidth())/density);
			
			String img = String.format("<a href='%s'><img  width='%s' height='%s' src='%s'></img></a>", bean.getCurl(),IMG_WIDTH,IMG_HEIGHT,bean.getMurl());
			
			
			html = html+img;
			break;
		case 2://html类型，需要加载H5
			
			break;
		case 3: //视频类型
			if(TextUtils.isEmpty(bean.getHtml())){
				sendResult(false,null);
				return ;
			}
			
			html = bean.getHtml();
			break;
		}

		// Display is posted onto the config handler. Type 2 passes an empty string, because
		// DisplayAd loads hurl for that type.
		Handler handler = adsLeFeeConfigInterface.getHandler();
		if (handler == null) {
			sendResult(false,null);
			LannoToLog.e("adslefee SDK", "lefee ad handler is null");
			return;
		}
		
		if(bean.getType() == 2){
			handler.post(new DisplayAdRunnable(""));
		}else {
			handler.post(new DisplayAdRunnable(html));
		}
		
		
	}
	
	/**
	 * Carries the chosen HTML across the handler post to DisplayAd.
	 */
	class DisplayAdRunnable implements Runnable{
		private String html;
		public DisplayAdRunnable(String html){
			this.html = html;
		}
		@Override
		public void run() {
			DisplayAd(html);
		}
	}
	//在一个位置加载url的view，包括广告展示和下载APP
		private int BC_HEIGHT;
		/**
		 * BC_WIDTH and BC_HEIGHT are the ad's size multiplied by density. width and height are the
		 * raw sizes, used as layout pixels for the container.
		 */
		private int BC_WIDTH;
		
		private int width;
		private int height;
		/**
		 * ad_* are touch positions relative to the view, pm_* are raw screen positions and DP_DOWN
		 * and DP_UP are the view positions in dp. All stay 0 until the first touch, and the
		 * tracking threads receive them as they are.
		 */
		private int ad_up_x;
		private int ad_up_y;
		private int ad_down_x;
		private int ad_down_y;
		private int pm_up_x;
		private int pm_up_y;
		private int pm_down_x;
		private int pm_down_y;
		/**
		 * DP_WIDTH and DP_HEIGHT are read from the config center at each click. Before the first
		 * click they are still 0 when impression tracking sends them.
		 */
		private int DP_WIDTH;
		private int DP_HEIGHT;
		private int DP_DOWN_X;
		private int DP_DOWN_Y;
		private int DP_UP_X;
		private int DP_UP_Y;
		
		@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
		private void DisplayAd(String html) {
			if(activity == null){
				return ;
			}
			
			BC_HEIGHT = (int) (Integer.parseInt(bean.getHeight())*density);
			BC_WIDTH = (int) (Integer.parseInt(bean.getWidth())*density);
			
			height = Integer.parseInt(bean.getHeight());
			width = Integer.parseInt(bean.getWidth());
			 
			mWebView = new WebView(activity);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setAllowFileAccess(false);
			mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "javaScriptInterface");
			mWebView.setWebViewClient(new webViewClient());
			
			if(bean.getType() == 2){
				mWebView.loadUrl(bean.getHurl());
			}else{
				mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
			
			// When a package is named, install-state tracking fires once per display: the
			// notinstalled list when relation target is "2" and the package is missing, or the
			// installed list when it is "1" and the package is present.
			if(bean!=null && bean.getPkg()!=null){
				PackageInfo packageInfo = LannoToDeviceInfo.getPackageInfo(activity, bean.getPkg());
				if(packageInfo == null){//没有安装上
					if(bean.getRelationTarget().equals("2") && bean.getNotinstalled().size()>0 ){
						new LoadUrlThread(bean.getNotinstalled(), configCenter.getUa()).start();
					}
				}else{
					if(bean.getRelationTarget().equals("1") && bean.getInstalled().size()>0){
						new LoadUrlThread(bean.getInstalled(), configCenter.getUa()).start();
					}
				}
			}
			
			// Only when a click URL exists, a touch listener records DOWN and UP positions and
			// treats every UP as a click on curl. Without a click URL, clicks arrive through
			// shouldOverrideUrlLoading instead.
			if(bean != null && !TextUtils.isEmpty(bean.getCurl())){
				mWebView.setOnTouchListener(new View.OnTouchListener(){
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							ad_down_x = (int) event.getX();
							ad_down_y = (int) event.getY();
							pm_down_x = (int) event.getRawX();
							pm_down_y = (int) event.getRawY();
							
							DP_DOWN_X = px2dip(activity, ad_down_x);
							DP_DOWN_Y = px2dip(activity, ad_down_y);
							
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							ad_up_x = (int) event.getX();
							ad_up_y = (int) event.getY();
							pm_up_x = (int) event.getRawX();
							pm_up_y = (int) event.getRawY();
							
							DP_UP_X = px2dip(activity, ad_up_x);
							DP_UP_Y = px2dip(activity, ad_up_y);
							
							webviewclick(bean.getCurl());
						}

						// Returning true consumes every touch, so the page itself never sees taps
						// or scrolls while this listener is set.
						return true;
					}
				});
			}
		}
		
		/**
		 * Divides by density and adds 0.5 before truncating, which rounds non-negative values. For
		 * example, at density 2.0, 300px gives 150 and 301px gives 151.
		 */
		public static int px2dip(Context context, float pxValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		}
		
		/**
		 * shouldOverrideUrlLoading returns true for every URL, so the WebView never navigates
		 * itself. When the bean has no click URL, the requested URL becomes the click target.
		 */
		private class webViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (bean!=null &&TextUtils.isEmpty(bean.getCurl())) {
					webviewclick(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Video ads are reported from oncanplay instead. The null-parent check stops a
				// second page-finish from adding the same WebView again and reporting twice.
				if(bean.getType() != 3 && mWebView.getParent() == null){
					info_list = new ArrayList<LannoToBookNativeAdInfo>();
					info = new LannoToBookNativeAdInfo(activity);
					// The view is centered at the raw width and height in pixels, and the
					// AdapterListener attached here handles the impression when the host shows the
					// view.
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
					p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					info.addView(mWebView, p);
					info.setLannoToNativeAdapterListener(new AdapterListener(count, bean.getAdid(),getRation(),bean));
					info_list.add(info);
					
					sendResult(true,count);
				}
			}
		}
		
	/**
	 * Replaces click macros in the URL with the click time and stored touch positions. For
	 * example, 12345678 ms gives __BC_TIME__ "12345678" and __BC_TIME_S__ "12345". When the bean
	 * has a deep link, it counts the click and launches the link if some activity resolves it;
	 * otherwise it hands over to openCtypeView.
	 */
	public void webviewclick(String url) {
		if(activity != null){
		LannoToLog.e("点击替换前 == " + url);
		long currentTimeMillis = System.currentTimeMillis();
		long CT_TIME = currentTimeMillis / 1000;

		// replaceAll reads the first argument as a regular expression; these macro names contain
		// no special characters, so each one matches literally.
		url = url.replaceAll("__BC_TIME__",currentTimeMillis + "");
		url = url.replaceAll("__BC_TIME_S__",CT_TIME + "");
		url = url.replaceAll("__DOWN_X__", ad_down_x + "");
		url = url.replaceAll("__DOWN_Y__", ad_down_y + "");
		url = url.replaceAll("__UP_X__", ad_up_x + "");
		url = url.replaceAll("__UP_Y__", ad_up_y + "");
		url = url.replaceAll("__AD_DOWN_X__", pm_down_x + "");
		url = url.replaceAll("__AD_DOWN_Y__", pm_down_y + "");
		url = url.replaceAll("__AD_UP_X__", pm_up_x + "");
		url = url.replaceAll("__AD_UP_Y__", pm_up_y + "");
		
		url = url.replaceAll("__DP_DOWN_X__", DP_DOWN_X + "");
		url = url.replaceAll("__DP_DOWN_Y__", DP_DOWN_Y + "");
		url = url.replaceAll("__DP_UP_X__", DP_UP_X + "");
		url = url.replaceAll("__DP_UP_Y__", DP_UP_Y + "");
		
		DP_WIDTH = configCenter.getWidth();
		DP_HEIGHT = configCenter.getHeight();
		url = url.replaceAll("__DP_WIDTH__", DP_WIDTH + "");
		url = url.replaceAll("__DP_HEIGHT__", DP_HEIGHT + "");

		LannoToLog.e("点击替换后 == " + url);

		// Click tracking gets the same coordinates as separate arguments, so LoadUrlThread fills
		// the macros in those URLs itself.
		if (bean!=null && bean.getClk_list().size()>0 && isClick) {
			new LoadUrlThread(bean.getClk_list(), configCenter.getUa(), ad_up_x, ad_up_y, ad_down_x, ad_down_y, 	pm_up_x, pm_up_y, pm_down_x, pm_down_y, 
					DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,
					BC_WIDTH,BC_HEIGHT).start();

			isClick = false;
		}
		
		if(!TextUtils.isEmpty(bean.getDl())){
			if(bean!=null && bean.getDpt().size()>0 && isSendDp){
				new LoadUrlThread(bean.getDpt(), configCenter.getUa(),ad_up_x, ad_up_y, ad_down_x, ad_down_y, 	pm_up_x, pm_up_y, pm_down_x, pm_down_y, 
						DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,
						BC_WIDTH,BC_HEIGHT).start();
			}
		}
		
		// Every branch inside returns, so the final openCtypeView runs only after an exception,
		// such as a failed launch.
		try {
			if (!TextUtils.isEmpty(bean.getDl())) {
				sendClickCount();
				
				PackageManager manager = activity.getPackageManager();
				Intent action_intent = new Intent(Intent.ACTION_VIEW,Uri.parse(bean.getDl()));
				List<ResolveInfo> resolveinfo_list = manager.queryIntentActivities(action_intent, 0);
				// A resolvable deep link is launched and its success tracking is sent. Otherwise
				// the failure tracking is sent and the click URL is opened without counting the
				// click a second time.
				if(!resolveinfo_list.isEmpty()) {
					activity.startActivity(action_intent);
					
					if(bean!=null && bean.getDps().size()>0 && isSendDp){
						new LoadUrlThread(bean.getDps(), configCenter.getUa(),ad_up_x, ad_up_y, ad_down_x, ad_down_y, 	pm_up_x, pm_up_y, pm_down_x, pm_down_y,
								DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,
								BC_WIDTH,BC_HEIGHT).start();
					}
					isSendDp = false;
					return ;
				}else{
					if(bean!=null && bean.getDpf().size()>0 && isSendDp){
						new LoadUrlThread(bean.getDpf(), configCenter.getUa(),ad_up_x, ad_up_y, ad_down_x, ad_down_y, 	pm_up_x, pm_up_y, pm_down_x, pm_down_y,
								DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,
								BC_WIDTH,BC_HEIGHT).start();
						isSendDp = false;
					}
					openCtypeView(url,false);
					return ;
				}
			} else {
				openCtypeView(url,true);
				return ;
			}
		} catch (Exception e1) {
			if(bean!=null && bean.getDpf().size()>0 && isSendDp){
				new LoadUrlThread(bean.getDpf(), configCenter.getUa(),ad_up_x, ad_up_y, ad_down_x, ad_down_y, 	pm_up_x, pm_up_y, pm_down_x, pm_down_y,
						DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,
						BC_WIDTH,BC_HEIGHT).start();
				isSendDp = false;
			}
		}
		
		
		openCtypeView(url,false);
		}//activity
	}

	/**
	 * Clears isSendDp, then acts according to ctype. isSendClick is false when the caller has
	 * already counted the click. ctype 10 fetches the URL in the background and never counts a
	 * click here, and a ctype matching no branch does nothing.
	 */
	public void openCtypeView(String curl,boolean isSendClick) {
		isSendDp = false;
		
		if (bean!=null && bean.getCtype() == 10) {
			new Thread(new RequestGDTRunnable(bean,curl)).start();
		} else if (bean!=null && bean.getCtype() == 4) {
			if(isSendClick){
				sendClickCount();
			}
			
			// Each intent launch is wrapped in try so that a missing handler only logs. For ctype
			// 3, ACTION_CALL also needs the call permission, otherwise the launch throws and is
			// caught.
			try {
				Uri sms = Uri.parse(curl);
				Intent intent_sms = new Intent(Intent.ACTION_SENDTO, sms);
				intent_sms.putExtra("sms_body", "");
				activity.startActivity(intent_sms);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad send sms error ", e);
			}
		} else if (bean!=null && bean.getCtype() == 8) {
			if(isSendClick){
				sendClickCount();
			}
			
			try {
				Intent it_video = new Intent();
				it_video.setAction("android.intent.action.VIEW");
				it_video.setDataAndType(Uri.parse(curl), "video/*");
				activity.startActivity(it_video);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad video error ", e);
			}
		} else if (bean!=null && bean.getCtype() == 7) {
			if(isSendClick){
				sendClickCount();
			}
			
			try {
				Intent it_audio = new Intent();
				it_audio.setAction("android.intent.action.VIEW");
				it_audio.setDataAndType(Uri.parse(curl), "audio/*");
				activity.startActivity(it_audio);
			} catch (Exception e1) {
				LannoToLog.w("adslefee SDK", "lefee ad audio error ", e1);
			}
		} else if (bean!=null && bean.getCtype() == 6) {
			if(isSendClick){
				sendClickCount();
			}
			
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(curl));
				// Tries the package named here first; if that throws, any activity that can view
				// the URL is used.
				intent.setPackage("com.android.browser");
				activity.startActivity(intent);

			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't map:" + e);
				Intent viewIntent = new Intent();
				viewIntent.setAction("android.intent.action.VIEW");
				viewIntent.setData(Uri.parse(curl));
				activity.startActivity(viewIntent);
			}
		} else if (bean!=null && bean.getCtype() == 5) {
			if(isSendClick){
				sendClickCount();
			}
			
			try {
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
				mailIntent.setData(Uri.parse(curl));
				activity.startActivity(mailIntent);
			} catch (Exception e2) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't mail:" + e2);
			}
		} else if (bean!=null && bean.getCtype() == 3) {
			if(isSendClick){
				sendClickCount();
			}
			
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse(curl));
				activity.startActivity(callIntent);
			} catch (Exception e3) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't tel:" + e3);
			}
		} else if (bean!=null && bean.getCtype() == 2) {
			if(isSendClick){
				sendClickCount();
			}
			
			try {
				LannoToUtilTool.downloadAPK(0, curl, "", activity, bean.getPkg(), 
						bean.getInstall_list(),bean.getRun_list(),bean.getDown_list(),null,
						bean.getDldb(), bean.getDlde(),bean.getInsb(),bean.getInse());
			} catch (Exception e4) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't download:" + e4);
			}
		} else if (bean!=null && bean.getCtype() == 1) {
			if(isSendClick){
				sendClickCount();
			}
			
				try {
					
					// With op 1, the URL opens in LannoToWebView, and this adapter is stored in
					// the click singleton's map under this.toString(), which is also passed in the
					// extras. Any other op targets the named browser activity.
					if (bean.getOp() == 1) {
						LannoToSendClickSingleton clickSingleton = LannoToSendClickSingleton.getadslefeeSendClickSingleton();
						String sendClickSingleton = this.toString();
						
						Intent intent = new Intent(activity, LannoToWebView.class);
						Bundle data = new Bundle();
						data.putString("link", curl);
						clickSingleton.getAdapterMap().put(sendClickSingleton, this);
						data.putString("sendClickSingleton", sendClickSingleton);
						intent.putExtras(data);
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(curl));
						intent.setClassName("com.android.browser",
								"com.android.browser.BrowserActivity");
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					// If either launch fails, a plain VIEW intent lets the system choose a
					// handler.
					Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(curl));
					activity.startActivity(intent);
				}
		}
	}
	
	
	/**
	 * sendRealclickClickAd runs on every call, but sendonClickAd runs only while isClick_ is true,
	 * that is, for the first click.
	 */
	private void sendClickCount() {
		sendRealclickClickAd();
		
		try{
			if (isClick_) {
					if (bean !=null) {
						sendonClickAd(count, getRation(), bean.getAdid());
					}else{
						sendonClickAd(count, getRation(), "");
					}
					isClick_ = false;
				}
			}catch(Exception e){
				
			}
	}
		
		/**
		 * Runs on its own thread. It fetches the URL and expects
		 * {"data":{"clickid":...,"dstlink":...}}; a JSON error just prints and nothing is
		 * downloaded.
		 */
		class RequestGDTRunnable implements Runnable{
			LannoToBean bean;
			String url;
			public RequestGDTRunnable(LannoToBean bean, String url){
				this.bean = bean;
				this.url = url;
			}
			
			String clickid;
			String dstlink;
			@Override
			public void run() {
				LannoToNetWorkHelper helper = new LannoToNetWorkHelper();
				String json = helper.doGet(url);
				
				try {
					JSONObject json_object = new JSONObject(json);
					JSONObject json_gdt = json_object.getJSONObject("data");
					
					clickid = json_gdt.getString("clickid");
					dstlink = json_gdt.getString("dstlink");
					try{
						// On the main thread, __CLICK_ID__ is replaced in new copies of the four
						// download and install tracking lists, leaving the bean's lists unchanged,
						// and dstlink is downloaded with those copies.
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								ArrayList<String> dldb = bean.getDldb();
								ArrayList<String> dldb_ = new ArrayList<String>();
								for(int i=0;i<dldb.size();i++){
									String trackUrl = dldb.get(i).replaceAll("__CLICK_ID__", clickid);
									dldb_.add(trackUrl);
								}
								
								ArrayList<String> dlde = bean.getDlde();
								ArrayList<String> dlde_ = new ArrayList<String>();
								for(int i=0;i<dlde.size();i++){
									String trackUrl = dlde.get(i).replaceAll("__CLICK_ID__", clickid);
									dlde_.add(trackUrl);
								}
								
								ArrayList<String> insb = bean.getInsb();
								ArrayList<String> insb_ = new ArrayList<String>();
								for(int i=0;i<insb.size();i++){
									String trackUrl = insb.get(i).replaceAll("__CLICK_ID__", clickid);
									insb_.add(trackUrl);
								}
								
								ArrayList<String> inse = bean.getInse();
								ArrayList<String> inse_ = new ArrayList<String>();
								for(int i=0;i<inse.size();i++){
									String trackUrl = inse.get(i).replaceAll("__CLICK_ID__", clickid);
									inse_.add(trackUrl);
								}
								LannoToUtilTool.downloadAPK(0, dstlink, "", activity,bean.getPkg(), bean.getInstall_list(),
										bean.getRun_list(),bean.getDown_list(),null, 
										dldb_, dlde_,insb_, inse_);
							}
						});
					}catch(Exception e){
						LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't download:" + e);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
		}
	
	/**
	 * Its methods are called by page script on a WebView thread, not on the UI thread, which is
	 * why oncanplay posts its view work to mHandler.
	 */
	public final class MyJavaScriptInterface {
		@JavascriptInterface
		public void oncanplay(int time){
			LannoToLog.e("dbg oncanplay = " + time);
			VIDEO_TIME = time;
			
			if(bean.getType() == 3){//只允许视频处理
				
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						info_list = new ArrayList<LannoToBookNativeAdInfo>();
						 info = new LannoToBookNativeAdInfo(activity);
						 RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
						 p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						 info.addView(mWebView, p);
						 info.setLannoToNativeAdapterListener(new AdapterListener(count, bean.getAdid(),getRation(),bean));
						 info_list.add(info);
						 
						 sendResult(true, count);
					}
				});
			}
		}
		
		@JavascriptInterface
		public void videoComplete(){//complete

			// Each video event follows the same pattern: if the bean has URLs for that event and
			// the event's flag is still false, it sends them with the current video values and
			// sets the flag.
			if (bean != null &&bean.getV_complete_list().size() > 0 && !isVideoComplete) {
				new LoadBookVideoUrlThread(bean.getV_complete_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoComplete = true;
			}
		}

		@JavascriptInterface
		public void videoStart(){//start

			// The start list is sent once, using whatever VIDEO_TIME oncanplay has recorded so
			// far, or -1 if it has not been called.
			if (bean != null &&bean.getV_start_list().size() > 0 && !isVideoStart) {
				new LoadBookVideoUrlThread(bean.getV_start_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoStart = true;
			}
		}
		
		@JavascriptInterface
		public void videoQuarter(){//1/4

			if (bean != null &&bean.getV_quarter_list().size() > 0 && !isVideoQuarter) {
				new LoadBookVideoUrlThread(bean.getV_quarter_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoQuarter = true;
			}
		}
		
		@JavascriptInterface
		public void videoHalf(){//1/2

			if (bean != null &&bean.getV_half_list().size() > 0 && !isVideoHalf) {
				new LoadBookVideoUrlThread(bean.getV_half_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoHalf = true;
			}
		}
		
		@JavascriptInterface
		public void videoTrdquarter(){//3/4

			if (bean != null &&bean.getV_trdquarter_list().size() > 0 && !isVideoTrdquarter) {
				new LoadBookVideoUrlThread(bean.getV_trdquarter_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoTrdquarter = true;
			}
		}
		
		@JavascriptInterface
		public void videoPlay3s(){

			// The 3-second and 5-second events depend on page script calling these methods; no
			// timing is measured on the Java side.
			if (bean != null &&bean.getV_play3s_list().size() > 0 && !isVideoPlay3s) {
				new LoadBookVideoUrlThread(bean.getV_play3s_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoPlay3s = true;
			}
		}
		
		@JavascriptInterface
		public void videoPlay5s(){

			if (bean != null &&bean.getV_play5s_list().size() > 0 && !isVideoPlay5s) {
				new LoadBookVideoUrlThread(bean.getV_play5s_list(), configCenter.getUa(),
						VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE,
						P_DURATION, P_RATE).start();

				isVideoPlay5s = true;
			}
		}
		}

	/**
	 * VIDEO_TIME is the duration from oncanplay. In this class only oncanplay writes it, and the
	 * other video values keep their initial values; all of them are passed with each video
	 * tracking list.
	 */
	public int VIDEO_TIME = -1;// 视频总时长
	private int BEGIN_TIME = 0;// 视频开始播放时间
	public int END_TIME = -1;// 视频结束播放时间
	public int PLAY_FIRST_FRAME = 1;// 视频是否第一次开始播放
	public int PLAY_LAST_FRAME = -1;// 视频是否播放了最后一帧
	public int TYPE = 1;// 视频播放手段
	public int P_DURATION = -1;// 视频已经播放时长
	String P_RATE = "";

	/**
	 * Attached to each ad view built from the server's own ad. It holds that ad's count, adid,
	 * ration and bean, so impression reporting does not depend on later changes to the adapter's
	 * fields.
	 */
	private class AdapterListener extends LannoToBookNativeAdapterCountListeneParent implements LannoToBookNativeAdapterListener {
		private LannoToCount adsCount;
		private String adid;
		private LannoToRation ration;
		
		LannoToBean bean;

		public AdapterListener(LannoToCount adsCount,String adid,LannoToRation ration, LannoToBean bean) {
			super();
			this.adsCount = adsCount;
			this.adid = adid;
			this.ration = ration;
			this.bean = bean;
		}

		@Override
		public boolean isAvailable() {
			long c_seconds = (long) (System.currentTimeMillis() / 1000);

			long e_sedonds = bean.getEt();

			return (c_seconds >= e_sedonds);
		}

		@Override
		public void onAttachAdView(ViewGroup parent) {
			LannoToLog.d("adslefee SDK", "Lefee   native showAdView  ");
			if(isSendShow){
				if(bean.getType() == 3){
					mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
				}
				
				new LoadUrlThread(bean.getImp_list(), configCenter.getUa(), 	ad_up_x, ad_up_y, ad_down_x, ad_down_y, 	pm_up_x, pm_up_y, pm_down_x, pm_down_y, 
						DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,
						BC_WIDTH,BC_HEIGHT).start();
				LannoToBookAdapter.this.sendOnAttachAdView(adsCount, ration, adid);
				
				isSendShow = false;
			}
		}

		@Override
		public void onClickAd(ViewGroup parent) {
			LannoToLog.d("adslefee SDK", "Lefee   native click");
		}
	}
}
