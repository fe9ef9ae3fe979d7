/*
 * Fetches an interstitial ad from the request URL on the ration and shows it in one of two ways:
 * as a server-described ad rendered in a WebView inside a full-screen dialog, or through a
 * waterfall of other network adapters listed under the response's nws node. handle schedules
 * RequestAdRunnable, whose response leads either to showApi, which builds the HTML and posts
 * DisplayAdRunnable, or to S2sAdapterCore, which tries each listed ration in turn and falls back
 * to the server-described ad when all of them fail. webviewLoadHtml and showInterstitialAd load
 * the page and open the dialog, and onPageFinished then makes the dialog visible. Touch handling
 * fills the coordinate fields that are substituted into the click URL and passed to every tracking
 * thread. isTimeOut, set by requestTimeOut, makes the waterfall callbacks ignore any late events.
 */
package com.lannoto.adapters.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.adview.LannoToShowFullScreenDialog;
import com.lannoto.adview.LannoToWebView;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.LannoToSendClickSingleton;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.interstitial.LannoToInterstitialClickListener;
import com.lannoto.interstitial.LannoToInterstitialCloseedListener;
import com.lannoto.interstitial.LannoToInterstitialCore;
import com.lannoto.interstitial.LannoToInterstitialShowListener;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToOfflineCacheManager;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToUtilTool;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LeFee API 插屏适配器
 */
public class LannoToInterstitialAdapter extends LannoToSuperAdapter {
	/**
	 * Guards the deeplink tracking lists (dpt, dpf, dps) so they go out once per adapter instance;
	 * handle does not reset it, and openCtypeView clears it on every click.
	 */
	private boolean isSendDp = true;
	private LannoToConfigInterface adsLeFeeConfigInterface;
	private LannoToConfigCenter configCenter;
	/**
	 * WebView created by DisplayAd; webviewLoadHtml loads content into it later, and clearCache
	 * destroys it.
	 */
	private WebView bannerView;
	private Activity activity;
	/**
	 * Parsed server ad; showApi replaces it, and DisplayAd stores the final HTML back into it so
	 * webviewLoadHtml can load that HTML later.
	 */
	public LannoToBean bean;
	/**
	 * Optional overlay placed under the WebView by showInterstitialAd; when it is null, only the
	 * WebView is added to the container.
	 */
	RelativeLayout maskLayout;
	private LannoToShowFullScreenDialog s2sFullDialog;
	/**
	 * Read once per handle call; showInterstitialAd uses it to swap the declared width and height
	 * passed to the dialog.
	 */
	private boolean isHorizontal = false;
	/**
	 * Lets the bean's clk_list fire only on the first click after each handle call; webviewclick
	 * clears it.
	 */
	private boolean isClick = true;

	public LannoToInterstitialAdapter(LannoToConfigInterface configInterface, LannoToRation ration) {
		super(configInterface, ration);
	}

	/**
	 * The response's data object, kept so the waterfall can fall back to its ad field after every
	 * nws adapter has failed.
	 */
	private JSONObject json_data;
	/**
	 * Non-null only when the response carried a usable nws list; showInterstitialAd delegates to
	 * it while isNwsSdk is true.
	 */
	private S2sAdapterCore sdk_core;
	/**
	 * True while the waterfall path is active; showApi sets it back to false so showInterstitialAd
	 * takes the WebView path.
	 */
	public boolean isNwsSdk = false;
	public boolean isTimeOut = false;
	
