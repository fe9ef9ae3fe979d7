/*
 * Shows a splash ad whose settings, tracking URL lists and creative were stored earlier in
 * SharedPreferences and a cache file, then reports impressions, clicks and the end of the splash
 * through a core object and a listener. show() must run first: it reads the stored values, checks
 * the expiry time, and builds either an ImageView or a WebView inside a RelativeLayout. It then
 * posts integer codes to mHandler: 1 for success and impression, 2 for failure, 3 to attach the
 * layout, and 5 to end. A Timer scheduled by jump() sends the end code after dt seconds, while
 * TimeThread posts a label update each second to the main looper. Touches on the bottom bar store
 * coordinates in shared fields, which webviewclick and LoadUrlThread put into tracker URLs before
 * trying a deep link and then the action chosen by ctype.
 */
package com.lannoto.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.LannoToSendClickSingleton;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.controller.listener.LannoToCoreListener;
import com.lannoto.encryption.MD5;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.splash.LannoToSplashCore;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToOfflineCacheManager;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToUtil;
import com.lannoto.util.LannoToUtilTool;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class LannoToShowSplash {

	private String sid;
	/**
	 * Appended to keyLannoto, this names both the SharedPreferences file and the cache-file key;
	 * for example, a key "k" with identification 2 gives "k2".
	 */
	private int Identification;
	private String adid;
	private String appid;
	private String key;
	private String keyLannoto;
	/**
	 * Built in show() as nwid|kid|ciid, with |adid added when adid is non-empty. It is encoded
	 * into the count at impression and passed raw to countClick.
	 */
	private String win;
	/**
	 * Compared with the current epoch seconds. A value of 0 fails at once, and any value not later
	 * than now counts as expired.
	 */
	private long et;
	private RelativeLayout layout;
	private TextView textView;
	private TextView click_tv;
	private Activity activity;
	private ViewGroup view;
	private ViewGroup customView;
	private WebView bannerView;
	private ImageView imageV;
	/**
	 * Shared by jump() and by every cancel path. Once a java.util.Timer is cancelled it can run no
	 * further tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Non-null once a countdown-end task has been created by jump() or sendHandlerMessageJump().
	 * The cancel guards test it.
	 */
	private TimerTask task = null;
	/**
	 * Countdown length in milliseconds, derived from dt in show().
	 */
	private long adt;
	/**
	 * Countdown length in seconds, read from the preferences with a default of 3. TimeThread
	 * counts down from it.
	 */
	int dt = 0;
	/**
	 * When 1, the countdown label shows a skip suffix and a tap on it ends the splash. Any other
	 * value makes the label display-only.
	 */
	int close;
	/**
	 * Selects the branch taken by openCtypeView; values outside 1 to 9 only count the click and
	 * schedule the end.
	 */
	private int ctype;
	private int op;
	private String curl;
	private String dl;
	private boolean isexpire = false;
	private String relationTarget;
	String pkg;
	/**
	 * Number of ticks TimeThread has posted. The remaining seconds shown on the label are dt minus
	 * this count.
	 */
	private int count;
	private int type;
	/**
	 * Makes sendClick report at most one click per instance, however many click paths run.
	 */
	private boolean isClicked;
	/**
	 * Makes the end code 5 call playEnd on the listener only once, even when the timer, the skip
	 * label and a click all send it.
	 */
	private boolean isJump;
	String nwnm;
	private LannoToCount ribAdcount;
	LannoToConfigInterface configInterface;
	LannoToCoreListener adslefeeCoreListener;
	LannoToSplashCore core;
	private int mt_type;
	/**
	 * Tracking URL lists parsed from JSON arrays in the preferences. Any of them is null when its
	 * key is missing or its JSON is malformed, so every use checks for null first.
	 */
	ArrayList<String> imp_list;
	ArrayList<String> pclk_list;
	ArrayList<String> clk_list;
	ArrayList<String> cto_list;
	ArrayList<String> down_list;
	ArrayList<String> install_list;
	ArrayList<String> run_list;
	ArrayList<String> dldb_list;
	ArrayList<String> dlde_list;
	ArrayList<String> dpt_list;
	ArrayList<String> dps_list;
	ArrayList<String> dpf_list;
	ArrayList<String> insb_list;
	ArrayList<String> inse_list;
	ArrayList<String> installed_list;
	ArrayList<String> notinstalled_list;
	/**
	 * Bound to the activity's main looper so that TimeThread, a background thread, can update the
	 * countdown label on the UI thread.
	 */
	private Handler adslefeeHandler;
	/**
	 * Keeps TimeThread looping; surplusTimeRunnable clears it when the remaining time reaches
	 * zero.
	 */
	boolean isShow = true;
	/**
	 * Touch coordinates from getX/getY, relative to the bottom click bar. They stay 0 until a
	 * touch happens.
	 */
	private int ad_up_x;
	private int ad_up_y;
	private int ad_down_x;
	private int ad_down_y;
	/**
	 * Raw screen coordinates of the same touch, from getRawX/getRawY.
	 */
	private int pm_up_x;
	private int pm_up_y;
	private int pm_down_x;
	private int pm_down_y;
	/**
	 * BC_WIDTH and BC_HEIGHT are the pixel size from the config center; DP_WIDTH and DP_HEIGHT are
	 * the same size converted to dp in show().
	 */
	private int BC_WIDTH;
	private int BC_HEIGHT;
	private int DP_WIDTH;
	private int DP_HEIGHT;
	/**
	 * Touch positions in dp. LoadUrlThread skips their URL tokens while they are still 0.
	 */
	private int DP_DOWN_X;
	private int DP_DOWN_Y;
	private int DP_UP_X;
	private int DP_UP_Y;

	/**
	 * Keeps the containers, activity and callbacks, and prepares the count object that the
	 * impression and click reports send. No views are built here; show() builds them.
	 */
	public LannoToShowSplash(ViewGroup view, ViewGroup customView,
			String key, int identification, Activity activity,
			LannoToCoreListener adslefeeCoreListener,
			LannoToSplashCore core,
			LannoToConfigInterface configInterface, int type) {
		this.view = view;
		this.customView = customView;
		this.activity = activity;
		this.Identification = identification;
		this.keyLannoto = key;
		this.adslefeeCoreListener = adslefeeCoreListener;
		this.core = core;
		this.type = type;
		this.configInterface = configInterface;
		// Created on the main looper whatever thread calls the constructor, because it is used to
		// touch views from TimeThread.
		adslefeeHandler = new Handler(this.activity.getMainLooper());
		ribAdcount = new LannoToCount(this.activity);
		ribAdcount.setAt(this.configInterface.getadslefeeConfigCenter()
				.getAdType());
		String latitudeAndlongitude = this.configInterface
				.getadslefeeConfigCenter().getLatitudeAndlongitude();
		// The stored value is split on commas; for "31.2,121.5" the latitude is "31.2" and the
		// longitude "121.5". A value without a comma sets neither, and any parts after the second
		// are ignored.
		if (!TextUtils.isEmpty(latitudeAndlongitude)) {
			String[] split = latitudeAndlongitude.split(",");
			if (split.length > 1) {
				ribAdcount.setLat(split[0]);
				ribAdcount.setLng(split[1]);
			}
		}
	}

	/**
	 * Loads every ad field from the preferences, fires the install-relation trackers, and then
	 * takes one of three paths. If et is 0 or expired it reports failure; for the HTML creative
	 * (mt_type 0) it builds a WebView; for the image creative (mt_type 1) it builds an ImageView.
	 * Other mt_type values build the layout but post no message.
	 */
	public void show() {
		// The config center's pixel size is kept for the BC tokens, and its dp conversion for the
		// DP tokens, in the tracker URLs.
		BC_WIDTH = configInterface.getadslefeeConfigCenter().getWidth();
		BC_HEIGHT = configInterface.getadslefeeConfigCenter().getHeight();
		DP_WIDTH = LannoToScreenCalc.px2dip(activity, BC_WIDTH);
		DP_HEIGHT =LannoToScreenCalc.px2dip(activity, BC_HEIGHT);
		// The same file name is used by clearCache, which wipes this file.
		SharedPreferences settings = activity.getSharedPreferences(keyLannoto
				+ Identification, Context.MODE_PRIVATE);
		adid = settings.getString("adid", "");
		appid = settings.getString("appid", "");
		String rid = settings.getString("rid", "");
		String tracks = settings.getString("tracks", "");
		int scid = settings.getInt("scid", 0);
		int kid = settings.getInt("kid", 0);
		int ciid = settings.getInt("ciid", 0);
		int nwid = settings.getInt("nwid", 0);
		String exkid = "";
		// A kid of 0 becomes an empty segment. For example, nwid 3, kid 0 and ciid 7 give the key
		// "3||7".
		if (kid != 0) {
			exkid = String.valueOf(kid);
		}
		ribAdcount.setSid(appid);
		ribAdcount.setTracks(tracks);
		ribAdcount.setRid(rid);
		ribAdcount.setScid(scid);
		ribAdcount.getNidAndType().put(nwid + "|" + exkid + "|" + ciid,
				nwid + "|" + exkid + "|" + ciid);
		// With adid "55", the same values give win "3||7|55"; with an empty adid it stays "3||7".
		if (TextUtils.isEmpty(adid)) {
			this.win = nwid + "|" + exkid + "|" + ciid;
		} else {
			this.win = nwid + "|" + exkid + "|" + ciid + "|" + adid;
		}
		this.et = settings.getLong("et", 0L);
		this.ctype = settings.getInt("ctype", 0);
		this.op = settings.getInt("op", 0);
		dt = settings.getInt("dt", 3);
		mt_type = settings.getInt("mttype", 1);
		// Appends three zeros to the seconds value, so dt 5 becomes the string "5000" and then
		// 5000 ms.
		this.adt = Long.parseLong(String.valueOf(dt) + "000");
		LannoToLog.e("adslefee SDK", "dt ===" + dt);
		close = settings.getInt("close", 0);
		int clk = settings.getInt("clk", 1);
		this.curl = settings.getString("curl", "");
		this.dl = settings.getString("dl", "");
		relationTarget = settings.getString("relationTarget", "");
		pkg = settings.getString("pkg", "");
		nwnm = settings.getString("nwnm", "");
		imp_list = getUrlsByJson(settings.getString("imp_list", ""));
		pclk_list = getUrlsByJson(settings.getString("pclk_list", ""));
		clk_list = getUrlsByJson(settings.getString("clk_list", ""));
		cto_list = getUrlsByJson(settings.getString("cto_list", ""));
		down_list = getUrlsByJson(settings.getString("down_list", ""));
		install_list = getUrlsByJson(settings.getString("install_list", ""));
		run_list = getUrlsByJson(settings.getString("run_list", ""));
		dldb_list = getUrlsByJson(settings.getString("dldb_list", ""));
		dlde_list = getUrlsByJson(settings.getString("dlde_list", ""));
		insb_list = getUrlsByJson(settings.getString("insb_list", ""));
		inse_list = getUrlsByJson(settings.getString("inse_list", ""));
		dpt_list = getUrlsByJson(settings.getString("dpt_list", ""));
		dps_list = getUrlsByJson(settings.getString("dps_list", ""));
		dpf_list = getUrlsByJson(settings.getString("dpf_list", ""));
		notinstalled_list = getUrlsByJson(settings.getString(
				"notinstalled_list", ""));
		installed_list = getUrlsByJson(settings.getString("installed_list", ""));
		String murl = settings.getString("murl", "");
		int imageState= settings.getInt("imgstate", 1);
		// Checks whether the package named in the preferences is installed. With relationTarget
		// "1" and the package installed, the installed_list trackers fire; with "2" and the
		// package absent, the notinstalled_list trackers fire.
		if (pkg != null) {
			PackageInfo packageInfo = LannoToDeviceInfo.getPackageInfo(activity, pkg);
			if (packageInfo != null) {
				if (relationTarget.equals("1") && installed_list != null && installed_list.size() > 0) {
					LoadUrlThread loadUrlThread = new LoadUrlThread(
							installed_list);
					loadUrlThread.start();
				}
			} else {
				if (relationTarget.equals("2") && notinstalled_list != null && notinstalled_list.size() > 0) {
					LoadUrlThread loadUrlThread = new LoadUrlThread(
							notinstalled_list);
					loadUrlThread.start();
				}
			}
		}
		// A missing or zero et is treated as expired, and no trackers are fired for it.
		if (this.et == 0) {
			LannoToLog.d("adslefee SDK", "splash et: 0,过期了 ");
			Message message = new Message();
			message.what = 2;
			mHandler.sendMessage(message);
		} else if (!(isexpire = isSplashExpire())) {
			layout = new RelativeLayout(activity);
			textView = new TextView(activity);
			click_tv = new TextView(activity);
			if(mt_type==0){
				bannerView = new WebView(activity);
				LannoToLog.d("adslefee SDK", "开屏物料创意为html");
				// If a cached copy of the image at murl exists, every occurrence of murl in the
				// HTML is replaced by that cached content, so the page need not fetch it.
				String imageContent = LannoToOfflineCacheManager.getImageContent(2, appid, murl, adid);
				String html = settings.getString("html", "");
				if (!TextUtils.isEmpty(imageContent)) {
					LannoToLog.d("adslefee SDK", "开屏物料创意为html,图片缓存不为空，加载html缓存图片");
					html = html.replace(murl, imageContent);
				} else {
					LannoToLog.d("adslefee SDK", "开屏物料创意为html,图片缓存为空，加载html网络图片");
				}
				// Removes the cached entry keyed by the MD5 of murl plus adid once the HTML has
				// been prepared.
				LannoToOfflineCacheManager.deleteImageContent(2, appid,MD5.MD5Encode(murl + adid));
				if (!TextUtils.isEmpty(html)) {
					// The success message is queued before the WebView is set up. The handler
					// processes it after this method returns on its thread, so the impression is
					// reported before code 3 attaches the layout.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					initWebView(bannerView, html, clk);
				} else {
					LannoToLog.i("adslefee SDK", "html is null");
					Message message = new Message();
					message.what = 2;
					message.obj = "lefee Splash ad bitMap == null.";
					mHandler.sendMessage(message);
				}
			}else if(mt_type==1){
				LannoToLog.d("adslefee SDK", "开屏物料创意为img");
				LannoToLog.d("adslefee SDK", "splash imageState:  " + imageState);
				// An imageState of 1 makes the image creative fail at once, before any view or
				// file is read.
				if (imageState == 1) {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
					return;
				}
				imageV = new ImageView(activity);
				// Reads the file named by the MD5 of the preferences name. A missing or
				// undecodable file yields null and reports failure.
				Bitmap bitmap = getBitmapFromFile(keyLannoto + Identification);
				if (bitmap != null) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					initImageView(imageV, bitmap, clk);
				} else {
					LannoToLog.i("adslefee SDK", "getBitmapFromFile is null");
					Message message = new Message();
					message.what = 2;
					message.obj = "lefee Splash ad bitMap == null.";
					mHandler.sendMessage(message);
				}
			}
		} else {
			// Reports failure and fires the cto_list trackers, which happens only when et is set
			// but has passed.
			LannoToLog.e("adslefee SDK", "lefee Splash ad expired.");
			Message message = new Message();
			message.what = 2;
			message.obj = "lefee Splash ad expired.";
			mHandler.sendMessage(message);
			LoadUrlThread loadUrlThread = new LoadUrlThread(cto_list);
			loadUrlThread.start();
		}
	}

	/**
	 * Expired when the current epoch seconds are at or past et; for example, et 1000 at second
	 * 1000 is already expired.
	 */
	private boolean isSplashExpire() {
		long s = System.currentTimeMillis() / 1000;
		if (s >= et) {
			return true;
		}
		return false;
	}

	/**
	 * Schedules the end code 5 on the shared timer adt milliseconds from now. It runs on the
	 * Timer's own thread, so it only sends a message and leaves the views alone.
	 */
	private void jump() {
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 5;
				mHandler.sendMessage(message);
			}
		};
		timer.schedule(task, adt);
	}

	/**
	 * Created without a looper argument, so it handles messages on the looper of the thread that
	 * constructed this object. All view attachment and every listener callback go through it.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The coordinate fields are usually still 0 at impression time. LoadUrlThread then
				// fills the raw tokens with 0 but leaves the DP touch tokens as they are.
				if (imp_list != null && imp_list.size() > 0) {
					LoadUrlThread loadUrlThread = new LoadUrlThread(imp_list,
							ad_up_x, ad_up_y, ad_down_x, ad_down_y,
							pm_up_x, pm_up_y, pm_down_x, pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT);
					loadUrlThread.start();
				}
				LannoToLog.d("adslefee SDK", "adslefee splash  AdSuccess");
				ribAdcount.setWin(LannoToUtil.encodeString(win));
				core.countadslefeeADshow(ribAdcount);
				if (adslefeeCoreListener != null) {
					adslefeeCoreListener.requestAdSuccess(null, type);
				}
				break;
			// Failure stops the countdown timer and hands the container back to the listener.
			case 2:
				LannoToLog.d("adslefee SDK", "adslefee splash AdFail");
				if (timer != null) {
					timer.cancel();
				}
				if(adslefeeCoreListener != null){
					adslefeeCoreListener.requestAdFailSplash(view, 0, null);
				}
				break;
			// Attaches the built layout to the host container so that it fills the container; this
			// runs only after the children have been added.
			case 3:
				if (view != null) {
					view.addView(layout,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT));
				}
				break;
			case 4:
				break;
			// The end path: it stops the countdown and calls playEnd once.
			case 5:
				if (timer != null && task != null) {
					timer.cancel();
				}
				LannoToLog.d("adslefee SDK", "adslefee splash  jump");
				if (adslefeeCoreListener != null&&!isJump) {
					isJump = true;
					adslefeeCoreListener.playEnd();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the path from the app's data directory and the MD5 of the given key. Any exception,
	 * including a missing file, is printed and gives null, which callers treat as a failure.
	 */
	private Bitmap getBitmapFromFile(String url) {
		String path = "/data/data/";
		String fileName = path
				+ LannoToDeviceInfo.getPackageName(activity) + "/"
				+ LannoToUtilTool.getMD5Str(url);
		Bitmap bitmap = null;
		try (FileInputStream fin = new FileInputStream(fileName)) {
			bitmap = BitmapFactory.decodeStream(fin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sets up the image creative, the optional click bar, and the countdown label. It then
	 * attaches the layout through code 3, starts TimeThread, and arms jump(). Only click_tv
	 * receives the touch listener; taps on the image itself do nothing.
	 */
	public void initImageView(ImageView imageV, Bitmap bitmap,
			final int clickstate) {
		imageV.setScaleType(ScaleType.FIT_XY);
		imageV.setImageBitmap(bitmap);
		// A clickstate other than 1, read from the clk preference with a default of 1, leaves the
		// click bar without a listener.
		if (clickstate == 1) {
			click_tv.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true on ACTION_DOWN is what lets this view receive the later
					// ACTION_UP. The down position is kept for the macros and the dp fields.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						ad_down_x = (int) event.getX();
						ad_down_y = (int) event.getY();
						pm_down_x= (int) event.getRawX();
						pm_down_y= (int) event.getRawY();
						DP_DOWN_X= LannoToScreenCalc.px2dip(activity, ad_down_x);
						DP_DOWN_Y= LannoToScreenCalc.px2dip(activity, ad_down_y);
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						ad_up_x = (int) event.getX();
						ad_up_y = (int) event.getY();
						pm_up_x= (int) event.getRawX();
						pm_up_y= (int) event.getRawY();
						DP_UP_X= LannoToScreenCalc.px2dip(activity, ad_up_x);
						DP_UP_Y= LannoToScreenCalc.px2dip(activity, ad_up_y);
						try {
							if (!TextUtils.isEmpty(curl)) {
								if (timer != null && task != null) {
									timer.cancel();
								}
								webviewclick(curl);
							}
						} catch (Exception e) {
							e.printStackTrace();
							LannoToLog.e("adslefee SDK", "click splash error:", e);
							// Any exception during the click ends the splash, so the user is not
							// left on it.
							Message message = new Message();
							message.what = 5;
							mHandler.sendMessage(message);
						}
						return true;
					}
					return true;
				}
			});
		}
		// The image is added first, so the labels added after it are drawn on top.
		layout.addView(imageV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		textView.setBackgroundColor(Color.argb(100, 128, 155, 173));
		textView.setTextColor(Color.WHITE);
		// The first label shows the whole countdown, for example "3秒" for adt 3000, with the skip
		// suffix added only when close is 1.
		if (close == 1) {
			textView.setText((adt / 1000) + "秒" + "  | " + "跳过");
		} else {
			textView.setText((adt / 1000) + "秒");
		}
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With close other than 1 the tap is ignored, so the splash can only end by the
				// timer or a click.
				if (close == 1) {
					try {
						if (timer != null && task != null) {
							timer.cancel();
						}
						Message message = new Message();
						message.what = 5;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						LannoToLog.e("adslefee SDK", "click splash error:", e);
						Message message = new Message();
						message.what = 5;
						mHandler.sendMessage(message);
					}
				}
			}
		});
		textView.setPadding(20, 20, 20, 20);
		RelativeLayout.LayoutParams Tvpms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Tvpms.setMargins(0, 20, 20, 0);
		Tvpms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layout.addView(textView, Tvpms);
		click_tv.setBackgroundColor(Color.argb(100, 128, 155, 173));
		click_tv.setTextColor(Color.WHITE);
		click_tv.setPadding(20, 20, 20, 20);
		click_tv.setText("点击跳转第三方应用或开始下载应用 >");
		RelativeLayout.LayoutParams mTvpms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTvpms.setMargins(0, 0, 0, 80);
		mTvpms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mTvpms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.addView(click_tv, mTvpms);
		// Attaching the layout goes through the handler, so it happens after the success message
		// queued in show().
		Message message = new Message();
		message.what = 3;
		mHandler.sendMessage(message);
		TimeThread timeThread = new TimeThread();
		timeThread.start();
		jump();

	}

	/**
	 * Sets up the HTML creative. The url parameter carries the HTML markup itself, not a URL. The
	 * countdown label, attaching the layout, TimeThread and jump() are left to onPageFinished, so
	 * the countdown starts only after the page has loaded.
	 */
	@SuppressWarnings("deprecation")
	public void initWebView(WebView bannerWebView, final String url,
			final int clickstate) {
		/** 初始化WebView **/
		bannerWebView.getSettings().setJavaScriptEnabled(true);
		bannerWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		bannerWebView.setHorizontalScrollBarEnabled(false);// 滚动条
		bannerWebView.setVerticalScrollBarEnabled(false); // 取消滚动条
		bannerWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		bannerWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Asks for a software layer by reflection where the API level allows it; any failure in
		// the reflective call is ignored, and the background is made transparent either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				bannerWebView.getClass()
						.getMethod("setLayerType", int.class, Paint.class)
						.invoke(bannerWebView, View.class.getField(
								"LAYER_TYPE_SOFTWARE").getInt(View.class),
								null);
			} catch (Exception e) {
			}
			bannerWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		} else {
			bannerWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		}
		// Routes link taps inside the page to the click handling and finishes the layout when the
		// page loads.
		bannerWebView.setWebViewClient(new webViewClient());
		if (clickstate == 1) {
			click_tv.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						ad_down_x = (int) event.getX();
						ad_down_y = (int) event.getY();
						pm_down_x= (int) event.getRawX();
						pm_down_y= (int) event.getRawY();
						DP_DOWN_X= LannoToScreenCalc.px2dip(activity, ad_down_x);
						DP_DOWN_Y= LannoToScreenCalc.px2dip(activity, ad_down_y);
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						ad_up_x = (int) event.getX();
						ad_up_y = (int) event.getY();
						pm_up_x= (int) event.getRawX();
						pm_up_y= (int) event.getRawY();
						DP_UP_X= LannoToScreenCalc.px2dip(activity, ad_up_x);
						DP_UP_Y= LannoToScreenCalc.px2dip(activity, ad_up_y);
						try {
							if (!TextUtils.isEmpty(curl)) {
								if (timer != null && task != null) {
									timer.cancel();
								}
								webviewclick(curl);
							}
						} catch (Exception e) {
							e.printStackTrace();
							LannoToLog.e("adslefee SDK", "click splash error:", e);
							Message message = new Message();
							message.what = 5;
							mHandler.sendMessage(message);
						}
						return true;
					}
					return true;
				}
			});
		}
		LannoToLog.e("adslefee SDK", "开屏webview开始加载html物料");
		// Loads the markup with a null base URL, so relative links in it resolve against no
		// origin.
		bannerWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		layout.addView(bannerWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		click_tv.setBackgroundColor(Color.argb(100, 128, 155, 173));
		click_tv.setTextColor(Color.WHITE);
		click_tv.setPadding(20, 20, 20, 20);
		click_tv.setText("点击跳转第三方应用或开始下载应用 >");
		RelativeLayout.LayoutParams mTvpms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTvpms.setMargins(0, 0, 0, 80);
		mTvpms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mTvpms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.addView(click_tv, mTvpms);
	}

	/**
	 * Schedules the end code 5 three seconds later on a new Timer, which cancels itself after
	 * firing. It also replaces the task field, so the task != null guards pass after any click.
	 */
	private void sendHandlerMessageJump() {
		Timer time = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 5;
				mHandler.sendMessage(message);
				time.cancel();
			}
		};
		time.schedule(task, 3000);
	}

	/**
	 * Keeps every link tap inside the WebView and turns it into a click only when no stored curl
	 * exists.
	 */
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LannoToLog.d("adslefee SDK", "开屏shouldOverrideUrlLoading  " + url);
			if (TextUtils.isEmpty(curl)) {
				LannoToLog.d("adslefee SDK", "开屏a标签跳转");
				webviewclick(url);
			}
			return true;// 返回true,webview本次点击事件则不响应
		}

		/**
		 * Completes the same label setup that initImageView does at once. It then attaches the
		 * layout and starts the countdown and end timer.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LannoToLog.e("adslefee SDK", "webview onPageFinished回调执行");
			textView.setBackgroundColor(Color.argb(100, 128, 155, 173));
			textView.setTextColor(Color.WHITE);
			click_tv.setBackgroundColor(Color.argb(100, 128, 155, 173));
			click_tv.setTextColor(Color.WHITE);
			if (close == 1) {
				textView.setText((adt / 1000) + "秒" + "  | " + "跳过");
			} else {
				textView.setText((adt / 1000) + "秒");
			}
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (close == 1) {
						try {
							if (timer != null && task != null) {
								timer.cancel();
							}
							Message message = new Message();
							message.what = 5;
							mHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							LannoToLog.e("adslefee SDK", "click splash error:",
									e);
							Message message = new Message();
							message.what = 5;
							mHandler.sendMessage(message);
						}
					}
				}
			});
			textView.setPadding(20, 20, 20, 20);
			RelativeLayout.LayoutParams Tvpms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			Tvpms.setMargins(0, 20, 20, 0);
			Tvpms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layout.addView(textView, Tvpms);
			Message message = new Message();
			message.what = 3;
			mHandler.sendMessage(message);
			TimeThread timeThread = new TimeThread();
			timeThread.start();
			jump();
		}
	}

	/**
	 * Handles a click. It fills the time and touch macros into the target, fires the click and
	 * deep-link trackers, tries the dl deep link, and falls back to the ctype action. The
	 * parameter shadows the field, so the filled URL is passed on while the stored curl stays
	 * unchanged.
	 */
	public void webviewclick(String curl) {
		if (activity == null) {
			return;
		}
		// One timestamp feeds both tokens; for example, 1700000000123 ms gives a seconds value of
		// 1700000000.
		long bc_time = System.currentTimeMillis();
		long bc_time_S = bc_time / 1000;
		// replaceAll treats each token as a regular expression, but underscores and capitals have
		// no special meaning there. No token is a substring of another, so the order of
		// replacement does not matter.
		curl = curl.replaceAll("__BC_TIME__", String.valueOf(bc_time));
		curl = curl.replaceAll("__BC_TIME_S__", String.valueOf(bc_time_S));
		curl = curl.replaceAll("__DOWN_X__", String.valueOf(ad_down_x));
		curl = curl.replaceAll("__DOWN_Y__", String.valueOf(ad_down_y));
		curl = curl.replaceAll("__UP_X__", String.valueOf(ad_up_x));
		curl = curl.replaceAll("__UP_Y__", String.valueOf(ad_up_y));

		curl = curl.replaceAll("__AD_DOWN_X__", String.valueOf(pm_down_x));
		curl = curl.replaceAll("__AD_DOWN_Y__", String.valueOf(pm_down_y));
		curl = curl.replaceAll("__AD_UP_X__", String.valueOf(pm_up_x));
		curl = curl.replaceAll("__AD_UP_Y__", String.valueOf(pm_up_y));
		// Click trackers get the coordinates recorded by the touch that triggered this call.
		if (clk_list!=null&&clk_list.size()>0) {
			LoadUrlThread loadClickUrlThread = new LoadUrlThread(clk_list,
					ad_up_x, ad_up_y, ad_down_x, ad_down_y,
					pm_up_x, pm_up_y, pm_down_x, pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT);
			loadClickUrlThread.start();
		}
		// Deep-link try trackers fire only when a dl link exists.
		if (!TextUtils.isEmpty(dl)&&dpt_list!=null&&dpt_list.size()>0) {
			LoadUrlThread loadDpUrlThread = new LoadUrlThread(dpt_list,
					ad_up_x, ad_up_y, ad_down_x, ad_down_y,
					pm_up_x, pm_up_y, pm_down_x, pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT);
			loadDpUrlThread.start();
		}
		try {
			if (!TextUtils.isEmpty(dl)) {
				// The click is counted before the deep link is resolved, so the fallback calls
				// below pass canDl as false to avoid counting it twice.
				sendClick();
				PackageManager packageManager = activity.getPackageManager();
				Uri uri = Uri.parse(dl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// No installed activity can handle dl, so the deep-link failure trackers fire and
				// the ctype action runs instead.
				if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {// 不能跳转
					if (dpf_list != null&&dpf_list.size()>0) {
						LoadUrlThread loadUrlThread = new LoadUrlThread(dpf_list,
								ad_up_x, ad_up_y, ad_down_x, ad_down_y,
								pm_up_x, pm_up_y, pm_down_x, pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT);
						loadUrlThread.start();
					}
					openCtypeView(curl,false);
				} else {
					// The deep link opened, so the success trackers fire and the splash ends three
					// seconds later.
					activity.startActivity(intent);
					if (dps_list != null) {
						if (dps_list.size() > 0) {
							LoadUrlThread loadUrlThread = new LoadUrlThread(
									dps_list, ad_up_x, ad_up_y, ad_down_x,
									ad_down_y, pm_up_x, pm_up_y, pm_down_x,
									pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT);
							loadUrlThread.start();
						}
					}
					sendHandlerMessageJump();
				}
			} else {
				// Without dl, the ctype action both counts the click and performs the action.
				openCtypeView(curl,true);
			}
		} catch (Exception e) {
			if (dpf_list != null&&dpf_list.size()>0) {
				LoadUrlThread loadUrlThread = new LoadUrlThread(dpf_list,
						ad_up_x, ad_up_y, ad_down_x, ad_down_y,
						pm_up_x, pm_up_y, pm_down_x, pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT);
				loadUrlThread.start();
			}
			openCtypeView(curl,false);
		}
	}

	/**
	 * Performs the action that ctype selects on the filled URL. When canDl is true it counts the
	 * click first. Every branch except the in-app WebView path schedules the end three seconds
	 * later, whether or not the activity started.
	 */
	public void openCtypeView(String curl,boolean canDl) {
		// Opens a compose-message screen for the URI, with an empty sms_body extra.
		if (ctype == 4) {
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
			try {
				Uri uri = Uri.parse(curl);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("sms_body", "");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad send sms error ", e);
			}
		} else if (ctype == 8) {
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
			try {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(curl), "video/*");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad video error ", e);
			}
		} else if (ctype == 7) {
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
			try {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(curl), "audio/*");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad audio error ", e);
			}
		} else if (ctype == 6) {// 调用系统浏览器
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
			try {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri content_url = Uri.parse(curl);
				intent.setData(content_url);
				intent.setPackage("com.android.browser");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't map:" + e);
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri content_url = Uri.parse(curl);
				intent.setData(content_url);
				activity.startActivity(intent);
			}
		} else if (ctype == 5) {// 发邮件
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
			try {
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse(curl));
				data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(data);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't mail:" + e);
			}
		} else if (ctype == 3) {// 拨打电话
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
			try {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse(curl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't tel:" + e);
			}
		} else if (ctype == 2) {// 应用直接下载
			if (canDl) {
				sendClick();
			}
			try {
				LannoToUtilTool.downloadAPK(0, curl, "", activity, pkg,
						install_list, run_list, down_list, null, dldb_list,
						dlde_list, insb_list, inse_list);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK",
						"LeFeeAdsAdapter Can't download:" + e);
			}
			sendHandlerMessageJump();
		} else if (ctype == 1) {
			if (canDl) {
				sendClick();
			}
			try {
				// With op 1 the URL opens in the SDK's own WebView activity, with the isSplash
				// flag and this object's toString, which is the class name plus its hash code. No
				// end is scheduled on this path.
				if (op == 1) {
					LannoToSendClickSingleton.getadslefeeSendClickSingleton();
					String hashcode = toString();
					Intent intent = new Intent(activity,
							LannoToWebView.class);
					Bundle extras = new Bundle();
					extras.putString("link", curl);
					extras.putBoolean("isSplash", true);
					extras.putString("sendClickSingleton", hashcode);
					intent.putExtras(extras);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(curl));
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					activity.startActivity(intent);
					sendHandlerMessageJump();
				}
			} catch (Exception e) {
				Uri uri = Uri.parse(curl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				activity.startActivity(intent);
				sendHandlerMessageJump();
				LannoToLog.e("adslefee SDK",
						"LeFeeAdsAdapter Can't browser:" + e);
			}
		} else if (ctype == 9) {// 内部浏览器跳转
			if (canDl) {
				sendClick();
			}
			try {
				if (op == 1) {
					LannoToSendClickSingleton.getadslefeeSendClickSingleton();
					String hashcode = toString();
					Intent intent = new Intent(activity,
							LannoToWebView.class);
					Bundle extras = new Bundle();
					extras.putString("link", curl);
					extras.putBoolean("isSplash", true);
					extras.putString("sendClickSingleton", hashcode);
					intent.putExtras(extras);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(curl));
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					activity.startActivity(intent);
					sendHandlerMessageJump();
				}
			} catch (Exception e) {
				Uri uri = Uri.parse(curl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				activity.startActivity(intent);
				sendHandlerMessageJump();
				LannoToLog.e("adslefee SDK",
						"LeFeeAdsAdapter Can't browser:" + e);
			}
		} else {
			if (canDl) {
				sendClick();
			}
			sendHandlerMessageJump();
		}
	}

	/**
	 * Posts one label update a second until isShow is cleared. With dt 3 it posts 3000, 2000, 1000
	 * and then 0 ms, and the 0 post clears isShow, so the loop stops at its next check.
	 */
	public class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				while (isShow) {
					try {
						// The view update is posted to the main-looper handler, because this
						// thread must not touch the label directly.
						adslefeeHandler.post(new surplusTimeRunnable((dt - count) * 1000));
						count++;
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Updates the label on the main thread with the remaining whole seconds. A value of 0 or less,
	 * such as 999 ms, which divides to 0, stops TimeThread instead.
	 */
	public class surplusTimeRunnable implements Runnable {
		int time;

		public surplusTimeRunnable(int time) {
			this.time = time;
		}

		@Override
		public void run() {
			if (time / 1000 > 0) {
				if (close == 1) {
					textView.setText(time / 1000 + "秒" + "  | " + "跳过");
				} else {
					textView.setText(time / 1000 + "秒");
				}
			} else {
				isShow = false;
			}
		}
	}

	/**
	 * Reports the click through the core at most once per instance, using the network name and the
	 * win key.
	 */
	private void sendClick() {
		if (!isClicked) {
			isClicked = true;
			core.countClick(ribAdcount, nwnm, win);
		}
	}
	/**
	 * Requests every URL in a list on its own thread after filling the macros. The coordinate
	 * values are copied at construction, so later touches do not change a request that is already
	 * running.
	 */
	class LoadUrlThread extends Thread {
		ArrayList<String> urlListl;
		private int ad_up_x;
		private int ad_up_y;
		private int ad_down_x;
		private int ad_down_y;
		private int pm_up_x;
		private int pm_up_y;
		private int pm_down_x;
		private int pm_down_y;
		private int DP_WIDTH;
		private int DP_HEIGHT;
		private int DP_DOWN_X;
		private int DP_DOWN_Y;
		private int DP_UP_X;
		private int DP_UP_Y;
		private int BC_WIDTH;
		private int BC_HEIGHT;
		/**
		 * With this constructor every coordinate and size is 0, so the raw-coordinate tokens
		 * become "0" and the DP and BC tokens stay literal.
		 */
		public LoadUrlThread(ArrayList<String> urlListl) {
			this.urlListl = urlListl;
		}

		public LoadUrlThread(ArrayList<String> urlListl, int ad_up_x,
							 int ad_up_y, int ad_down_x, int ad_down_y, int pm_up_x,
							 int pm_up_y, int pm_down_x, int pm_down_y, int DP_WIDTH, int DP_HEIGHT, int DP_DOWN_X, int DP_DOWN_Y, int DP_UP_X, int DP_UP_Y, int BC_WIDTH, int BC_HEIGHT) {
			this.urlListl = urlListl;
			this.ad_up_x = ad_up_x;
			this.ad_up_y = ad_up_y;
			this.ad_down_x = ad_down_x;
			this.ad_down_y = ad_down_y;
			this.pm_up_x = pm_up_x;
			this.pm_up_y = pm_up_y;
			this.pm_down_x = pm_down_x;
			this.pm_down_y = pm_down_y;
			this.DP_WIDTH=DP_WIDTH;
			this.DP_HEIGHT=DP_HEIGHT;
			this.DP_DOWN_X=DP_DOWN_X;
			this.DP_DOWN_Y=DP_DOWN_Y;
			this.DP_UP_X=DP_UP_X;
			this.DP_UP_Y=DP_UP_Y;
			this.BC_WIDTH=BC_WIDTH;
			this.BC_HEIGHT=BC_HEIGHT;
		}

		@Override
		public void run() {
			if (urlListl != null && urlListl.size() > 0) {
				for (int i = 0; i < urlListl.size(); i++) {
					try {
						String urlStr = urlListl.get(i);
						long bc_time = System.currentTimeMillis();
						long bc_time_S = bc_time / 1000;
						urlStr = urlStr.replaceAll("__BC_TIME__", String
								.valueOf(bc_time));
						urlStr = urlStr.replaceAll("__BC_TIME_S__", String
								.valueOf(bc_time_S));
						urlStr = urlStr.replaceAll("__DOWN_X__",
								String.valueOf(ad_down_x));
						urlStr = urlStr.replaceAll("__DOWN_Y__",
								String.valueOf(ad_down_y));
						urlStr = urlStr.replaceAll("__UP_X__",
								String.valueOf(ad_up_x));
						urlStr = urlStr.replaceAll("__UP_Y__",
								String.valueOf(ad_up_y));
						urlStr= urlStr.replaceAll("__AD_DOWN_X__",
								String.valueOf(pm_down_x));
						urlStr= urlStr.replaceAll("__AD_DOWN_Y__",
								String.valueOf(pm_down_y));
						urlStr= urlStr.replaceAll("__AD_UP_X__",
								String.valueOf(pm_up_x));
						urlStr= urlStr.replaceAll("__AD_UP_Y__",
								String.valueOf(pm_up_y));
						// DP and BC tokens are replaced only when their value is non-zero. For
						// example, DP_DOWN_X 0 leaves __DP_DOWN_X__ in the URL.
						if (DP_DOWN_X!=0) {
							urlStr=urlStr.replaceAll("__DP_DOWN_X__",
									String.valueOf(DP_DOWN_X));
						}
						if (DP_DOWN_Y!=0) {
							urlStr=urlStr.replaceAll("__DP_DOWN_Y__",
									String.valueOf(DP_DOWN_Y));
						}
						if (DP_UP_X!=0) {
							urlStr=urlStr.replaceAll("__DP_UP_X__",
									String.valueOf(DP_UP_X));
						}
						if (DP_UP_Y!=0) {
							urlStr=urlStr.replaceAll("__DP_UP_Y__",
									String.valueOf(DP_UP_Y));
						}
						if (DP_WIDTH!=0) {
							urlStr=urlStr.replaceAll("__DP_WIDTH__",
									String.valueOf(DP_WIDTH));
						}
						if (DP_HEIGHT!=0) {
							urlStr=urlStr.replaceAll("__DP_HEIGHT__",
									String.valueOf(DP_HEIGHT));
						}
						if (BC_WIDTH!=0) {
							urlStr=urlStr.replaceAll("__BC_WIDTH__",
									String.valueOf(BC_WIDTH));
						}
						if (BC_HEIGHT!=0) {
							urlStr=urlStr.replaceAll("__BC_HEIGHT__",
									String.valueOf(BC_HEIGHT));
						}
						// Each filled URL is requested with a GET, and only the status code is
						// logged.
						LannoToNetWorkHelper adslefeeNetWorkHelper = new LannoToNetWorkHelper();
						int code = adslefeeNetWorkHelper
								.getStatusCodeByGetType(urlStr);
						LannoToLog.i("adslefee SDK",
								"LeFeeAdsAdapter LoadUrl :" + urlStr + "  code == "
										+ code);
					} catch (Exception e) {
						LannoToLog.e("adslefee SDK",
								"LeFeeAdsAdapter banner LoadUrlThread err:" + e);
					}
				}
			}
		}

	}

	/**
	 * Parses a JSON array string into a list of its elements, so ["a","b"] gives a list of two. An
	 * empty input or malformed JSON gives null, while "[]" gives an empty list.
	 */
	public ArrayList<String> getUrlsByJson(String jsonArry) {
		try {
			if (!TextUtils.isEmpty(jsonArry)) {
				JSONArray jsonArray = new JSONArray(jsonArry);
				int len = jsonArray.length();
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					list.add(jsonArray.getString(i));
				}
				return list;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Clears the stored ad fields and deletes the cached image file, but only when that file
	 * exists. It then ends the splash in every case and always returns false.
	 */
	public boolean clearCache() {
		LannoToLog.d("adslefee SDK", "开屏清空缓存，并且执行关闭回调");
		String cachePath = "/data/data/"
				+ LannoToDeviceInfo.getPackageName(activity) + "/"
				+ LannoToUtilTool.getMD5Str(keyLannoto + Identification);
		File file = new File(cachePath);
		if (file.exists()) {
			// commit writes the cleared preferences synchronously before the file is deleted.
			activity.getSharedPreferences(keyLannoto + Identification,
					Context.MODE_PRIVATE).edit().clear().commit();
			LannoToLog.d("adslefee SDK", "delete splash cache" + file.delete());
		}
		// The end code is sent even when nothing was deleted, so the listener still gets playEnd
		// once.
		Message message = new Message();
		message.what = 5;
		mHandler.sendMessage(message);
		return false;
	}

}
