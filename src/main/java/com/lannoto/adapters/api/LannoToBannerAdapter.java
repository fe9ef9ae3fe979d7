/*
 * Loads one banner or interstitial ad and reports the result to the listener inherited from
 * LannoToSuperAdapter. handle() schedules a background request to the ration's rurl; the "data"
 * object in the reply holds either an "nws" list of SDK rations or an "ad" object for an API ad.
 * S2sAdapterCore tries the SDK rations one by one through LannoToAdapterFactory and falls back to
 * the "ad" object when none remain. The API path parses a bean, builds HTML and creates a hidden
 * WebView on the handler thread, which is shown only once the page or image reports it has loaded.
 * Touches record coordinates that webviewclick puts into the click URL and tracking requests, then
 * acts according to the bean's ctype. sendResult nulls the listener after it reports, so later
 * results are dropped.
 */
package com.lannoto.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.lannoto.controller.LannoToBannerCore;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.LannoToSendClickSingleton;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToUtilTool;
import com.lannoto.util.AppendToFile;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LannoToBannerAdapter extends LannoToSuperAdapter {

	private LannoToConfigCenter configCenter;

	/**
	 * Created in DisplayAd; null before the first display and after clearCache.
	 */
	private WebView bannerView;
	/**
	 * pxH and pxW are the WebView's layout size in pixels: handle() sets a 320x50 dp default for
	 * banners, and showApi replaces it with the bean's own size.
	 */
	private double pxH;
	private double pxW;
	private LannoToConfigInterface adsLeFeeConfigInterface;
	public LannoToBean bean;
	private JSONObject json_data;

	/**
	 * Touch state from the view's listener: ad_* are view-relative pixels, pm_* are raw screen
	 * pixels, DP_* are the view-relative values in dp. They stay 0 until the first touch and are
	 * sent with every tracking request.
	 */
	private int ad_up_x;
	private int ad_up_y;
	private int DP_UP_X;
	private int DP_UP_Y;
	private int ad_down_x;
	private int ad_down_y;
	private int DP_DOWN_X;
	private int DP_DOWN_Y;
	private int pm_up_x;
	private int pm_up_y;
	private int pm_down_x;
	private int pm_down_y;
	private Activity activity;

	/**
	 * BC_* hold the ad size in pixels and DP_* the same size in dp, both taken from the bean in
	 * showApi.
	 */
	private int BC_WIDTH;
	private int BC_HEIGHT;
	private int DP_WIDTH;
	private int DP_HEIGHT;

	private double density;// 密度
	/**
	 * Guards the getDpt/getDps/getDpf tracking lists. Only webviewclick and openCtypeView change
	 * it, and only to false, so after the first click that reaches openCtypeView or a resolvable
	 * getDl() intent, those lists are not sent again.
	 */
	private boolean isSendDp = true;
	/**
	 * Ensures the clk_list tracking is sent at most once per request; handle() sets it back to
	 * true.
	 */
	private boolean isClick = true;
	/**
	 * True while S2sAdapterCore is serving an SDK ad; click() counts clicks only in that state,
	 * and showApi clears it.
	 */
	public boolean isNwsSdk = false;

	private S2sAdapterCore sdk_core;

	/**
	 * Set by any touch on the WebView; shouldOverrideUrlLoading uses it to tell navigations the
	 * user started from ones the page started by itself.
	 */
	private boolean isClickBanner = false;

	public LannoToBannerAdapter(LannoToConfigInterface configInterface, LannoToRation ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		LannoToLog.d("adslefee SDK", "LeFeeAdsAdapter API handle");

		// Reset on each request so touches from an earlier ad do not count as clicks on this one.
		isClickBanner = false;

		// Every missing dependency below makes handle() return silently, without reporting a
		// failure to the listener.
		adsLeFeeConfigInterface = adslefeeConfigInterfaceReference.get();
		if (adsLeFeeConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityWeakReference = adsLeFeeConfigInterface.getActivityReference();
		if (activityWeakReference == null) {
			return;
		}
		activity = activityWeakReference.get();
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

		// Re-arms the one-time click tracking for this request.
		isClick = true;
		// Only banners start the timer and get a default size; for interstitials, pxW and pxH come
		// solely from the bean in showApi.
		if (configCenter.getAdType() == LannoToAdapterFactory.AD_TYPE_BANNER) {
			startTimer();
			density = LannoToScreenCalc.getDensity(activity);
			pxH = LannoToScreenCalc.convertToScreenPixels(50, density);
			pxW = LannoToScreenCalc.convertToScreenPixels(320, density);
		}

		// A true return is taken to mean the task was not accepted, and the request is reported as
		// failed at once.
		boolean isShutdown = scheduler.schedule(new RequestAdRunnable(), 0, TimeUnit.SECONDS);
		if (isShutdown) {
			LannoToLog.e("adslefee SDK", "isShutdown == true");
			sendResult(false, null);
		}

	}

	@Override
	public void onPageComplete() {
	}

	/**
	 * Reports failure with the current bannerView, which is still null if nothing has been
	 * displayed yet.
	 */
	public void requestTimeOut() {
		LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Time out");
		sendResult(false, bannerView);
	}

	/**
	 * Always returns null; it forwards the click to sdk_core and the banner core only while an SDK
	 * ad from the nws list is shown.
	 */
	public LannoToRation click() {
		if (sdk_core != null && isNwsSdk) {
			sdk_core.sendClickCount();
			sendClickCount();
			return null;
		} else {
			return null;
		}
	}

	@Override
	public void clearCache() {
		// Clears the WebView's children and destroys it so it cannot be reused; a later display
		// builds a new one.
		super.clearCache();
		if (bannerView != null) {
			bannerView.removeAllViews();
			bannerView.destroy();
			bannerView = null;
		}
	}

	@Override
	public void finish() {

	}

	/**
	 * Runs on the scheduler thread, so the network call and JSON parsing stay off the handler
	 * thread. Any exception that escapes is reported as a failed request.
	 */
	class RequestAdRunnable implements Runnable {
		public void run() {
			try {
				String jsonStr = reqJosn(configCenter, activity);
				LannoToLog.i("adslefee SDK", "lefee ad req url == " + getRation().rurl);
				LannoToLog.i("adslefee SDK", "Lefee ad req json == " + jsonStr);

				String content = new LannoToNetWorkHelper(12000).SendRequestAPI(getRation().rurl, jsonStr);
				AppendToFile.appendMethodB("竞价服务下发");
				LannoToLog.i("adslefee SDK", "lefee ad content == " + content);
				JSONObject jsonRoot = new JSONObject(content);
				// getJSONObject throws if "data" is missing, and the outer catch then reports a
				// failure.
				json_data = jsonRoot.getJSONObject("data");
				JSONArray nws = null;

				// A missing or non-array "nws" is swallowed, leaving nws null, which sends the
				// flow to the API ad.
				try {
					nws = json_data.getJSONArray("nws");
				} catch (Exception e) {
				}
				if (nws != null && nws.length() > 0) {
					ArrayList<LannoToRation> list = getNwsList(nws);
					if (list != null && list.size() > 0) {
						// The constructor starts the first SDK ration straight away; the remaining
						// ones are kept for fallback.
						sdk_core = new S2sAdapterCore(list);
					} else {
						LannoToLog.e("adslefee SDK", "nws节点，解析后的list异常，展示api广告");
						try {
							String ad = json_data.getString("ad");
							showApi(ad);
						} catch (Exception e) {
							e.printStackTrace();
							sendResult(false, null);
						}
					}

				} else {
					LannoToLog.e("adslefee SDK", "没有nws节点，展示api广告");
					try {
						String ad = json_data.getString("ad");
						showApi(ad);
					} catch (Exception e) {
						LannoToLog.e("adslefee SDK", "没有nws节点，解析ad节点报错");
						e.printStackTrace();
						sendResult(false, null);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter api RequestAd error : " + e.getMessage());
				sendResult(false, null);
			}
		}
	}

	/**
	 * Called from RequestAdRunnable, or from S2sAdapterCore.requestAdFail once every SDK ration
	 * has failed. Both callers catch exceptions, so a bad width or height in the bean becomes a
	 * failed request.
	 */
	public void showApi(String result) {
		isNwsSdk = false;

		bean = parseAd(result, false);// 解析广告json数据

		if (bean == null) {
			LannoToLog.e("adslefee SDK", "bean == null");
			sendResult(false, null);
			return;
		}
		// The bean's width and height are in dp; each is turned into pixels with the density that
		// handle() stored, and the results are kept both as layout size and as tracking values.
		BC_HEIGHT = (int) (pxH = LannoToScreenCalc.convertToScreenPixels(Integer.parseInt(bean.getHeight()), density));
		BC_WIDTH = (int) (pxW = LannoToScreenCalc.convertToScreenPixels(Integer.parseInt(bean.getWidth()), density));

		DP_WIDTH = Integer.parseInt(bean.getWidth());
		DP_HEIGHT = Integer.parseInt(bean.getHeight());

		// Common page header. Type 1 banners add an image link to it, type 0 replaces it with the
		// bean's HTML, and any other type keeps only the header; type 2 then loads a URL instead.
		String Data = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
				+ "<meta name='viewport' content='width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0'>"
				+ "<style type='text/css'>*{padding:0px;margin:0px;}a{ -webkit-tap-highlight-color:rgba(255,0,0,0);} a:link{text-decoration:none;}</style>"
				+ "";

		switch (bean.getType()) {// 判断广告类型
		case 1:// 图片广告
			if (TextUtils.isEmpty(bean.getMurl())) {
				sendResult(false, null);
				return;
			}
			if (configCenter.getAdType() == LannoToAdapterFactory.AD_TYPE_BANNER) {
				// Each value is HTML-escaped before it is placed in an attribute. onload calls the
				// JavaScript bridge, which is how an image banner signals that it has loaded.
				String imageFormat = String.format(
						"<a href='%s'>" + "<img "
								+ "onerror=\"window.javaScriptInterface.lefeeImageOnError();\" "
								+ "onload=\"window.javaScriptInterface.lefeeImageOnload();\" "
								+ "width='%s' "
								+ "height='%s' "
								+ "src='%s'>" +

								"</img></a>",
						htmlAttr(bean.getCurl()),
						htmlAttr(bean.getWidth()),
						htmlAttr(bean.getHeight()),
						htmlAttr(bean.getMurl()));
				Data += imageFormat;
			}
			break;
		case 0:// html代码
			if (TextUtils.isEmpty(bean.getHtml())) {
				sendResult(false, null);
				return;
			}
			Data = bean.getHtml();
			break;
		}

		// The WebView is built on the handler's thread rather than on the scheduler thread that
		// may be running this code.
		Handler handler = adsLeFeeConfigInterface.getHandler();
		if (handler == null) {
			sendResult(false, null);
			LannoToLog.e("adslefee SDK", "lefee ad handler is null");
			return;
		}
		handler.post(new DisplayAdRunnable(Data));
	}

	/**
	 * Turns null into an empty string so String.format never writes the text "null" into the
	 * markup.
	 */
	private static String htmlAttr(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}

	/**
	 * The WebView stays INVISIBLE until sendResult reports success and makes it visible.
	 */
	private void DisplayAd(String Data) {
		if (activity == null) {
			return;
		}
		bannerView = new WebView(activity);
		bannerView.setVisibility(View.INVISIBLE);
		// Fixed pixel size from pxW and pxH, centred in the parent that addLeFeeView adds it to.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) pxW, (int) pxH);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		adsLeFeeConfigInterface.addLeFeeView(bannerView, lp);

		bannerView.getSettings().setJavaScriptEnabled(true);
		// The name must match window.javaScriptInterface in the image markup, or lefeeImageOnload
		// is never called.
		bannerView.addJavascriptInterface(new MyJavaScriptInterface(), "javaScriptInterface");
		bannerView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		bannerView.setHorizontalScrollBarEnabled(false);
		bannerView.setVerticalScrollBarEnabled(false);
		bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// setLayerType is called through reflection with LAYER_TYPE_SOFTWARE; if it fails, the
		// view keeps its current layer type. Both branches set a transparent background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Method method = bannerView.getClass().getMethod("setLayerType", int.class, Paint.class);
				method.invoke(bannerView,
						View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class),
						null);
			} catch (Exception e) {
			}
			bannerView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			bannerView.setBackgroundColor(Color.TRANSPARENT);
		}

		// Type 2 loads the bean's hurl directly and ignores the built HTML; every other type loads
		// Data with a null base URL.
		if (bean.getType() == 2) {
			bannerView.loadUrl(bean.getHurl());
		} else {
			bannerView.loadDataWithBaseURL(null, Data, "text/html", "UTF-8", null);
		}

		// The package check decides which list is sent: installed when relation target is "1" and
		// the package is found, notinstalled when it is "2" and the package is not found.
		if (bean != null && bean.getPkg() != null) {
			if (LannoToDeviceInfo.getPackageInfo(activity, bean.getPkg()) != null) {
				if (bean.getRelationTarget().equals("1") && bean.getInstalled().size() > 0) {
					new LoadUrlThread(bean.getInstalled(), configCenter.getUa()).start();
				}
			} else {
				if (bean.getRelationTarget().equals("2") && bean.getNotinstalled().size() > 0) {
					new LoadUrlThread(bean.getNotinstalled(), configCenter.getUa()).start();
				}
			}
		}

		bannerView.setWebViewClient(new webViewClient());
		bannerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event counts, including moves, before the action is checked.
				isClickBanner = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ad_down_x = (int) event.getX();
					ad_down_y = (int) event.getY();
					pm_down_x = (int) event.getRawX();
					pm_down_y = (int) event.getRawY();

					DP_DOWN_X = LannoToScreenCalc.px2dip(activity, ad_down_x);
					DP_DOWN_Y = LannoToScreenCalc.px2dip(activity, ad_down_y);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ad_up_x = (int) event.getX();
					ad_up_y = (int) event.getY();
					pm_up_x = (int) event.getRawX();
					pm_up_y = (int) event.getRawY();

					DP_UP_X = LannoToScreenCalc.px2dip(activity, ad_up_x);
					DP_UP_Y = LannoToScreenCalc.px2dip(activity, ad_up_y);

					// On release with a curl, the click is handled here and consumed; without one
					// the listener returns false so the WebView handles the touch itself, and
					// shouldOverrideUrlLoading takes over.
					if (bean != null && !TextUtils.isEmpty(bean.getCurl())) {
						webviewclick(bean.getCurl());
					} else {
						return false;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Reports success with the WebView; posted on the handler by both the page-finished path and
	 * the image-onload path.
	 */
	class WebViewsucceed implements Runnable {
		@Override
		public void run() {
			Log.e("adslefee SDK", "发生展示");
			sendResult(true, bannerView);
		}
	}

	/** An image banner (type 1) is shown when its page reports the image loaded, not on page finish. */
	public final class MyJavaScriptInterface {
		@JavascriptInterface
		public void lefeeImageOnload() {
			// JavaScript bridge calls arrive off the handler thread, so the success report is
			// posted to the handler instead of being made here.
			Handler handler = adsLeFeeConfigInterface.getHandler();
			if (handler != null) {
				handler.post(new WebViewsucceed());
			}
		}
	}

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
	 * Counts the click on LannoToBannerCore only for banner ads and only while the weak core
	 * reference still holds it.
	 */
	private void sendClickCount() {
		LannoToLog.e("adslefee SDK", "聚合点击");
		if (configCenter.getAdType() == LannoToAdapterFactory.AD_TYPE_BANNER) {
			if (adslefeeCoreReference != null) {
				LannoToBannerCore adslefeBannerCore = (LannoToBannerCore) adslefeeCoreReference.get();
				if (adslefeBannerCore != null) {
					adslefeBannerCore.countClick(getRation());
				}
			}
		}
	}

	/**
	 * Used by the API path; isSdk false means a success sends impression tracking and the size.
	 */
	private void sendResult(boolean isSucceed, ViewGroup adView) {
		sendResult(isSucceed, adView, false);
	}

	private void sendResult(boolean isSucceed, ViewGroup adView, boolean isSdk) {
		// The timer is stopped before any other check, so it stops even when the activity is gone
		// or the listener has already been used.
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		// Nothing is reported while the activity is finishing; in that case the listener is also
		// kept.
		if (!activity.isFinishing() && adslefeeCoreListener != null) {
			if (!isSucceed) {
				adslefeeCoreListener.requestAdFail(adView);
			} else {
				if (configCenter.getAdType() == LannoToAdapterFactory.AD_TYPE_BANNER) {
					if (!isSdk) {
						// Impression tracking carries the current touch fields, which are 0 on a
						// fresh adapter that has not been touched.
						if (bean != null && bean.getImp_list().size() > 0) {
							new LoadUrlThread(bean.getImp_list(),
									configCenter.getUa(),
									ad_up_x,
									ad_up_y,
									ad_down_x,
									ad_down_y,
									pm_up_x,
									pm_up_y,
									pm_down_x,
									pm_down_y,
									DP_WIDTH, DP_HEIGHT,
									DP_DOWN_X,
									DP_DOWN_Y,
									DP_UP_X,
									DP_UP_Y,
									BC_WIDTH, BC_HEIGHT).start();
						}
						adslefeeCoreListener.requestAdSuccess(adView, getRation().nwid, (int) pxW, (int) pxH);
						// The WebView was added as INVISIBLE in DisplayAd and becomes visible only
						// here.
						bannerView.setVisibility(View.VISIBLE);
					} else {
						// SDK ads are reported without a size, because the child adapter owns the
						// view.
						adslefeeCoreListener.requestAdSuccess(adView, getRation().nwid);
					}
				} else if (configCenter.getAdType() == LannoToAdapterFactory.AD_TYPE_INTERSTITIAL) {
					adslefeeCoreListener.requestAdSuccess(adView, getRation().nwid);
				}
			}
			adslefeeCoreListener = null;
		}
	}

	/**
	 * Works through the nws rations one at a time, acting as the core and listener of each child
	 * adapter it creates, and sends the s2s tracking URLs for request failure, display, impression
	 * and click.
	 */
	class S2sAdapterCore implements LannoToCoreListener {
		ArrayList<LannoToRation> list;
		/**
		 * This one shadows the outer isClick; it lets s2s_clk be sent only once per
		 * S2sAdapterCore.
		 */
		boolean isClick = true;

		public S2sAdapterCore(ArrayList<LannoToRation> list) {
			isNwsSdk = true;
			this.list = list;
			// The caller builds this only for a non-empty list, so the first remove(0) is safe;
			// each later attempt removes the next ration.
			start(list.remove(0), false);
		}

		public void start(LannoToRation ration, boolean isClick) {
			Handler handler = adsLeFeeConfigInterface.getHandler();
			// Attempts are posted to the handler, so each child adapter is built and started on
			// that thread.
			handler.post(new BulidAndRequestAdapterRunnable(ration, isClick));
		}

		LannoToAdapter _adapter;

		class BulidAndRequestAdapterRunnable implements Runnable {
			LannoToRation ration;
			boolean isClick;

			public BulidAndRequestAdapterRunnable(LannoToRation ration, boolean isClick) {
				this.ration = ration;
				this.isClick = isClick;
			}

			@Override
			public void run() {
				bulidAndRequestAdapter(ration, isClick);
			}
		}

		protected void bulidAndRequestAdapter(LannoToRation ration, boolean isClick) {
			// The factory gets a clone, but the adapter is then given the original ration with the
			// parent ration's key_value copied onto it.
			_adapter = LannoToAdapterFactory.getNetworkAdapter(adsLeFeeConfigInterface, ration.clone(), true);
			LannoToLog.d_developer("adslefee SDK", "bulidAndRequestAdapter:  " + ration.nwnm + "  " + ration.nwid);
			if (_adapter != null) {
				ration.key_value = getRation().key_value;
				_adapter.setRation(ration);
				_adapter.setRibAdcout(null);
				_adapter.setadslefeeCoreListener(this);
				_adapter.setadslefeeCore(this);
				_adapter.setAppID(appid);
				_adapter.handle();
			} else {
				LannoToLog.d_developer("adslefee SDK", "Request Adapter is null");
				// An adapter that cannot be built is handled as a failure, so the next ration is
				// tried.
				requestAdFail(null);
			}
		}

		@Override
		public void requestAdFail(ViewGroup adView) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK请求失败回调");
			// Once the listener is null, the result has been reported and later child callbacks
			// are ignored.
			if (adslefeeCoreListener != null) {
				if (_adapter != null) {
					LannoToRation templateRation = _adapter.getRation();
					if (templateRation != null) {
						// Sends the URLs from s2s_req of the ration that just failed before moving
						// on.
						new LoadUrlThread(getUrlsByJson(templateRation.s2s_req), configCenter.getUa()).start();// 发送请求
					}
				}
				// Tries the next ration; when none remain, it falls back to the API ad from the
				// stored "ad" field of json_data.
				if (list.size() > 0) {
					start(list.remove(0), false);
				} else {
					LannoToLog.e("adslefee SDK", "SDK 请求都失败，应该请求api广告");
					try {
						String ad = json_data.getString("ad");
						showApi(ad);
					} catch (Exception e) {
						LannoToLog.e("adslefee SDK", "没有nws节点，解析ad节点报错");
						e.printStackTrace();
						sendResult(false, null);
					}
				}
			}
		}

		@Override
		public void requestAdSuccess(ViewGroup adView, int networkAd) {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK请求成功,展示回调");
			// Sends the s2s_dev and s2s_imp URLs, then reports success with isSdk true; if no
			// child adapter exists, nothing is reported.
			if (adslefeeCoreListener != null) {
				if (_adapter != null) {
					LannoToRation templateRation = _adapter.getRation();
					if (templateRation != null) {
						new LoadUrlThread(getUrlsByJson(templateRation.s2s_dev), configCenter.getUa()).start();
						new LoadUrlThread(getUrlsByJson(templateRation.s2s_imp), configCenter.getUa()).start();
					}
					sendResult(true, adView, true);
				}
			}
		}

		@Override
		public void requestAdSuccess(ViewGroup adView, int networkAd, int width, int height) {
		}

		/**
		 * Reached through click(); sends the s2s_clk URLs only for the first click of this core.
		 */
		public void sendClickCount() {
			LannoToLog.i("adslefee SDK", "竞价广告内部SDK  发送点击回调");
			if (adslefeeCoreListener != null) {
				if (_adapter != null) {
					LannoToRation templateRation = _adapter.getRation();
					if (templateRation != null && isClick) {
						isClick = false;
						new LoadUrlThread(getUrlsByJson(templateRation.s2s_clk), configCenter.getUa()).start();// 发送请求
					}
				}
			}
		}

		@Override
		public void requestAdFailSplash(ViewGroup adView, int timeout, LannoToCount adCount) {

		}

		@Override
		public void playEnd() {
		}

		@Override
		public void ErrorPlayEnd(int failedTime, LannoToCount count) {
		}
	}

	/**
	 * @param url 点击url
	 */
	public void webviewclick(String url) {
		long bc_time = System.currentTimeMillis();// ms
		long bc_times = bc_time / 1000;// s
		url = url.replaceAll("__BC_TIME__", String.valueOf(bc_time));
		url = url.replaceAll("__BC_TIME_S__", String.valueOf(bc_times));
		url = url.replaceAll("__DOWN_X__", String.valueOf(ad_down_x));
		url = url.replaceAll("__DOWN_Y__", String.valueOf(ad_down_y));
		url = url.replaceAll("__UP_X__", String.valueOf(ad_up_x));
		url = url.replaceAll("__UP_Y__", String.valueOf(ad_up_y));
		url = url.replaceAll("__AD_DOWN_X__", String.valueOf(pm_down_x));
		url = url.replaceAll("__AD_DOWN_Y__", String.valueOf(pm_down_y));
		url = url.replaceAll("__AD_UP_X__", String.valueOf(pm_up_x));
		url = url.replaceAll("__AD_UP_Y__", String.valueOf(pm_up_y));
		LannoToLog.e("点击url " + url);

		if (activity == null) {
			return;
		}
		// Click tracking is sent once per request, with the same touch and size values as the
		// impression.
		if (bean != null && bean.getClk_list().size() > 0 && isClick) {
			new LoadUrlThread(bean.getClk_list(),
					configCenter.getUa(),
					ad_up_x,
					ad_up_y,
					ad_down_x,
					ad_down_y,
					pm_up_x,
					pm_up_y,
					pm_down_x,
					pm_down_y,
					DP_WIDTH, DP_HEIGHT,
					DP_DOWN_X,
					DP_DOWN_Y,
					DP_UP_X,
					DP_UP_Y,
					BC_WIDTH, BC_HEIGHT).start();
			isClick = false;
		}

		// getDpt is sent when getDl() is present, whether or not its intent can be resolved.
		if (!TextUtils.isEmpty(bean.getDl())) {
			if (bean != null && bean.getDpt().size() > 0 && isSendDp) {
				new LoadUrlThread(bean.getDpt(),
						configCenter.getUa(),
						ad_up_x,
						ad_up_y,
						ad_down_x,
						ad_down_y,
						pm_up_x,
						pm_up_y,
						pm_down_x,
						pm_down_y,
						DP_WIDTH, DP_HEIGHT,
						DP_DOWN_X,
						DP_DOWN_Y,
						DP_UP_X,
						DP_UP_Y,
						BC_WIDTH, BC_HEIGHT).start();
			}
		}

		// When getDl() is set, the click is counted here; the fallbacks then call openCtypeView
		// with false so the click is not counted twice.
		try {
			if (!TextUtils.isEmpty(bean.getDl())) {
				sendClickCount();
				PackageManager pm = activity.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDl()));
				List resolves = pm.queryIntentActivities(intent, 0);
				// The intent starts only if some activity resolves it; then getDps is sent,
				// otherwise getDpf is sent and the normal ctype action runs instead.
				if (!resolves.isEmpty()) {
					activity.startActivity(intent);
					if (bean != null && (bean.getDps().size() > 0 && isSendDp)) {
						new LoadUrlThread(bean.getDps(),
								configCenter.getUa(),
								ad_up_x,
								ad_up_y,
								ad_down_x,
								ad_down_y,
								pm_up_x,
								pm_up_y,
								pm_down_x,
								pm_down_y,
								DP_WIDTH, DP_HEIGHT,
								DP_DOWN_X,
								DP_DOWN_Y,
								DP_UP_X,
								DP_UP_Y,
								BC_WIDTH, BC_HEIGHT).start();
					}
					isSendDp = false;
				} else {
					if (bean != null && (bean.getDpf().size() > 0 && isSendDp)) {
						new LoadUrlThread(bean.getDpf(),
								configCenter.getUa(),
								ad_up_x,
								ad_up_y,
								ad_down_x,
								ad_down_y,
								pm_up_x,
								pm_up_y,
								pm_down_x,
								pm_down_y,
								DP_WIDTH, DP_HEIGHT,
								DP_DOWN_X,
								DP_DOWN_Y,
								DP_UP_X,
								DP_UP_Y,
								BC_WIDTH, BC_HEIGHT).start();
						isSendDp = false;
					}
					openCtypeView(url, false);
				}
			} else {
				// Without getDl(), openCtypeView counts the click itself.
				openCtypeView(url, true);
			}
		} catch (Exception e) {
			if (bean != null && (bean.getDpf().size() > 0 && isSendDp)) {
				new LoadUrlThread(bean.getDpf(),
						configCenter.getUa(),
						ad_up_x,
						ad_up_y,
						ad_down_x,
						ad_down_y,
						pm_up_x,
						pm_up_y,
						pm_down_x,
						pm_down_y,
						DP_WIDTH, DP_HEIGHT,
						DP_DOWN_X,
						DP_DOWN_Y,
						DP_UP_X,
						DP_UP_Y,
						BC_WIDTH, BC_HEIGHT).start();
				isSendDp = false;
			}
			openCtypeView(url, false);
		}
	}

	/**
	 * Acts on the click by ctype: 4 SMS, 8 video, 7 audio, 6 browser, 5 mail, 3 call, 2 APK
	 * download, 1 web page. Any other ctype only clears isSendDp and does nothing else.
	 */
	public void openCtypeView(String url, boolean isSendClick) {
		isSendDp = false;
		if (bean != null && bean.getCtype() == 4) {
			if (isSendClick) {
				sendClickCount();
			}
			try {// 发送短信
				Uri smsToUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", "");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad send sms error ", e);
			}
		} else if (bean != null && bean.getCtype() == 8) {// 视频
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setDataAndType(content_url, "video/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad video error ", e);
			}

		} else if (bean != null && bean.getCtype() == 7) {// 音频
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setDataAndType(content_url, "audio/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad audio error ", e);
			}
		} else if (bean != null && bean.getCtype() == 6) {// 打开浏览器
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// Tries the named browser package first; if starting it throws, the catch opens
				// the URL with any app that can handle it.
				intent.setPackage("com.android.browser");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't map:" + e);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}
		} else if (bean != null && bean.getCtype() == 5) {// 发送邮件
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent intentMail = new Intent(Intent.ACTION_SENDTO);
				intentMail.setData(Uri.parse(url));
				activity.startActivity(intentMail);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't mail:" + e);

			}
		} else if (bean != null && bean.getCtype() == 3) {// 打电话
			if (isSendClick) {
				sendClickCount();
			}
			try {
				// ACTION_CALL needs the call permission; a SecurityException, if thrown, is caught
				// and logged.
				Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				activity.startActivity(intentCall);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't tel:" + e);
			}

		} else if (bean != null && bean.getCtype() == 2) {// 下载APK

			if (isSendClick) {
				sendClickCount();
			}

			try {
				// Hands the URL, package and install, run and download tracking lists from the
				// bean to the download helper.
				LannoToUtilTool.downloadAPK(
						0,
						url,
						"",
						activity,
						bean.getPkg(),
						bean.getInstall_list(),
						bean.getRun_list(),
						bean.getDown_list(),
						null, bean.getDldb(),
						bean.getDlde(),
						bean.getInsb(),
						bean.getInse());
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't download:" + e);
			}
		} else if (bean != null && bean.getCtype() == 1) {// 内部浏览器
			if (isSendClick) {
				sendClickCount();
			}
			try {
				// With op 1, the page opens in LannoToWebView. This adapter is registered in the
				// singleton map under its toString() key, and the same key goes into the bundle as
				// "sendClickSingleton".
				if (bean.getOp() == 1) {
					LannoToSendClickSingleton adsSendClickSingleton = LannoToSendClickSingleton
							.getadslefeeSendClickSingleton();

					String adapterKey = toString();

					Intent intent = new Intent(activity, LannoToWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", url);
					adsSendClickSingleton.getAdapterMap().put(adapterKey, this);
					bundle.putString("sendClickSingleton", adapterKey);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					activity.startActivity(intent);
				}

			} catch (Exception e1) {
				// If the chosen activity cannot be started, the URL is opened with any app that
				// handles ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Every navigation returns true, so the WebView never loads a new URL itself; this client
	 * decides what each navigation does.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LannoToLog.e("adslefee SDK", "lannoto banner shouldOverrideUrlLoading  " + url + "  bean.getOpsc()" + bean.getOpsc());
			// With opsc "1" and a prior touch, the URL is opened outside the app, and 1.5 s later
			// the click is counted and clk_list sent, once per request.
			if (bean.getOpsc().equals("1") && isClickBanner) {

				if (activity != null) {
					try {
						if (!TextUtils.isEmpty(url)) {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							activity.startActivity(i);

							Handler handler = adsLeFeeConfigInterface.getHandler();
							if (handler != null) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										sendClickCount();
										if (bean != null && bean.getClk_list().size() > 0 && isClick) {
											new LoadUrlThread(bean.getClk_list(), configCenter.getUa()).start();// 发送请求
											isClick = false;
										}
									}
								}, 1500);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			} else if (isClickBanner) {
				if (bean != null && TextUtils.isEmpty(bean.getCurl())) {
					webviewclick(url);
				}
			} else {
				// Navigations the page starts before any touch are logged and blocked.
				Log.e("adslefee SDK", "是自动跳转物料, 未点击webview,");
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			AppendToFile.appendMethodB("webview加载完成");
			// Image banners wait for the JavaScript onload callback instead, so a page finished
			// event does not show an ad whose image has not loaded.
			if (bean == null || bean.getType() == 1) {
				return;
			}

			Handler handler = adsLeFeeConfigInterface.getHandler();
			if (handler == null) {
				return;
			}
			handler.post(new WebViewsucceed());
		}
	}
}