	/**
	 * 适配器自服务处理方法
	 */
	@Override
	public void handle() {
		// Entry point: each null dependency below ends the call with no result reported, so the
		// timer is not started in those cases.
		LannoToLog.d("adslefee SDK", "LeFeeAdsInterstitialAdapter API handle");
		isTimeOut = false;
		// 读取一些配置
		adsLeFeeConfigInterface = super.adslefeeConfigInterfaceReference.get();
		if (adsLeFeeConfigInterface == null) {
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
		// Resets the one-shot click guard so a reused adapter reports clicks again for the new ad.
		isClick = true;
		// 是否横屏
		isHorizontal = LannoToScreenCalc.getScreenIsHorizontal(activity);
		// The timer comes from the superclass; it is started before the request so that
		// requestTimeOut can fire while the network call is still running.
		startTimer();// 开启定时器
		density = LannoToScreenCalc.getDensity(activity);
		// The request runs on the scheduler with no delay, so the network call stays off the
		// calling thread. When schedule returns true, a failed request result is reported at once.
		if (scheduler.schedule(new RequestAdRunnable(), 0, TimeUnit.SECONDS)) {
			sendInterstitialRequestResult(false);
		}
	}
	
	@Override
	public void requestTimeOut() {
		// Setting isTimeOut makes every S2sAdapterCore callback return early, so a waterfall
		// adapter that answers after the deadline cannot report success, shows or clicks.
		super.requestTimeOut();
		LannoToLog.e("adslefee SDK", "LeFee插屏  Time out");
		isTimeOut = true;
		sendInterstitialRequestResult(false);
	}
	
	// 解析并展示api广告
	public void showApi(String api){
		// Clears the waterfall flag, so even when the API ad is the fallback after the nws
		// adapters failed, showInterstitialAd renders this WebView ad.
		isNwsSdk = false;
		bean = parseAd(api,false);
		if (bean == null) {
			sendInterstitialRequestResult(false);
			return ;
		}
		if (getadslefeeInterstitialCore() != null) {
			LannoToInterstitialCore interstitialCore = getadslefeeInterstitialCore().get();
			if (interstitialCore != null) {
				// Counts the ad as issued before its content is checked, so an ad that then fails
				// on empty html or murl has still been counted.
				interstitialCore.countiIssued(1, getRation(), getRibAdcout());
			}
		}
		// Default page head; type 0 replaces it with the server's full HTML, type 1 appends an
		// image link to it, and any other type keeps only this head (type 2 is loaded from hurl
		// later instead).
		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta name='viewport' content='width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0'><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
		switch (bean.getType()) {
		case 0:// 网页广告
			if (TextUtils.isEmpty(bean.getHtml())) {
				sendInterstitialRequestResult(false);
				return ;
			}
			// A web ad uses the server HTML as-is, discarding the head built above.
			html = bean.getHtml();
			break;
		case 1:// 图片广告
			if (TextUtils.isEmpty(bean.getMurl())) {
				sendInterstitialRequestResult(false);
				return ;
			}
			String imgSrc = bean.getMurl();
			LannoToLog.e("adslefee SDK", "缓存图片  "+imgSrc);
			try {
				// 读取本地缓存的物料
				LannoToLog.i("adslefee SDK", "PREMIUMAD get img cache");
				// When a cached copy exists, its content replaces the image URL as the src;
				// otherwise the online URL is used and, on network type "2", the image is also put
				// into the cache for later requests.
				String imageContent = LannoToOfflineCacheManager.getImageContent(
						configCenter.getAdType(), configCenter.getAppid(),
						imgSrc, bean.getAdid());
				if (imageContent != null) {
					LannoToLog.v("adslefee SDK", "PREMIUMAD imgsrc  is offlineCache");
					imgSrc = imageContent;
				} else {
					String network = LannoToDeviceInfo.getNetworkType(activity);
					LannoToLog.v("adslefee SDK", "PREMIUMAD imgsrc is On-line");
					// Only network type "2" is cached; for any other type the image is always
					// fetched online.
					if (network.equals("2")) {
						// 缓存到本地
						LannoToLog.v("adslefee SDK", "wifi网络，缓存物料");
						LannoToOfflineCacheManager.putImageContent(activity,
								configCenter.getAdType(),
								configCenter.getAppid(), imgSrc, bean.getAdid());
					} else {
						LannoToLog.v("adslefee SDK", "不是wifi,不缓存");
					}
				}

			} catch (Exception e) {
				// A cache failure is only logged; the ad still goes on with whatever imgSrc holds
				// at this point.
				e.printStackTrace();
			}
			// The image fills the page at 100% by 100% and sits inside a link to curl; onerror and
			// onload call the JavaScript interface registered in DisplayAd under
			// window.javaScriptInterface.
			html += String
					.format("<a href='%s'><img onerror=\"window.javaScriptInterface.lefeeImageOnError();\" onload=\"window.javaScriptInterface.lefeeImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
							bean.getCurl(), "100%", "100%", imgSrc);
			break;
		}
		Handler handler = adsLeFeeConfigInterface.getHandler();
		if (handler == null) {
			sendInterstitialRequestResult(false);
			LannoToLog.e("adslefee SDK", "LeFeeAdsInterstitialAdapter ad handler is null");
			return;
		}
		// DisplayAd runs on the handler's thread because it builds a WebView; the request runnable
		// that calls showApi runs on the scheduler.
		handler.post(new DisplayAdRunnable(html));
	}
	
	/**
	 * Carries the built HTML across the handler post to DisplayAd.
	 */
	class DisplayAdRunnable implements Runnable {
		private String html;
		
		public DisplayAdRunnable(String html) {
			this.html = html;
		}
		
		@Override
		public void run() {
			DisplayAd(html);
		}
	}
	
	/**
	 * 开发者 自己处理相关展示逻辑
	 * @param html
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void DisplayAd(String html) {
		// Builds and configures the WebView but loads nothing yet; loading waits for
		// webviewLoadHtml, and the page becomes visible in onPageFinished.
		if (activity == null) {
			return;
		}
		bannerView = new WebView(activity);
		WebSettings ws = bannerView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		bannerView.setHorizontalScrollBarEnabled(false);// 水平不显示
		bannerView.setVerticalScrollBarEnabled(false); // 垂直不显示
		ws.setDefaultTextEncodingName("UTF-8");
		bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The name must match window.javaScriptInterface used in the image tag's onerror and
		// onload handlers.
		bannerView.addJavascriptInterface(new MyJavaScriptInterface(), "javaScriptInterface");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// setLayerType is called by reflection and any failure is swallowed, so the
				// WebView keeps its default layer type where the call is not available.
				Method method = bannerView.getClass().getMethod("setLayerType", int.class, Paint.class);
				int value = View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class);
				method.invoke(bannerView, value, null);
			} catch (Exception e) {
			}
			bannerView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			bannerView.setBackgroundColor(Color.TRANSPARENT);
		}
		bannerView.setWebViewClient(new webViewClient());
		// With a click URL set, this listener takes every touch and returns true, so the page
		// never gets them; without one, clicks come through
		// webViewClient.shouldOverrideUrlLoading.
		if (bean != null && !TextUtils.isEmpty(bean.getCurl())) {
			bannerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 拿到 view 坐标系的作标
						ad_down_x = (int) event.getX();
						ad_down_y = (int) event.getY();
						// 拿到屏幕坐标系的作标
						pm_down_x = (int) event.getRawX();
						pm_down_y = (int) event.getRawY();
						// 转换  view 坐标系的作标 dp
						DP_DOWN_X = LannoToScreenCalc.px2dip(activity, ad_down_x);
						DP_DOWN_Y = LannoToScreenCalc.px2dip(activity, ad_down_y);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// 拿到 view 坐标系的作标
						ad_up_x = (int) event.getX();
						ad_up_y = (int) event.getY();
						// 拿到屏幕坐标系的作标
						pm_up_x = (int) event.getRawX();
						pm_up_y = (int) event.getRawY();
						// 转换  view 坐标系的作标 dp
						DP_UP_X = LannoToScreenCalc.px2dip(activity, ad_up_x);
						DP_UP_Y = LannoToScreenCalc.px2dip(activity, ad_up_y);
						webviewclick(bean.getCurl());
					}
					return true;
				}
			});
		}
		// Stores the page that webviewLoadHtml will load for non-type-2 ads.
		bean.setHtml(html);
		// et is an absolute expiry in seconds. When it is 0 or already past, the ration's ato is
		// used; otherwise the remaining time becomes the validity in milliseconds, e.g. et 1000100
		// at now 1000040 gives 60, so 60000.
		long et = bean.getEt();
		if (et==0) {
			sendInterstitialRequestResult(true, getRation().ato);
		}else{
			long nowTime = System.currentTimeMillis() / 1000;
			et = et - nowTime;
			if (et<=0) {
				sendInterstitialRequestResult(true, getRation().ato);
			}else{
				sendInterstitialRequestResult(true, et*1000);
			}
		}
	}

	/**
	 * Handles a click: fills the URL macros, fires click and deeplink tracking, then opens the
	 * deeplink if some app resolves it, or otherwise opens the URL according to the ad's ctype.
	 */
	public void webviewclick(String url) {
		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			LannoToLog.e("adslefee SDK", "插屏点击后的url为空");
			return;
		}
		//设置宏
		long currentTime = System.currentTimeMillis();
		long currentTime_S = currentTime/1000;
		// Time macros: __BC_TIME__ takes milliseconds and __BC_TIME_S__ takes seconds, e.g.
		// 1700000000123 and 1700000000. The longer macro is not matched by the first pattern
		// because its S comes before the closing underscores.
		url = url.replaceAll("__BC_TIME__", currentTime+"");
		url = url.replaceAll("__BC_TIME_S__", currentTime_S+"");
		
		// The plain __DOWN_X__ family takes view coordinates, while the __AD_*__ family below
		// takes raw screen coordinates.
		url = url.replaceAll("__DOWN_X__", ad_down_x+"");
		url = url.replaceAll("__DOWN_Y__", ad_down_y+"");
		url = url.replaceAll("__UP_X__", ad_up_x+"");
		url = url.replaceAll("__UP_Y__", ad_up_y+"");
		
		url = url.replaceAll("__AD_DOWN_X__", pm_down_x+"");
		url = url.replaceAll("__AD_DOWN_Y__", pm_down_y+"");
		url = url.replaceAll("__AD_UP_X__", pm_up_x+"");
		url = url.replaceAll("__AD_UP_Y__", pm_up_y+"");
		
		// 发送点击链接
		if (bean != null && bean.getClk_list().size() > 0 && isClick) {
			new LoadUrlThread(this.bean.getClk_list(), configCenter.getUa(),
					ad_up_x, ad_up_y, ad_down_x, ad_down_y, 
					pm_up_x, pm_up_y, pm_down_x, pm_down_y, 
					DP_WIDTH, DP_HEIGHT, DP_DOWN_X, DP_DOWN_Y, 
					DP_UP_X, DP_UP_Y, BC_WIDTH, BC_HEIGHT).start();
			isClick = false;
		}
		// 发送dp
		if (!TextUtils.isEmpty(bean.getDl()) && bean != null
				&& bean.getDpt().size() > 0 && isSendDp) {
			new LoadUrlThread(this.bean.getDpt(), configCenter.getUa(),
					ad_up_x, ad_up_y, ad_down_x, ad_down_y, 
					pm_up_x, pm_up_y, pm_down_x, pm_down_y,
					DP_WIDTH, DP_HEIGHT, DP_DOWN_X, DP_DOWN_Y, 
					DP_UP_X, DP_UP_Y, BC_WIDTH, BC_HEIGHT).start();
		}
		try {
			if (TextUtils.isEmpty(bean.getDl())) {
				// With no deeplink, openCtypeView opens the URL and counts the click itself
				// (true); the deeplink branches count here first and pass false to avoid counting
				// twice.
				openCtypeView(url, true);
			} else {
				sendClickCount();
				final PackageManager packageManager = activity
						.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(bean.getDl()));
				List<ResolveInfo> list = packageManager
						.queryIntentActivities(intent, 0);
				// No installed activity handles the deeplink, so failure tracking (dpf) is sent
				// and the click URL is opened by ctype instead.
				if (list.isEmpty()) {
					// 发送dpf 链接
					if (bean != null && bean.getDpf().size() > 0 && isSendDp) {
						new LoadUrlThread(this.bean.getDpf(),
									configCenter.getUa(), ad_up_x, ad_up_y,
									ad_down_x, ad_down_y, pm_up_x, pm_up_y,
									pm_down_x, pm_down_y, DP_WIDTH, DP_HEIGHT, 
									DP_DOWN_X, DP_DOWN_Y, DP_UP_X, DP_UP_Y, 
									BC_WIDTH, BC_HEIGHT).start();
						isSendDp = false;
					}
					openCtypeView(url, false);
				} else {
					// The deeplink opened, so success tracking (dps) is sent and further deeplink
					// tracking is disabled.
					activity.startActivity(intent);
					if (bean != null && bean.getDps().size() > 0 && isSendDp) {
						LoadUrlThread loadUrlThread = new LoadUrlThread(
									this.bean.getDps(), configCenter.getUa(),
									ad_up_x, ad_up_y, ad_down_x, ad_down_y,
									pm_up_x, pm_up_y, pm_down_x, pm_down_y,
									DP_WIDTH, DP_HEIGHT, DP_DOWN_X, DP_DOWN_Y,
									DP_UP_X, DP_UP_Y, BC_WIDTH, BC_HEIGHT);
						loadUrlThread.start();
					}
					isSendDp = false;
				}
			}
		} catch (Exception e) {
			// Any exception while resolving or starting the deeplink is treated like an unresolved
			// deeplink: failure tracking and then the ctype fallback.
			if (bean != null && bean.getDpf().size() > 0 && isSendDp) {
				new LoadUrlThread(this.bean.getDpf(),
						configCenter.getUa(), ad_up_x, ad_up_y,
						ad_down_x, ad_down_y, pm_up_x, pm_up_y,
						pm_down_x, pm_down_y, DP_WIDTH, DP_HEIGHT, 
						DP_DOWN_X, DP_DOWN_Y, DP_UP_X, DP_UP_Y, 
						BC_WIDTH, BC_HEIGHT).start();
				isSendDp = false;
			}
			openCtypeView(url, false);
		}
	}

	/**
	 * 点击以后的事件
	 * @param url
	 * @param isSendClick  是否需要发送点击
	 */
	public void openCtypeView(String url, boolean isSendClick) {
		// Turns off deeplink tracking for the rest of this adapter's life, whichever ctype
		// follows.
		isSendDp = false;
		// Dispatch on ctype; each branch counts the click only when isSendClick is true. A ctype
		// outside 1 to 8 opens nothing and counts nothing.
		if (bean != null && bean.getCtype() == 4) {  // 4. 链接到一个发短信界面
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Uri smsToUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// SMS screen opened with the URL as the recipient URI and an empty message body.
				intent.putExtra("sms_body", "");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad send sms error ", e);
			}
		} else if (bean != null && bean.getCtype() == 8) {// 8.链接到一条在线视频
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setDataAndType(content_url, "video/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad video error ", e);
			}
		} else if (bean != null && bean.getCtype() == 7) { // 7.链接到一条在线音乐
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setDataAndType(content_url, "audio/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad audio error ", e);
			}

		} else if (bean != null && bean.getCtype() == 6) { // 6. 用系统浏览器打开
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				// Browser targeted by package; when that fails, the catch sends the same VIEW
				// intent to whatever app handles it.
				intent.setPackage("com.android.browser");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't map:" + e);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				activity.startActivity(intent);
			}

		} else if (bean != null && bean.getCtype() == 5) {//  5. 链接到邮件客户端界面发送邮件 

			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent it = new Intent(Intent.ACTION_SENDTO);
				it.setData(Uri.parse(url));
				activity.startActivity(it);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't mail:" + e);
			}
		} else if (bean != null && bean.getCtype() == 3) {  // 3. 链接到电话拨号界面 

			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't tel:" + e);

			}

		} else if (bean != null && bean.getCtype() == 2) {   // 2. 如果是APP下载

			if (isSendClick) {
				sendClickCount();
			}
			try {
				// Download handed to the utility together with the bean's package name and its
				// install, run, download and begin/end tracking lists.
				LannoToUtilTool.downloadAPK(0, url, "", activity,bean.getPkg(), bean.getInstall_list(),bean.getRun_list(), bean.getDown_list(), null,bean.getDldb(), bean.getDlde(), bean.getInsb(),bean.getInse());
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't download:" + e);
			}

		} else if (bean != null && bean.getCtype() == 1) { //1. 打开网页

			if (isSendClick) {
				sendClickCount();
			}
			try {
				// op 1 opens the in-app web page. The adapter is put into the singleton map under
				// its toString key and that key goes in the bundle, so the page can look this
				// adapter up again. Other op values target the stock browser activity, falling
				// back to any VIEW handler.
				if (bean.getOp() == 1) {
					// 拿到单例
	                LannoToSendClickSingleton instance = LannoToSendClickSingleton.getadslefeeSendClickSingleton();
	                // 用对象的字符串表示作为键
	                String adapterKey = this.toString();
	                Intent intent = new Intent(activity,LannoToWebView.class);
	                Bundle bundle = new Bundle();
	                // 设置数据
	                bundle.putString("link", url);
	                // 将当前适配器放入到单例Map中
	                instance.getAdapterMap().put(adapterKey, this);
	                // 将键进行传递
	                bundle.putString("sendClickSingleton", adapterKey);
	                 // 将bundle 中存的数据，传输给intent
	                intent.putExtras(bundle);
	                activity.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't browser:" + e);
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(it);
			}
		}
	}

	
	/**
	 * Reports one click on this adapter's ration to the interstitial core; it does nothing when
	 * the core is gone.
	 */
	private void sendClickCount() {
		WeakReference<LannoToInterstitialCore> reference = getadslefeeInterstitialCore();
		if (reference != null) {
			LannoToInterstitialCore interstitialCore = reference.get();
			if (interstitialCore != null) {
				interstitialCore.countClick(getRation());
			}
		}
	}
	@Override
	public void clearCache() {
		LannoToLog.e("adslefee SDK", "全插屏调用clearCache");
		if (bannerView != null) {
			// Destroys the WebView and drops the dialog reference before the superclass clears its
			// own state; a new handle call builds both again.
			bannerView.destroy();
			bannerView = null;
		}
		if (s2sFullDialog != null) {
			s2sFullDialog = null;
		}
		super.clearCache();
	}

	/**
	 * WebViewClient载入事件
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LannoToLog.d("adslefee SDK", "插屏shouldOverrideUrlLoading  "+url);
			// Always returns true, so the WebView never navigates itself. Page links count as
			// clicks only when the ad has no curl, since otherwise the touch listener already
			// handles clicks.
			if (bean != null && TextUtils.isEmpty(bean.getCurl())) {
				webviewclick(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LannoToLog.d("adslefee SDK", "webview onPageFinished回调执行");
			// The dialog exists only after showInterstitialAd; it is made visible when the page
			// has finished loading, and the auto-close thread starts only for a nonzero
			// autoCloseMillis.
			if (s2sFullDialog!=null) {
				if (autoCloseMillis!=0) {
					s2sFullDialog.startThread();
				}
				s2sFullDialog.showView();
			}
		}
	}

	/**
	 * Bound into the page as window.javaScriptInterface for the image tag's onerror and onload
	 * handlers; both methods do nothing.
	 */
	public final class MyJavaScriptInterface {
		@JavascriptInterface
		public void lefeeImageOnError() {

		}

		@JavascriptInterface
		public void lefeeImageOnload() {

		}
	}

	/**
	 * 请求广告
	 */
	class RequestAdRunnable implements Runnable {

		@Override
		public void run() {
			try {
				// 封装请求数据
				String reqJson = reqJosn(configCenter, activity);
				LannoToLog.i("adslefee SDK", "LeFeeAdsInterstitialAdapter ad req url == "+ getRation().rurl);
				LannoToLog.i("adslefee SDK", "LeFeeAdsInterstitialAdapter ad req json == "+ reqJson);
				String content = new LannoToNetWorkHelper(12000).SendRequestAPI(getRation().rurl, reqJson);
				LannoToLog.i("adslefee SDK", "LeFeeAdsInterstitialAdapter ad content == "+ content);
				JSONObject jsonObject = new JSONObject(content);
				json_data = jsonObject.getJSONObject("data");
				JSONArray array = null;
				// A missing nws node is expected; the exception is swallowed and the array stays
				// null.
				try {
					array = json_data.getJSONArray("nws");
				} catch (Exception e) {}
				// No nws entries at all, so the data's ad field is rendered directly; a missing ad
				// field reports failure.
				if (array == null || array.length() <= 0) {
					LannoToLog.e("adslefee SDK", "没有nws节点，展示api广告");
					try {
						String api = json_data.getString("ad");
						showApi(api);
					} catch (Exception e) {
						e.printStackTrace();
						sendInterstitialRequestResult(false);
					}
					return;
				}
				ArrayList<LannoToRation> list = getNwsList(array);
				// Entries were present but none became a usable ration, so the same fallback to
				// the ad field applies.
				if (list == null || list.size() <= 0) {
					LannoToLog.e("adslefee SDK", "nws节点，解析后的list异常，展示api广告");
					try {
						String api = json_data.getString("ad");
						showApi(api);
					} catch (Exception e) {
						e.printStackTrace();
						sendInterstitialRequestResult(false);
					}
					return;
				}
				sdk_core = new S2sAdapterCore(list);

			} catch (Exception e) {
				e.printStackTrace();
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter api RequestAd error : "+ e.getMessage());
				sendInterstitialRequestResult(false);
			}
		}
	}
	
	/**
	 * Runs the nws rations one at a time: it builds an adapter for each ration, relays that
	 * adapter's callbacks to the interstitial core, and fires the ration's s2s tracking URLs at
	 * each stage.
	 */
	class S2sAdapterCore implements LannoToCoreListener,
			LannoToInterstitialCloseedListener,
			LannoToInterstitialShowListener,
			LannoToInterstitialClickListener {

		ArrayList<LannoToRation> list;
		LannoToAdapter _adapter;

		public S2sAdapterCore(ArrayList<LannoToRation> list) {
			// The constructor takes ownership of the list and consumes it from the front; an empty
			// list would throw here and end in RequestAdRunnable's failure path.
			this.list = list;
			isNwsSdk = true;
			LannoToRation ration = this.list.remove(0);
			start(ration, false);
		}

		public void start(LannoToRation ration, boolean success) {
			// Adapters are built and handled on the config's handler thread rather than on the
			// scheduler.
			adsLeFeeConfigInterface.getHandler().post(new BulidAndRequestAdapterRunnable(ration, success));
		}

		/**
		 * 构建请求 runnable
		 */
		class BulidAndRequestAdapterRunnable implements Runnable {
			LannoToRation ration;
			boolean success;

			public BulidAndRequestAdapterRunnable(LannoToRation ration,
					boolean success) {
				this.ration = ration;
				this.success = success;
			}

			@Override
			public void run() {
				bulidAndRequestAdapter(ration, success);
			}
		}

		/**
		 * 适配器请求失败，请求下一个，全部失败则展示api广告
		 */
		@Override
		public void requestAdFail(ViewGroup viewGroup) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK请求失败回调");
			// Late failures after the timeout are ignored, so the waterfall stops advancing once
			// the deadline has passed.
			if (isTimeOut) {
				return;
			}
			if (_adapter != null) {
				LannoToRation ration = _adapter.getRation();
				if (ration != null) {
					// Fires the failed ration's s2s_req tracking URLs before moving on.
					LoadUrlThread loadUrlThread = new LoadUrlThread(
							getUrlsByJson(ration.s2s_req),
							configCenter.getUa());
					loadUrlThread.start();
				}
			}
			// Tries the next ration in order; when none are left, the data's ad field is rendered
			// through showApi, which also switches isNwsSdk off.
			if (list.size() > 0) {
				LannoToRation ration = list.remove(0);
				start(ration, false);
			} else {
				LannoToLog.e("adslefee SDK", "SDK 请求都失败，应该请求api广告");
				try {
					String api = json_data.getString("ad");
					showApi(api);
				} catch (Exception e) {
					e.printStackTrace();
					sendInterstitialRequestResult(false);
				}
			}
		}

		@Override
		public void requestAdFailSplash(ViewGroup viewGroup, int timeout, LannoToCount count) {
			
		}
		
		protected void bulidAndRequestAdapter(LannoToRation ration, boolean success) {
			// The factory gets a clone, but the ration set below is the original after it receives
			// this adapter's key_value.
			_adapter = LannoToAdapterFactory.getNetworkAdapter(
					adsLeFeeConfigInterface, ration.clone(), false);
			LannoToLog.d_developer("adslefee SDK", "bulidAndRequestAdapter:  " + ration.nwnm + "  " + ration.nwid);
			// 适配器是否已定义
			if (_adapter != null) {
				ration.key_value = getRation().key_value;
				_adapter.setRation(ration);
				_adapter.setRibAdcout(null);
				_adapter.setadslefeeCoreListener(this);
				_adapter.setadslefeeCore(this);
				_adapter.setAppID(appid);
				_adapter.setadslefeeCoreListener(this);
				_adapter.setadslefeeInterstitialShowListener(this);
				_adapter.setadslefeeCorePlayEndListener(this);
				_adapter.setadslefeeInterstitialCloseedListener(this);
				_adapter.setLannoToInterstitialShowListener(this);
				_adapter.setLannoToInterstitialClickListener(this);
				_adapter.handle();
			} else {
				LannoToLog.d_developer("adslefee SDK", "Request Adapter is null");
				// No adapter exists for this network, so it counts as a failure and the waterfall
				// moves straight on to the next ration within this same call.
				requestAdFail(null);
			}

		}

		public void showSDKAD() {
			if (_adapter != null) {
				if (_adapter != null) {
					_adapter.showInterstitialAd();
				} 
			}
		}

		/**
		 * 适配器请求成功
		 * 
		 * @param viewGroup
		 */
		@Override
		public void requestAdSuccess(ViewGroup viewGroup, int networkAd) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK,展示回调1");
			if (isTimeOut) {
				return;
			}
			// 回调给用户，请求成功
			sendInterstitialRequestResult(true,getRation().ato);
			if (_adapter != null && _adapter != null) {
				LannoToRation ration = _adapter.getRation();
				if (ration != null) {
					LoadUrlThread loadUrlThread = new LoadUrlThread(
							getUrlsByJson(ration.s2s_dev),
							configCenter.getUa());
					loadUrlThread.start();
				}
			}
			if (getadslefeeInterstitialCore() != null) {
				LannoToInterstitialCore interstitialCore = getadslefeeInterstitialCore().get();
				if (interstitialCore != null) {
					interstitialCore.countiIssued(1, getRation(), getRibAdcout());
				}
			}
		}

		/**
		 * 适配器请求成功
		 * 
		 * @param viewGroup
		 */
		@Override
		public void requestAdSuccess(ViewGroup viewGroup,
				int networkAd, int width, int height) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK,展示回调2");
		}

		/**
		 * 显示成功回调
		 */
		@Override
		public void onInterstitialShowed() {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK,onInterstitialShowed ");
			if (isTimeOut) {
				return;
			}

			// 加载 曝光 链接
			if (_adapter != null) {
				LannoToRation ration = _adapter.getRation();
				if (ration != null) {
					LoadUrlThread loadUrlThread = new LoadUrlThread(
							getUrlsByJson(ration.s2s_imp),
							configCenter.getUa());
					loadUrlThread.start();
				}
			}
			// view被创建，计费
			WeakReference<LannoToInterstitialCore> reference = getadslefeeInterstitialCore();
			if (reference != null) {
				LannoToInterstitialCore interstitialCore = reference.get();
				if (interstitialCore != null) {
					interstitialCore.sendInterstitialShowSucceed(getRation());
				}
			}
		}

		/**
		 * 关闭回调
		 */
		@Override
		public void onInterstitialCloseed() {
			LannoToLog.e("adslefee SDK", "竞价广告内部SDK,onInterstitialCloseed ");
			if (isTimeOut) {
				return;
			}
			WeakReference<LannoToInterstitialCore> reference = getadslefeeInterstitialCore();
			if (reference != null) {
				LannoToInterstitialCore interstitialCore = reference.get();
				if (interstitialCore != null) {
					// Close events are passed straight through to the interstitial core so it sees
					// the waterfall ad like any other.
					interstitialCore.onInterstitialCloseed();
				}
			}

		}

		/**
		 * 自动关闭回调
		 */
		@Override
		public void onInterstitialAutomaticClosingCloseed() {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK,onInterstitialAutomaticClosingCloseed ");
			if (isTimeOut) {
				return;
			}
			WeakReference<LannoToInterstitialCore> reference = getadslefeeInterstitialCore();
			if (reference != null) {
				LannoToInterstitialCore interstitialCore = reference.get();
				if (interstitialCore != null) {
					interstitialCore.onInterstitialAutomaticClosingCloseed();
				}
			}
		}

		/**
		 * 插屏结束回调
		 */
		@Override
		public void onInterstitialEnd() {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK,onInterstitialEnd ");
		}
		
		/**
		 * Shadows the outer isClick: s2s_clk tracking is sent once per waterfall run, while
		 * sendClickCount below counts every click.
		 */
		private boolean isClick = true;
		
		/**
		 * 插屏点击
		 */
		@Override
		public void onInterstitialClick() {
			LannoToLog.e("adslefee SDK", "竞价广告内部SDK,onInterstitialClick ");
			if (isTimeOut) {
				return;
			}
			if (_adapter != null) {
				LannoToRation ration = _adapter.getRation();
				if (ration != null) {
					if (isClick) {
						isClick = false;
						LoadUrlThread loadUrlThread = new LoadUrlThread(
								getUrlsByJson(ration.s2s_clk),
								configCenter.getUa());
						loadUrlThread.start();
					}
				}
			}
			sendClickCount();
		}

		@Override
		public void playEnd() {
			
		}

		@Override
		public void ErrorPlayEnd(int errorCode, LannoToCount count) {
			
		}
		
	}

	
	
	private double density;
	/**
	 * Touch positions converted to dp, filled in by the touch listener.
	 */
	private int DP_DOWN_X;
	private int DP_DOWN_Y;
	private int DP_UP_X;
	private int DP_UP_Y;
	/**
	 * Displayed ad size in dp; set by showInterstitialAd only for non-full-screen ads.
	 */
	private int DP_WIDTH;
	private int DP_HEIGHT;

	/**
	 * Down position in view pixels (ad_*) and raw screen pixels (pm_*).
	 */
	private int ad_down_x;
	private int ad_down_y;
	private int pm_down_x;
	private int pm_down_y;
	
	private int ad_up_x;
	private int ad_up_y;
	private int pm_up_x;
	private int pm_up_y;
	
	/**
	 * Displayed ad size in pixels at 90% of the declared size; left unchanged for full-screen ads.
	 */
	private int BC_WIDTH;
	private int BC_HEIGHT;
	
	/**
	 * Auto-close delay for the dialog; set from the bean's dt only when dt is nonzero, otherwise
	 * it keeps its earlier value, which starts at 0.
	 */
	private int autoCloseMillis = 0;
	
	@Override
	public void webviewLoadHtml() {
		super.webviewLoadHtml();
		LannoToLog.d("adslefee SDK", "适配器 webviewLoadHtml");
		Handler handler = adsLeFeeConfigInterface.getHandler();
		if (handler == null) {
			sendInterstitialRequestResult(false);
			LannoToLog.e("adslefee SDK", "lefee ad handler is null");
			return;
		}
		// Loading waits 700 ms after the post. Type 2 loads the bean's hurl; every other type
		// loads the HTML stored by DisplayAd with no base URL.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LannoToLog.d("adslefee SDK", "适配器 webviewLoadHtml中 webview加载物料");
				if (bean.getType() == 2) {
					bannerView.loadUrl(bean.getHurl());
				} else {
					bannerView.loadDataWithBaseURL(null, bean.getHtml(), "text/html", "UTF-8", null);
				}
			}
		}, 700);
	}
	
	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// The waterfall path delegates to the winning network adapter; otherwise the WebView ad is
		// placed in the full-screen dialog.
		if (sdk_core != null && isNwsSdk) {
			sdk_core.showSDKAD();
		} else {
			if (bean != null) {
				int[] getwandH = LannoToScreenCalc.getWidthAndHeight(activity);
				// Screen size is only checked for presence; a missing or short result reports
				// failure.
				if (getwandH == null || getwandH.length < 2) {
					sendInterstitialRequestResult(false);
					return;
				}
				float imgW;
				float imgH;
				try {
					// Declared width and height must parse as integers, else the show ends with a
					// failed request result.
					imgW = Integer.parseInt(bean.getWidth());
					imgH = Integer.parseInt(bean.getHeight());
				} catch (Exception e) {
					LannoToLog.e("adslefee SDK", "get imgWAndH err:" + e);
					sendInterstitialRequestResult(false);
					return;
				}
				boolean is_full_screen = false;
				// as 4 means full screen; any other value gives a sized dialog.
				if (bean.getAs()==4) {
					is_full_screen = true;
				}
				if (bean.getDt()!=0) {
					autoCloseMillis = bean.getDt()*1000;
				}
				
				// Wraps the mask (when present) and the WebView in one full-size container for the
				// dialog.
				RelativeLayout maskLayout =  addMaskByWebView(bannerView, this.maskLayout);
				
				notShown = 0;
				
				s2sFullDialog = new LannoToShowFullScreenDialog(activity, is_full_screen,autoCloseMillis,0,false);
				s2sFullDialog.setadslefeeAdapter(this);
				if (is_full_screen) {
					if (isHorizontal) {
						
						// In landscape the declared width and height are passed swapped.
						s2sFullDialog.showFullAdDialog(maskLayout, true, (int)imgH, (int)imgW, true, isHorizontal);
					}else {
						s2sFullDialog.showFullAdDialog(maskLayout, true, (int)imgW, (int)imgH, true, isHorizontal);
					}
				} else {
					
					if (isHorizontal) {
						// Shown size is 90% of the declared size. Portrait 600x500 gives BC_WIDTH
						// 540 and BC_HEIGHT 450; landscape swaps them, giving BC_WIDTH 450 and
						// BC_HEIGHT 540.
						int w = (int)(imgW * 0.9f);
						int h = (int)(imgH * 0.9f);
						BC_HEIGHT = w;   // 当前显示 宽 = 定义的高
						BC_WIDTH = h; // 当前显示 高 = 定义的宽
						s2sFullDialog.showFullAdDialog(maskLayout, true, (int)imgH, (int)imgW, true, isHorizontal);
					}else {
						int w = (int)(imgW * 0.9f);
						int h = (int)(imgH * 0.9f);
						BC_HEIGHT = h;   // 当前显示 高 = 定义的高
						BC_WIDTH = w; // 当前显示 宽 = 定义的宽
						s2sFullDialog.showFullAdDialog(maskLayout, true, (int)imgW, (int)imgH, true, isHorizontal);
					}
					DP_WIDTH = LannoToScreenCalc.px2dip(activity, BC_WIDTH);
					DP_HEIGHT = LannoToScreenCalc.px2dip(activity, BC_HEIGHT);
				}
				// Show success and impression tracking are sent when the dialog is set up, before
				// the page finishes loading. Touch coordinates in these calls still hold their
				// earlier values, 0 at first.
				sendInterstitialShowSucceed();
				if (bean != null && bean.getImp_list().size() > 0) {
					LoadUrlThread imp_thread = new LoadUrlThread(
														this.bean.getImp_list(),
														configCenter.getUa(),
														ad_up_x, ad_up_y, ad_down_x, ad_down_y, 
														pm_up_x, pm_up_y, pm_down_x, pm_down_y, 
														DP_WIDTH, DP_HEIGHT, DP_DOWN_X, DP_DOWN_Y,
														DP_UP_X, DP_UP_Y, BC_WIDTH, BC_HEIGHT);
					imp_thread.start();

				}
			}
		}
	}
	
	/**
	 * Builds a black overlay at alpha 100 of 255 with a 30 dp progress bar centred on it; e.g.
	 * density 2.0 gives a 60 px bar.
	 */
	private RelativeLayout getMaskLayout() {
		ProgressBar proBar = new ProgressBar(activity);
		RelativeLayout maskLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(30*density), (int)(30*density));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		maskLayout.setBackgroundColor(Color.BLACK);
		maskLayout.getBackground().setAlpha(100);
		maskLayout.addView(proBar, params);
		return maskLayout;
	}
	
	/**
	 * The mask is added first, so the WebView sits on top of it in the container.
	 */
	private RelativeLayout addMaskByWebView(WebView webView, RelativeLayout maskLayout) {
		RelativeLayout lyt = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (maskLayout!=null) {
			lyt.addView(maskLayout, rl);
		}
		if (webView!=null) {
			lyt.addView(webView, rl);
		}
		return lyt;
	}
	
	/**
	 * Set to 0 by showInterstitialAd; nothing else in this class reads it.
	 */
	private int notShown = 1;
	
	/**
	 * Hides only the maskLayout field, not a mask built by getMaskLayout.
	 */
	private void hiddenMask() {
		if (maskLayout!=null) {
			maskLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void closeInterstitialAD() {
		// Closes the WebView ad's dialog when one was created; on the waterfall path s2sFullDialog
		// stays null, so only the superclass acts.
		super.closeInterstitialAD();
		LannoToLog.d("adslefee SDK", "publicCustom closeInterstitialAD");
		if (s2sFullDialog != null) {
			s2sFullDialog.closeDialog();
		}
	}

	@Override
	public String getReqScreenDirection() {
		// Returns the direction value held by the superclass.
		return ScreenDirectio;
	}
}
