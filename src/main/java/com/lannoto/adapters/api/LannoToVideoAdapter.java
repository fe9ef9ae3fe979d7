/*
 * Fetches one video ad, caches its file on external storage and plays it full screen in
 * LannoToVideoActivity, with a countdown, a skip/close button, a mute toggle, a progress bar, an
 * optional end card and an optional HTML info page. handle() schedules RequestAdRunnable on a
 * background thread. That runnable parses the response and calls showApi(), which posts
 * displayPublicVideo() to the UI handler to build every view and either report readiness from the
 * cache or start downloadThread. startVideo() later opens the player activity, whose wrapper lays
 * out the prebuilt views. While the video plays, TimeThread posts a tick each second to mHandler,
 * which drives progress, the countdown, skip and milestone tracking; touches and link loads go
 * through webviewclick() and then openCtypeView().
 */
package com.lannoto.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoto.adview.LannoToVideoView;
import com.lannoto.adview.LannoToWebView;
import com.lannoto.adview.CustomShapTextView;
import com.lannoto.adview.RoundRelativeLayout;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.LannoToSendClickSingleton;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.encryption.MD5;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToExtra;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToAsyncImageLoader;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToUtilTool;
import com.lannoto.video.LannoToVideoActivity;
import com.lannoto.video.LannoToVideoContentWrapper;
import com.lannoto.video.BeanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One adapter holds one ad at a time in instance fields. The views, bean, cache path and tracking
 * counters stay in place until the next displayPublicVideo() replaces them. UI work runs on the
 * config interface's Handler or on mHandler, while the request, the download and the tracker sends
 * run on their own threads.
 */
public class LannoToVideoAdapter extends LannoToSuperAdapter {

	/**
	 * Host activity, used to create views and start intents; videoActivity is the player activity
	 * captured in getContentView so that the close paths can finish it.
	 */
	private Activity activity;
	private Activity videoActivity;
	private LannoToConfigCenter configCenter;
	private LannoToExtra extra;
	private double density;
	private JSONObject json_data;
	/**
	 * Touch positions taken on ACTION_DOWN and ACTION_UP: ad_* come from getX/getY (relative to
	 * the touched view), pm_* from getRawX/getRawY (screen), and DP_DOWN/DP_UP are ad_* converted
	 * to dip; DP_WIDTH/DP_HEIGHT are the video size in dip, computed in webviewclick.
	 */
	private int DP_DOWN_X, DP_DOWN_Y, DP_UP_X, DP_UP_Y, DP_WIDTH, DP_HEIGHT;
	private int ad_down_x, ad_down_y, ad_up_x, ad_up_y;
	private int pm_down_x, pm_down_y, pm_up_x, pm_up_y;
	

	/**
	 * Set true only by webViewClient.onPageFinished; while false, the skip and completion handlers
	 * close the player instead of revealing the info page.
	 */
	private boolean isAdInfoFinish;// 广告返回的info信息是否加载完成。
	private WebView bannerView;
	RoundRelativeLayout bottom_layout;
	RelativeLayout r_layout;
	private ImageButton closeBtn,closeBtn_info;
	private CustomShapTextView mTextView_CountDown;
	/**
	 * Cleared after the dps or dpf tracker list is sent, so only one of those two outcomes is
	 * reported per adapter.
	 */
	private boolean isSendDp = true;
	private BitmapDrawable adCloseBtnBg;
	private BitmapDrawable adCloseBtnBg_info;
	private BitmapDrawable volume_bitmap_off;
	private BitmapDrawable volume_bitmap_on;
	private ImageButton volume_btn;
	/**
	 * Displayed video size in px, computed in webviewclick and passed to click trackers beside the
	 * dip values.
	 */
	private int BC_WIDTH,BC_HEIGHT;
	
	/**
	 * Milliseconds left as seen at the last tick; onCompletion deletes the cached file when this
	 * exceeds 5000, for example duration 30000 with the last tick at 20000 leaves 10000.
	 */
	public int errorVideoAdTimer;
	private ProgressBar mProgressBar;
	private int linesCount;
	private Set<Integer> existMarginValues = new HashSet<Integer>();
	private int validHeightSpace;
	/**
	 * One-shot flags so the 3 s, 5 s, half, quarter and three-quarter tracker lists each go out at
	 * most once.
	 */
	private boolean isPlay3 = false, isPlay5 = false;
	private boolean ishalf = false,isquarter = false,istrdquarter = false;
	
	
	
	private LannoToAsyncImageLoader asyncImageLoader = new LannoToAsyncImageLoader();


	private boolean isHorizontal = false;
	/**
	 * Allows clk_list to be sent once; cleared after that send and also when the completion list
	 * is sent.
	 */
	private boolean isClick = true;
	public boolean isNwsSdk = false;
	private LannoToConfigInterface adsLeFeeConfigInterface;
	private int Identification;
	public boolean isTimeOut = false;
	private boolean isVolumeOn = true;
	private LannoToVideoView adsVideo = null;
	private MediaPlayer mediaPlayer;
	private boolean isPausePlay = false;
	/**
	 * isplay is true from startVideo until skip, completion or error; it keeps TimeThread looping
	 * and blocks a second startVideo. isplay_pause is true between the wrapper's onPause and
	 * onResume and suppresses ticks.
	 */
	private boolean isplay = false, isplay_pause = false;
	/**
	 * Playback position in ms saved in onPause; set to -1 once onResume has seeked to it, so a
	 * later resume does not seek again.
	 */
	private int mPositionWhenPaused;
	/**
	 * Pattern whose matches in the video URL are percent-encoded before the URL is hashed and
	 * downloaded.
	 */
	private String regEx = "[\\u4e00-\\u9fa5]";

	
	public int g3;// 为1时非wifi网络下也缓存视频

	/**
	 * True until onPrepared has run the first-start sequence once; later prepares only resume
	 * playback.
	 */
	private boolean isVideoloadfinish = true;
	/**
	 * Cache path, built as the cache directory plus the MD5 of the URL; downloads go to this path
	 * plus ".tmp" first.
	 */
	private String video_file = "";
	/**
	 * Set on the first touch of the info page; until then, link loads inside the page are
	 * swallowed without counting as clicks.
	 */
	private boolean isClickBanner = false;

	/**
	 * Sent with every tracker list; starts at 1 and becomes 2 after the first pause.
	 */
	public int TYPE = 1;
	public int P_DURATION = -1;// 点击时视频播放的时间 单位-ms(已经播放时长)
	String P_RATE = "";//已播放时长百分比


	public LannoToBean bean;

	public LannoToVideoAdapter(LannoToConfigInterface adsLeFeeConfigInterface, LannoToRation ration) {
		super(adsLeFeeConfigInterface, ration);
	}

	// ad处理入口
	@Override
	public void handle() {
		// Entry point for each request. It resets per-request flags and returns quietly if the
		// config interface, activity, scheduler or config center is gone. It then arms the
		// superclass timer and schedules the request at once.
		LannoToLog.d("adslefee SDK", "LeFeeAdsVideoAdapter API handle");
		isTimeOut = false;
		isAdInfoFinish = false;

		adsLeFeeConfigInterface = adslefeeConfigInterfaceReference.get();
		if (adsLeFeeConfigInterface == null) {
			return;
		}
		Identification = getRation().nwid + getRation().kid;

		isPausePlay = false;
		isVideoloadfinish = true;

		final WeakReference<Activity> activityReference = adsLeFeeConfigInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}

		this.activity = activityReference.get();
		if (this.activity == null) {
			return;
		}

		final LannoToScheduledExecutorService scheduler = adsLeFeeConfigInterface.getScheduler();
		if (scheduler == null) {
			return;
		}

		configCenter = adsLeFeeConfigInterface.getadslefeeConfigCenter();
		if (configCenter == null) {
			return;
		}
		// Supplies fallbacks: dt for a zero skip delay in showApi and g3 when the response lacks
		// it.
		extra = configCenter.adslefeeConfigDataList.getCurConfigData().getExtra();
		isClick = true;

		startTimer(40000);
		density = LannoToScreenCalc.getDensity(this.activity);
		// A true return from schedule is treated as an immediate failure of this request.
		if (scheduler.schedule(new RequestAdRunnable(), 0, TimeUnit.SECONDS)) {
			sendVideoRequestResult(false);
		}

	}

	@Override
	public void requestTimeOut() {
		// Marks the request as timed out, reports failure and removes any partial download for the
		// current URL.
		super.requestTimeOut();
		LannoToLog.e("adslefee SDK", "LeFee video  Time out");
		isTimeOut = true;

		sendVideoRequestResult(false);
		deleteTmp();
	}

	public void deleteTmp() {
		if (!TextUtils.isEmpty(video_file + ".tmp")) {
			// Only the partial ".tmp" file is removed; a completed cache file at video_file stays
			// for reuse.
			File file = new File(video_file + ".tmp");
			if (file.exists()) {
				LannoToLog.i("adslefee SDK", "LeFee video  Time out,Delete local video is " + file.delete());
			}
		}
	}

	// 展示公共内容
		public void showApi(String ad_data) {
			// Runs on the request thread: parses the ad JSON into bean, converts the skip delay to
			// ms, then hands the view work to the UI thread.
			isNwsSdk = false;
			bean = parseAd(ad_data, false);

			if (bean == null) {
				LannoToLog.e("视频广告失败 281");
				sendVideoRequestResult(false);
				return;
			}

			// Skip delay in seconds: 0 falls back to extra.dt. For example, 0 with dt 5 becomes 5
			// and then 5000 ms, and 3 becomes 3000 ms. If dt is also 0, skip stays 0 and
			// startVideo hides the close button.
			if (bean.getV_skip() == 0) {
				bean.setV_skip(extra.dt);
			}
			bean.setV_skip(bean.getV_skip() * 1000);

			Handler handler = adsLeFeeConfigInterface.getHandler();
			if (handler == null) {
				sendVideoRequestResult(false);
				LannoToLog.e("adslefee SDK", "LeFeeAdsVideoAdapter ad handler is null");
				return;
			}
			// Posted because displayPublicVideo creates views and must run on the handler's
			// thread.
			handler.post(new DisplayPublicVideoRunnable(bean.getV_url()));
		}

	// 展示公共内容
	private class DisplayPublicVideoRunnable implements Runnable {
		String url;

		public DisplayPublicVideoRunnable(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			displayPublicVideo(url);
		}
	}

	// 请求广告
	class RequestAdRunnable implements Runnable {
		@Override
		public void run() {
			// Expected response: an object whose "data" holds an optional int "g3", an ignored
			// "nws" array and an "ad" string. Any parse or network failure reports failure.
			try {
				String reqJson = reqJosn(configCenter, activity);
				LannoToLog.i("adslefee SDK", "LeFeeAdsVideoAdapter ad req url == " + getRation().rurl);
				LannoToLog.i("adslefee SDK", "LeFeeAdsVideoAdapter ad req json == " + reqJson);
				String content = new LannoToNetWorkHelper(12000).SendRequestAPI(getRation().rurl, reqJson);
				LannoToLog.i("adslefee SDK", "LeFeeAdsVideoAdapter ad content == " + content);
				JSONObject object = new JSONObject(content);
				json_data = object.getJSONObject("data");
				try {
					g3 = json_data.getInt("g3");
				} catch (Exception e) {
					// Missing or non-int g3 falls back to the config default; g3 == 1 allows
					// downloading on non-wifi networks.
					g3 = extra.g3;
				}
				// nws节点的结果不被使用
				try {
					json_data.getJSONArray("nws");
				} catch (Exception e) {
				}
				LannoToLog.e("adslefee SDK", "\u6ca1\u6709nws\u8282\u70b9\uff0c\u5c55\u793aapi\u5e7f\u544a");
				try {
					// The raw "ad" string goes to parseAd; a null result is reported as failure in
					// showApi.
					String ad_data = json_data.getString("ad");
					showApi(ad_data);
				} catch (Exception e) {
					e.printStackTrace();
					sendVideoRequestResult(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LannoToLog.e("adslefee SDK", "LeFeeAdsVideoAdapter api RequestAd error : " + e.getMessage());
				sendVideoRequestResult(false);
			}
		}
	}

	// 打开视频播放页面
	@Override
	public void startVideo() {
		// Returns when displayPublicVideo has not produced a player (never run, or download
		// refused on non-wifi) or when playback has already started.
		super.startVideo();
		if (adsVideo == null || mProgressBar == null || isplay) {
			return;
		}
		isplay = true;
		isHorizontal = LannoToScreenCalc.getScreenIsHorizontal(activity);
		isHorizontal = false;
		// Callbacks handed to LannoToVideoActivity; getContentView places the views built in
		// displayPublicVideo into r_layout and returns it as the page content.
		LannoToVideoContentWrapper wrapper = new LannoToVideoContentWrapper() {

			@Override
			public View getContentView(Activity activity) {
				// Captured here because the skip, completion, error and info-close paths all
				// finish this activity.
				videoActivity = activity;
				// Taken only when isHorizontal is true; it is set to false just above, so the
				// portrait branch is the one that runs.
				if (isHorizontal) {// 横屏
					RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					videoLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					videoLP.setMargins(0, 2, 2, 0);
					
					r_layout.addView(adsVideo, videoLP);

					RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (5 * density));
					progressLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					r_layout.addView(mProgressBar, progressLp);

					RelativeLayout.LayoutParams btnCloseLp = new RelativeLayout.LayoutParams((int) (30 * density), (int) (30 * density));
					btnCloseLp.setMargins(0, (int) (15 * density), (int) (15 * density), 0);
					btnCloseLp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
					btnCloseLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					r_layout.addView(closeBtn, btnCloseLp);
					
				} else {// 竖屏
					// Video height keeps the ad's aspect ratio at full screen width. For example,
					// width 1080 with v_w 640 and v_h 360 gives 1080 * 0.5625 = 607. A zero v_h or
					// v_w is replaced by the screen height or width, so 1080x1920 with both zero
					// gives 1920.
					int screenWidth = Integer.parseInt(LannoToDeviceInfo.getScreenWidth(activity));
					double h = bean.getV_h() == 0 ? Integer.parseInt(LannoToDeviceInfo.getScreenHeight(activity)) : bean.getV_h();
					double w = bean.getV_w() == 0 ? Integer.parseInt(LannoToDeviceInfo.getScreenWidth(activity)) : bean.getV_w();
					int height = (int) (screenWidth * (h / w));

					RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(screenWidth, height);
					videoLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					videoLP.setMargins(0, 0, 0, 0);
					r_layout.addView(adsVideo, videoLP);
					
					RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(screenWidth, (int) (5 * density));
					// BELOW, ALIGN_TOP and ALIGN_RIGHT depend on the ids set in displayPublicVideo
					// (1 for the video, 876 for the close button); without ids these rules have no
					// effect.
					progressLp.addRule(RelativeLayout.BELOW, adsVideo.getId());
					r_layout.addView(mProgressBar, progressLp);

					RelativeLayout.LayoutParams btnCloseLp = new RelativeLayout.LayoutParams((int) (30 * density), (int) (30 * density));
					btnCloseLp.setMargins(0, (int) (3 * density), (int) (5 * density), 0);
					btnCloseLp.addRule(RelativeLayout.ALIGN_TOP, adsVideo.getId());
					btnCloseLp.addRule(RelativeLayout.ALIGN_RIGHT, adsVideo.getId());
					r_layout.addView(closeBtn, btnCloseLp);
					
					
					RelativeLayout.LayoutParams volumeLp = new RelativeLayout.LayoutParams((int) (22 * density), (int) (22 * density));
					volumeLp.setMargins(0, (int) (3 * density), (int) (5 * density), 0);
					volumeLp.addRule(RelativeLayout.LEFT_OF, closeBtn.getId());
					volumeLp.addRule(RelativeLayout.ALIGN_TOP, closeBtn.getId());
					r_layout.addView(volume_btn, volumeLp);
					
					
					RelativeLayout.LayoutParams textviewLp = new RelativeLayout.LayoutParams((int) (30 * density), (int) (30 * density));
					textviewLp.setMargins((int) (5 * density), (int) (3 * density), 0, 0);
					textviewLp.addRule(RelativeLayout.ALIGN_TOP, adsVideo.getId());
					textviewLp.addRule(RelativeLayout.ALIGN_LEFT, adsVideo.getId());
					r_layout.addView(mTextView_CountDown, textviewLp);
					// The end card is added only in the portrait layout.
					addBottomLayout(bean);
				}
				// Added last so the info WebView and its close button stack above the video and
				// controls; both stay invisible until a close or completion handler reveals them.
				if(!TextUtils.isEmpty(bean.getV_endhtml()))
				DisplayAdInfo(bean.getV_endhtml());
				return r_layout;
			}

			@Override
			public void startContent(Activity activity) {
				// Setting the path starts preparation; playback itself begins in onPrepared.
				adsVideo.setVideoPath(video_file);
			}

			@Override
			public int getScreenOrientation() {
				if (isHorizontal) {// 横屏
					return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else {// 竖屏
					return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			}

			@Override
			public void onPause() {
				// Saves the position, pauses and sends the suspend list with the current counters.
				// It then sets PLAY_FIRST_FRAME to 0, BEGIN_TIME to the current second and TYPE to
				// 2, so later trackers describe a resumed play. For example, a pause at 12400 ms
				// gives BEGIN_TIME 12.
				if (adsVideo != null) {
					isplay_pause = true;
					mPositionWhenPaused = adsVideo.getCurrentPosition();
					LannoToLog.d("adslefee SDK", "video onPause " + mPositionWhenPaused);
					adsVideo.pause();
					
					if (bean != null && bean.getV_suspend_list().size() > 0) {
						new LoadVideoUrlThread(bean.getV_suspend_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
					}
					PLAY_FIRST_FRAME = 0;
					BEGIN_TIME = adsVideo.getCurrentPosition()/1000;
					TYPE = 2;
				}

			}

			@Override
			public void onResume() {
				LannoToLog.d("adslefee SDK", "video onResume " + mPositionWhenPaused);
				if (adsVideo != null) {

					// isPausePlay makes any later onPrepared take the plain resume branch instead
					// of repeating the start trackers and impressions.
					if (mPositionWhenPaused > 0) {
						isPausePlay = true;
						adsVideo.seekTo(mPositionWhenPaused);
						mPositionWhenPaused = -1;
						if (!adsVideo.isPlaying()) {
							adsVideo.start();// 开始播放视频
						}
					} 
					// The cancel-suspend list is sent only if a pause was recorded since the last
					// resume.
					if (bean != null && bean.getV_cancelsus_list().size() > 0 && isplay_pause) {
						new LoadVideoUrlThread(bean.getV_cancelsus_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
					}
					isplay_pause = false;
				}
			}
		};
		LannoToVideoActivity.startActivity(activity, wrapper);
		// A zero skip delay means the video cannot be skipped, so the close button is removed;
		// otherwise the countdown is shown, and mHandler reveals the close button later.
		if (bean != null && bean.getV_skip() == 0) {
			if (closeBtn != null) {
				closeBtn.setVisibility(View.GONE);
			}
		} else {
			mTextView_CountDown.setVisibility(View.VISIBLE);
		}
	}

	// 底部布局
	public void addBottomLayout(final LannoToBean bean) {
		

		// Builds the end card at the bottom of the player: 85% of screen width, 260 px high, 80 px
		// above the bottom, in raw px rather than dip. For example, a 1080 px screen gives 918 px.
		// Nothing is added when icon, title and description are all empty.
		int d_width = Integer.parseInt(LannoToDeviceInfo.getScreenWidth(activity));

		int width = (int) (d_width*0.85);
		
		int titleSize = 18;
		
		bottom_layout = new RoundRelativeLayout(activity);
		bottom_layout.setBackgroundColor(Color.WHITE);
		// Fixed ids 99, 100 and 101 let the icon, title and description position themselves
		// relative to each other.
		bottom_layout.setId(99);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, 260);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlp.setMargins(0, 0, 0, 80);
		if (TextUtils.isEmpty(bean.getV_endicon()) && TextUtils.isEmpty(bean.getV_endtitle()) && TextUtils.isEmpty(bean.getV_enddesc())) {
			return;
		} else {
			r_layout.addView(bottom_layout, rlp);

			// 图标添加
			ImageView icon_image = new ImageView(activity);
			icon_image.setId(100);

			RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(130, 130);
			iconparams.addRule(RelativeLayout.CENTER_VERTICAL, bottom_layout.getId());
			iconparams.setMargins(30, 0, 0, 0);
			bottom_layout.addView(icon_image, iconparams);
			if (!TextUtils.isEmpty(bean.getV_endicon())) {
				loadImage(bean.getV_endicon(), icon_image);
			}

			// 标题
			TextView tv_title = new TextView(activity);
			tv_title.setSingleLine(true);
			tv_title.setEllipsize(TruncateAt.END);
			tv_title.setTextColor(Color.parseColor("#000000"));
			tv_title.setTextSize(titleSize);
			tv_title.setId(101);
			if (!TextUtils.isEmpty(bean.getV_endtitle())) {
				tv_title.setText(bean.getV_endtitle());
			}

			RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleparams.addRule(RelativeLayout.RIGHT_OF, icon_image.getId());
			titleparams.addRule(RelativeLayout.ALIGN_TOP, icon_image.getId());
			titleparams.setMargins(30, 5, 0, 0);
			bottom_layout.addView(tv_title, titleparams);

			TextView tv_desc = new TextView(activity);
			tv_desc.setSingleLine(true);
			tv_desc.setEllipsize(TruncateAt.END);
			tv_desc.setTextColor(Color.parseColor("#9B9B9B"));
			tv_desc.setTextSize(15);
			LannoToLog.e("title "+ bean.getV_endtitle());
			LannoToLog.e("getV_enddesc "+bean.getV_enddesc());
			if (!TextUtils.isEmpty(bean.getV_enddesc())) {
				tv_desc.setText(bean.getV_enddesc());
			}

			RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dParams.addRule(RelativeLayout.RIGHT_OF, icon_image.getId());
			dParams.addRule(RelativeLayout.BELOW, tv_title.getId());
			dParams.setMargins(30, 0, 0, 0);
			bottom_layout.addView(tv_desc, dParams);

			// 添加事件
			bottom_layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (bean != null && !TextUtils.isEmpty(bean.getCurl())) {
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
							if(adsVideo != null){
								// Progress at click time. For example, position 7500 of
								// VIDEO_TIME_MS 15000 gives "50%", and 3333 of 15000 gives
								// "22.22%", since NumberFormat keeps at most two decimals.
								P_DURATION = adsVideo.getCurrentPosition();
								float fCurrentPosition = Float.parseFloat(String.valueOf(P_DURATION));
								float fTotle = Float.parseFloat(String.valueOf(VIDEO_TIME_MS));
								NumberFormat numberFormat = NumberFormat.getInstance();
						        numberFormat.setMaximumFractionDigits(2); 
						        String result = numberFormat.format(fCurrentPosition/fTotle*100);
						        P_RATE = result + "%";
							}
							webviewclick(bean.getCurl());
						}
					}
					return true;
				}
			});
		}
	}

	// 展示广告info
	private void DisplayAdInfo(String html) {
		// Builds a full-size info WebView from the end HTML plus its own close button, both
		// invisible. The skip and completion handlers show them only once the page has finished
		// loading.
		if (this.activity == null) {
			return;
		}
		bannerView = new WebView(activity);
		bannerView.setVisibility(View.INVISIBLE);
		r_layout.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		closeBtn_info = new ImageButton(activity);
		try {
			if (adCloseBtnBg_info == null) {
				// Looks up the classpath resource first and the assets copy second; the drawable
				// is kept in a field, so it is decoded only once per adapter.
				InputStream ims = getClass().getResourceAsStream("/com/lannoto/assets/mg_fullad_close.png");
				if (ims == null) {
					ims = LannoToUtilTool.getAssetsImage(this.activity, "mg_fullad_close.png");
				}
				adCloseBtnBg_info = new BitmapDrawable(ims);
				ims.close();
			}

			closeBtn_info.setBackgroundDrawable(adCloseBtnBg_info);

		} catch (Exception e) {
			e.printStackTrace();
		}

		closeBtn_info.setVisibility(View.INVISIBLE);
		closeBtn_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the info page ends the ad: it hides the layout, finishes the player,
				// sends the close trackers and notifies the listener.
				r_layout.setVisibility(View.GONE);

				videoActivity.finish();
				if (bean != null && bean.getV_close_list().size() > 0) {
					new LoadVideoUrlThread(bean.getV_close_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
				}
				sendVideoCloseed();
			}
		});
		RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams((int) (30 * density), (int) (30 * density));
		closeBtnLayoutParams.setMargins(0, (int) (15 * density), (int) (15 * density), 0);
		closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		r_layout.addView(closeBtn_info, closeBtnLayoutParams);

		bannerView.getSettings().setJavaScriptEnabled(true);
		bannerView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		bannerView.setHorizontalScrollBarEnabled(false);
		bannerView.setVerticalScrollBarEnabled(false);
		bannerView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		bannerView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		bannerView.setWebViewClient(new webViewClient());

		// Any touch marks the page as clicked, so later link loads inside it count as clicks.
		// Because the video has ended, the click is reported as a full play (all ms, "100%").
		bannerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isClickBanner = true;
				if (bean != null && !TextUtils.isEmpty(bean.getCurl())) {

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
						P_DURATION = VIDEO_TIME_MS;
						P_RATE = "100%";
						webviewclick(bean.getCurl());
					}

				}
				return true;
			}
		});
	}

	/**
	 * Streams the URL into fileName with 8 s connect and read timeouts. It returns false only on
	 * IOException and leaves any partial file for the caller to remove.
	 */
	public boolean download(String path, String fileName) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setDoInput(true);
			conn.connect();
			try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(fileName)) {
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 生成进度条的图层对象
	 */
	public LayerDrawable getProgressBarLayerDrawable() {
		GradientDrawable backgroundDra = new GradientDrawable();
		backgroundDra.setCornerRadius(0); // 设置圆角度数
		int bgColor = Color.parseColor("#80ffb600");

		backgroundDra.setColor(bgColor); // 设置颜色

		// 设置进度
		ClipDrawable pg = new ClipDrawable(backgroundDra, 2, ClipDrawable.HORIZONTAL);

		// 生成图层对象
		Drawable[] drs = { pg };
		return new LayerDrawable(drs);
	}

	/**
	 * Runs on the UI thread and prepares a shown ad. It fires install-state trackers, encodes the
	 * URL and derives the cache path, then creates every control and the player. Next it reports
	 * ready from the cache or starts a download, and it finally attaches the player listeners. On
	 * a non-wifi network with g3 not 1, it returns before the listeners are attached and leaves
	 * adsVideo null.
	 */
	public void displayPublicVideo(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (bean != null && bean.getPkg() != null) {// 如果有pkg则检测app是否安装
			PackageInfo pi = LannoToDeviceInfo.getPackageInfo(activity, bean.getPkg());
			if (pi != null) {
				// RelationTarget "1" sends the installed list when the package is present; "2"
				// sends the not-installed list when it is absent.
				if (bean.getRelationTarget().equals("1") && bean.getInstalled().size() > 0) {
					new LoadUrlThread(bean.getInstalled(), configCenter.getUa()).start();
				}
			} else {
				if (bean.getRelationTarget().equals("2") && bean.getNotinstalled().size() > 0) {
					new LoadUrlThread(bean.getNotinstalled(), configCenter.getUa()).start();
				}
			}
		}
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(url);
		// The matcher walks the original string while url is reassigned. With no capture groups, m
		// is only 0, and each matched character is replaced everywhere by its UTF-8 percent
		// encoding; repeats of the same character are already replaced on the first pass.
		while (mat.find()) // 对str字符串按指定模式筛选查找
		{
			for (int m = 0; m <= mat.groupCount(); m++) {
				try {
					url = url.replaceAll(mat.group(m), URLEncoder.encode(mat.group(m), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String sdCardPath = "";
		// On API 29 and above, the app-specific Downloads directory is used; older versions use
		// the external storage root. deleteCache and the directory check below repeat this choice,
		// so all of them point at the same folder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// 适配安卓10
			File directory = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/lannoto_video/");
			sdCardPath = directory.getAbsolutePath();
		} else {
			File directory = new File(Environment.getExternalStorageDirectory(), "/lannoto_video/");
			sdCardPath = directory.getAbsolutePath();
		}
		// Hashing the encoded URL maps the same video URL to the same file, which lets a later
		// request reuse the cached file.
		video_file = sdCardPath + File.separator + MD5.MD5Encode(url);
		
		// Clears any partial download left for this URL before a new download can write to the
		// same ".tmp" path.
		deleteTmp();
		
		mTextView_CountDown = new CustomShapTextView(activity);
		mTextView_CountDown.setVisibility(View.INVISIBLE);
		mTextView_CountDown.setTextSize(15);
		mTextView_CountDown.setTextColor(Color.parseColor("#ffffff"));
		mTextView_CountDown.setGravity(Gravity.CENTER);
		
		
		// Works only after onPrepared has stored mediaPlayer. Each tap flips isVolumeOn, sets the
		// volume to 0 or 1, swaps the icon and sends the mute or cancel-mute list.
		volume_btn = new ImageButton(activity);
		volume_btn.setVisibility(View.VISIBLE);
		volume_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mediaPlayer != null){
				if (isVolumeOn) {
					volume_btn.setBackgroundDrawable(volume_bitmap_on);
					mediaPlayer.setVolume(0f, 0f);
					isVolumeOn = false;
					
					if (bean != null && bean.getV_mute_list().size() > 0) {
						new LoadVideoUrlThread(bean.getV_mute_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
					}
				} else {
					volume_btn.setBackgroundDrawable(volume_bitmap_off);
					mediaPlayer.setVolume(1f, 1f);
					isVolumeOn = true;
					if (bean != null && bean.getV_cancelmute_list().size() > 0) {
						new LoadVideoUrlThread(bean.getV_cancelmute_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
					}
				}
			}
			}
		});
		initYinLiangBitMap();
		// Each new ad starts unmuted with the matching icon.
		isVolumeOn = true;
		volume_btn.setBackgroundDrawable(volume_bitmap_off);
		
		closeBtn = new ImageButton(activity);
		closeBtn.setId(876);
		closeBtn.setVisibility(View.INVISIBLE);
		
		// Skip: pauses, records END_TIME in whole seconds with PLAY_LAST_FRAME 0 and sends the
		// skip list. It drops the player references, which ends TimeThread and makes mHandler
		// ignore ticks, then reveals the loaded info page or closes the ad.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isplay = false;
				adsVideo.pause();
				END_TIME = adsVideo.getCurrentPosition()/1000;
				PLAY_LAST_FRAME = 0;
				if(bean != null && bean.getV_skip_list().size() > 0){
					 new LoadVideoUrlThread(bean.getV_skip_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
				}
				mProgressBar.setVisibility(View.GONE);
				adsVideo.setVisibility(View.GONE);
				adsVideo = null;
				mediaPlayer = null;
				closeBtn.setVisibility(View.GONE);
				mTextView_CountDown.setVisibility(View.GONE);
				if (bannerView != null && isAdInfoFinish) {
					bannerView.setVisibility(View.VISIBLE);
					closeBtn_info.setVisibility(View.VISIBLE);
				} else {
					
					sendVideoCloseed();
					if (bean != null && bean.getV_close_list().size() > 0) {
						new LoadVideoUrlThread(bean.getV_close_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
					}
					videoActivity.finish();
				}
			}
		});
		FrameLayout.LayoutParams closeBtnLayoutParams = new FrameLayout.LayoutParams(60, 60);
		try {
			if (adCloseBtnBg == null) {
				InputStream ims = getClass().getResourceAsStream("/com/lannoto/assets/mg_fullad_close.png");
				if (ims == null) {
					ims = LannoToUtilTool.getAssetsImage(activity, "mg_fullad_close.png");
				}
				adCloseBtnBg = new BitmapDrawable(ims);
				ims.close();
			}
			closeBtnLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			closeBtn.setBackgroundDrawable(adCloseBtnBg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgressBar = new ProgressBar(activity);

		// 是使用不确定的进度条（就是圆形的，转啊转那种），默认值为true
		BeanUtils.setFieldValue(mProgressBar, "mOnlyIndeterminate", new Boolean(false));
		// 设置是否使用不确定的进度条
		mProgressBar.setIndeterminate(false);
		// 相当于android:progressDrawable="@drawable/下的图片"
		mProgressBar.setProgressDrawable(getProgressBarLayerDrawable());
		// 相当于android:indeterminateDrawable="@drawable/下的图片"
		mProgressBar.setIndeterminateDrawable(activity.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));

		// 背景颜色
		mProgressBar.setBackgroundColor(Color.argb(100, 128, 155, 173));

		// Id 1 is what the portrait layout rules refer to.
		adsVideo = new LannoToVideoView(activity);
		adsVideo.setId(1);

		r_layout = new RelativeLayout(activity);
		r_layout.setBackgroundColor(Color.BLACK);

		MediaController mediaController = new MediaController(activity);
		// 控制条消失
		mediaController.hide();

		
		File directory;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// 适配安卓10
			directory = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/lannoto_video/");
		} else {
			directory = new File(Environment.getExternalStorageDirectory(), "/lannoto_video/");
		}
		if (!directory.exists()) {// 判断文件目录是否存在
			directory.mkdir();
		}
		
		// Cache hit: ready is reported at once. getEt is compared with the current epoch seconds;
		// when it is ahead, the difference goes along in ms. For example, et 1000600 with now
		// 1000000 gives 600000. When it is zero or already passed, plain true is reported.
		File file = new File(video_file);
		if (file.exists()) {
			LannoToLog.d("adslefee SDK", "video 本地文件存在，通知完成");
			long et = bean.getEt();

			if (et == 0) {
				sendVideoRequestResult(true);
			} else {
				long now = System.currentTimeMillis() / 1000;
				long time_out = et - now;
				if (time_out <= 0) {
					sendVideoRequestResult(true);
				} else {
					sendVideoRequestResult(true, time_out * 1000);
				}
			}
		} else {

			// Network type "2" is treated as wifi and always downloads. Other networks download
			// only when g3 == 1; otherwise failure is reported and adsVideo is cleared, so
			// startVideo does nothing.
			if (LannoToDeviceInfo.getNetworkType(activity).equals("2")) {// wifi
				new Thread(new downThread(url, video_file)).start();
			} else {
				if (g3 != 1) {
				    LannoToLog.i("adslefee SDK", "The network is not WiFi,开发者设置非wifi不缓存广告");
					sendVideoRequestResult(false);
					adsVideo = null;
					return;
				}else{
					new Thread(new downThread(url, video_file)).start();
				}

			}
		}

		// Reports failure, tears down the player views and finishes the player activity. It
		// deletes the cached file on a background thread so an unplayable file is not reused by
		// the next request.
		adsVideo.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				LannoToLog.e("adslefee SDK", "视频 Can not play video");
				sendVideoRequestResult(false);
				isplay = false;
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				if (adsVideo != null) {
					adsVideo.setVisibility(View.GONE);
					adsVideo = null;
				}
				if (mediaPlayer != null) {
					mediaPlayer = null;
				}
				if (r_layout != null) {
					r_layout.setVisibility(View.GONE);
				}
				if (videoActivity != null&&!videoActivity.isFinishing()) {
					videoActivity.finish();
				}
				new Thread() {
					public void run() {
						File temp = new File(video_file);
						if (temp.exists()) {
							LannoToLog.i("adslefee SDK", "Delete local video is " + temp.delete());
						}
					}

				}.start();
				return true;// true---即onCompletion不再执行
			}
		});

		adsVideo.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Keeps the MediaPlayer for volume control. The first start launches the ticker,
				// reports the show, records the duration once (the -1 values mark it unset) and
				// sends the start and impression lists. Any later prepare just resumes.
				mediaPlayer = mp;
				LannoToLog.e("adslefee SDK", "视频 准备完成，直接播放");
				if (isVideoloadfinish && !isPausePlay) {
					adsVideo.start();// 开始播放视频

					mProgressBar.setMax(adsVideo.getDuration());

					TimeThread mTimeThread = new TimeThread();
					mTimeThread.start();

					sendVideoShowSucceed();
					mProgressBar.setVisibility(View.VISIBLE);
					isVideoloadfinish = false;
					// For example, getDuration 15400 gives VIDEO_TIME 15 and VIDEO_TIME_MS 15400.
					int duration = adsVideo.getDuration()/1000;
					if(VIDEO_TIME == -1){
						VIDEO_TIME = duration;//当前视频总时长						
					}
					if(VIDEO_TIME_MS == -1){
						VIDEO_TIME_MS = adsVideo.getDuration();//视频总时长MS
					}
					if(bean != null && bean.getV_start_list().size() > 0){
						 new LoadVideoUrlThread(bean.getV_start_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
					}
					new LoadUrlThread(bean.getImp_list(), configCenter.getUa()).start();
				} else {
					if (!adsVideo.isPlaying()) {
						adsVideo.start();
					}
				}
			}
		});

		adsVideo.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				LannoToLog.e("adslefee SDK", "视频 播放完成");
				player.stop();
				// Completion with more than 5 s left at the last tick ends playback early, and the
				// cached file is then deleted in the background.
				if (errorVideoAdTimer > 5000) {
					new Thread() {
						public void run() {
							File temp = new File(video_file);
							if (temp.exists()) {
								LannoToLog.i("adslefee SDK", "执行播放完成回调后，总时长-当前时长》5000 删除缓存,Delete local video is " + temp.delete());
							}
						}

					}.start();
				}
				isplay = false;
				closeBtn.setVisibility(View.GONE);
				mTextView_CountDown.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				adsVideo.setVisibility(View.GONE);
				adsVideo = null;
				mediaPlayer = null;
				sendVideoReward();
				
                // Completion reports the whole video as played: END_TIME is the total in seconds
                // and PLAY_LAST_FRAME is 1.
                END_TIME = VIDEO_TIME;
                PLAY_LAST_FRAME = 1;
				if(bean != null && bean.getV_complete_list().size() > 0){
					 new LoadVideoUrlThread(bean.getV_complete_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
					// After the completion list is sent, later clicks no longer send clk_list.
					isClick = false;
				}
				if (bannerView != null && isAdInfoFinish) {
					bannerView.setVisibility(View.VISIBLE);
					closeBtn_info.setVisibility(View.VISIBLE);
				} else {
					if (bean != null && bean.getV_close_list().size() > 0) {
						new LoadVideoUrlThread(bean.getV_close_list(), configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start();
					}
					sendVideoCloseed();
					videoActivity.finish();
				}
			}

		});
	}

	/**
	 * Polls once per second while isplay is true and posts message 1 only when not paused and the
	 * video is playing. Any exception, such as the player being cleared mid-loop, ends the thread
	 * quietly.
	 */
	public class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				while (isplay) {
					if (!isplay_pause) {
						Message msg = new Message();
						if(adsVideo.isPlaying()){
							msg.what = 1;
							mHandler.sendMessage(msg); // 给handler发送消息
						}
					}
					try {
						Thread.sleep(1000);// 线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Playback counters copied into every tracker send: seconds for begin, end and total, ms for
	 * the total, and 0/1 flags for first and last frame.
	 */
	public int BEGIN_TIME = 0;//开始时间，单位 s
	public int VIDEO_TIME = -1;// 当前视频总时长	单位s
	public int VIDEO_TIME_MS = -1;// 当前视频总时长	单位MS
	public int END_TIME = -1;//结束时间，单位s
	public int PLAY_FIRST_FRAME = 1;//是否播放首帧
	public int PLAY_LAST_FRAME = 0;//是否播放尾帧
	
	/**
	 * Handles the per-second tick: keeps the progress bar visible, decides skip-button visibility,
	 * updates progress and the countdown, and fires milestone trackers.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1 && adsVideo != null) {
				if(mProgressBar.getVisibility() == View.GONE){
					mProgressBar.setVisibility(View.VISIBLE);
				}
				
				if (adsVideo.getDuration() > 0) {
					// A skip delay within the video shows the close button once position + 1000
					// reaches it; for example, with skip 5000 the button appears at position 4100,
					// since 5100 >= 5000. The reward is sent when the button first appears. A zero
					// skip, or one longer than the video, keeps the close button hidden and the
					// countdown visible.
					if (bean.getV_skip() <= adsVideo.getDuration() && bean.getV_skip() != 0) {
						// 如果跳过时间小于视频时长
						if (bean.getV_skip() <= (adsVideo.getCurrentPosition() + 1000)) {
							// 如果视频播放的时间已经大于跳过视频的时间
							if (closeBtn.getVisibility() != View.VISIBLE) {
								closeBtn.setVisibility(View.VISIBLE);
								sendVideoReward();// 视频播放时间已经超过
												// 跳过时间，发送奖励通知
							}
						}
					} else {
						if (closeBtn.getVisibility() != View.GONE) {
							closeBtn.setVisibility(View.GONE);
						}
						if (mTextView_CountDown.getVisibility() != View.VISIBLE) {
							mTextView_CountDown.setVisibility(View.VISIBLE);
						}
					}
					if ((adsVideo.getDuration() - adsVideo.getCurrentPosition()) >= 0) {
						errorVideoAdTimer = adsVideo.getDuration() - adsVideo.getCurrentPosition();
						mProgressBar.setProgress(adsVideo.getCurrentPosition());
						

						// Whole seconds via integer division. For example, duration 15400 at
						// position 6200 gives remaining 9, duration 15 and progress 6.
						int remaining = (adsVideo.getDuration() - adsVideo.getCurrentPosition()) / 1000;
						int duration = adsVideo.getDuration() / 1000;
						mTextView_CountDown.setText(remaining + "");// 倒计时视频剩余时长
																	// 单位--秒
						int halfDuration = (int) (0.5*duration);// 视频时长的一半
						int quarterDuration = (int) (0.25*duration);// 视频时长的四分之一
						int trdquarterDuration = (int) (0.75*duration);// 视频时长的四分之三

						int duration_progress = duration-remaining;
						  // The 3 s and 5 s branches come first in the else-if chain, so they also
						  // fire any quartile that falls on 3 or 5. For example, a 12 s video's
						  // quarter fires here, and a 20 s video's quarter fires in the 5 s
						  // branch.
						  if(duration_progress == 3){//播放3s
							  if(halfDuration == 3 && bean != null && bean.getV_half_list().size() > 0 && !ishalf){//中点
								  new LoadVideoUrlThread(bean.getV_half_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								     ishalf = true;
							  }
							  if(quarterDuration == 3 && bean != null && bean.getV_quarter_list().size() > 0 && !isquarter){
								  new LoadVideoUrlThread(bean.getV_quarter_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  isquarter = true;
							  }
							  if(trdquarterDuration == 3 && bean != null && bean.getV_trdquarter_list().size() > 0 && !istrdquarter){
								  new LoadVideoUrlThread(bean.getV_trdquarter_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  istrdquarter = true;
							  }
							  if(bean != null && bean.getV_play3s_list().size() > 0 && !isPlay3){//播放3秒
								  new LoadVideoUrlThread(bean.getV_play3s_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  isPlay3 = true;
							  }
						  }else if(duration_progress == 5){//播放5s
							  if(halfDuration == 5 && bean != null && bean.getV_half_list().size() > 0 && !ishalf){//中点
								  new LoadVideoUrlThread(bean.getV_half_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								     ishalf = true;
							  }
							  if(quarterDuration == 5 && bean != null && bean.getV_quarter_list().size() > 0 && !isquarter){
								  new LoadVideoUrlThread(bean.getV_quarter_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  isquarter = true;
							  }
							  if(trdquarterDuration == 5 && bean != null && bean.getV_trdquarter_list().size() > 0 && !istrdquarter){
								  new LoadVideoUrlThread(bean.getV_trdquarter_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  istrdquarter = true;
							  }
							  if(bean != null && bean.getV_play5s_list().size() > 0 && !isPlay5){//播放5秒
								  new LoadVideoUrlThread(bean.getV_play5s_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  isPlay5 = true;
							  }
						  }else if(duration_progress == halfDuration){//播放到一半时
							  if(bean != null && bean.getV_half_list().size() > 0 && !ishalf){//中点
								  new LoadVideoUrlThread(bean.getV_half_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								     ishalf = true;
							  }
							  
						  }else if(duration_progress == quarterDuration){//播放到四分之一
							  if(bean != null && bean.getV_quarter_list().size() > 0 && !isquarter){
								  new LoadVideoUrlThread(bean.getV_quarter_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  isquarter = true;
							  }
							  
						  } else if(duration_progress == trdquarterDuration){//播放四分之三
							  if(bean != null && bean.getV_trdquarter_list().size() > 0 && !istrdquarter){
								  new LoadVideoUrlThread(bean.getV_trdquarter_list(),configCenter.getUa(), VIDEO_TIME, BEGIN_TIME, END_TIME, PLAY_FIRST_FRAME, PLAY_LAST_FRAME, TYPE, P_DURATION, P_RATE).start(); 
								  istrdquarter = true;
							  }
						  }
					}

				} else {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Fills the click URL's macros, sends click trackers once, then tries the deep link if there
	 * is one, or else opens the URL by its ctype.
	 */
	public void webviewclick(String url) {
		if (this.activity == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			LannoToLog.e("adslefee SDK", "插屏点击后的url为空");
			return;
		}
		LannoToLog.e("点击替换前 == "+ url);
		long bc_time = System.currentTimeMillis();// 点击时间戳，精确到毫秒
		long bc_time_s = bc_time / 1000;// 点击时间戳，精确到秒

		// No placeholder occurs inside another (for example, "__DOWN_X__" does not match within
		// "__AD_DOWN_X__"), so the order of these replacements does not matter.
		url = url.replaceAll("__BC_TIME__", String.valueOf(bc_time));
		url = url.replaceAll("__BC_TIME_S__", String.valueOf(bc_time_s));

		// 坐标描述
		url = url.replaceAll("__DOWN_X__", String.valueOf(ad_down_x));
		url = url.replaceAll("__DOWN_Y__", String.valueOf(ad_down_y));
		url = url.replaceAll("__UP_X__", String.valueOf(ad_up_x));
		url = url.replaceAll("__UP_Y__", String.valueOf(ad_up_y));

		url = url.replaceAll("__AD_DOWN_X__", String.valueOf(pm_down_x));
		url = url.replaceAll("__AD_DOWN_Y__", String.valueOf(pm_down_y));
		url = url.replaceAll("__AD_UP_X__", String.valueOf(pm_up_x));
		url = url.replaceAll("__AD_UP_Y__", String.valueOf(pm_up_y));

		url = url.replaceAll("__DP_DOWN_X__", String.valueOf(DP_DOWN_X));
		url = url.replaceAll("__DP_DOWN_Y__", String.valueOf(DP_DOWN_Y));
		url = url.replaceAll("__DP_UP_X__", String.valueOf(DP_UP_X));
		url = url.replaceAll("__DP_UP_Y__", String.valueOf(DP_UP_Y));

		// Same size calculation as the portrait layout, stored in px and in dip for the macros and
		// trackers.
		int width = Integer.parseInt(LannoToDeviceInfo.getScreenWidth(activity));;
		double h = bean.getV_h() == 0 ? Integer.parseInt(LannoToDeviceInfo.getScreenHeight(activity)) : bean.getV_h();
		double w = bean.getV_w() == 0 ? width : bean.getV_w();
		int height = (int) (width * (h / w));
		
		BC_WIDTH = width;
		BC_HEIGHT = height;
		DP_WIDTH = LannoToScreenCalc.px2dip(activity, width);
		DP_HEIGHT = LannoToScreenCalc.px2dip(activity, height);
		
		url = url.replaceAll("__DP_WIDTH__", String.valueOf(DP_WIDTH));
		url = url.replaceAll("__DP_HEIGHT__", String.valueOf(DP_HEIGHT));
		LannoToLog.e("点击替换后 == "+ url);
		if (bean != null && bean.getClk_list().size() > 0 && isClick) {
			new LoadUrlThread(bean.getClk_list(), configCenter.getUa(),ad_up_x,ad_up_y,ad_down_x,ad_down_y,pm_up_x,pm_up_y,pm_down_x,pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT).start();
			isClick = false;
		}

		// With a deep link, the dpt list is sent while isSendDp is still true. Then dps is sent on
		// a resolvable intent and dpf on failure; either one clears isSendDp.
		if (!TextUtils.isEmpty(bean.getDl())) {// 如果是直接起activity
			if (bean != null && bean.getDpt().size() > 0) {
				if (isSendDp) {
					new LoadUrlThread(bean.getDpt(), configCenter.getUa(),ad_up_x,ad_up_y,ad_down_x,ad_down_y,pm_up_x,pm_up_y,pm_down_x,pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT).start();
				}
			}
		}
		try {
			// Without a deep link, openCtypeView counts the click itself; with one, the click is
			// counted here first, so the fallback calls pass false to avoid counting it twice.
			if (TextUtils.isEmpty(bean.getDl())) {
				openCtypeView(url,true);
				return;
			}
			sendClickCount();
			PackageManager packageManager = activity.getPackageManager();
			Uri uri = Uri.parse(bean.getDl());
			Intent anotherAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			List<ResolveInfo> list = packageManager.queryIntentActivities(anotherAppIntent, 0);
			if (!list.isEmpty() && list != null) {
				activity.startActivity(anotherAppIntent);
				if (bean != null && bean.getDps().size() > 0) {
					if (isSendDp) {
						new LoadUrlThread(bean.getDps(), configCenter.getUa(),ad_up_x,ad_up_y,ad_down_x,ad_down_y,pm_up_x,pm_up_y,pm_down_x,pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT).start();
						isSendDp = false;
					}
				}
				return;
			} else {
				if (bean != null && bean.getDpf().size() > 0) {
					if (isSendDp) {
						new LoadUrlThread(bean.getDpf(), configCenter.getUa(),ad_up_x,ad_up_y,ad_down_x,ad_down_y,pm_up_x,pm_up_y,pm_down_x,pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT).start();
						isSendDp = false;
					}
				}
				openCtypeView(url,false);
			}
		} catch (Exception e) {
			if (bean != null && bean.getDpf().size() > 0) {
				if (isSendDp) {
					new LoadUrlThread(bean.getDpf(), configCenter.getUa(),ad_up_x,ad_up_y,ad_down_x,ad_down_y,pm_up_x,pm_up_y,pm_down_x,pm_down_y,DP_WIDTH,DP_HEIGHT,DP_DOWN_X,DP_DOWN_Y,DP_UP_X,DP_UP_Y,BC_WIDTH,BC_HEIGHT).start();
					isSendDp = false;
				}
			}
			openCtypeView(url,false);
		}

	}

	
	public void openCtypeView(final String url, boolean isallsendClick) {// 拼装url
																// 打开浏览器，地图等。
		if (bean != null && bean.getCtype() == 4) {// 发短信
			if (isallsendClick) {
				sendClickCount();
			}
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad send sms error ", e);
			}
		} else if (bean != null && bean.getCtype() == 8) {// 8 视频播放

			if (isallsendClick) {
				sendClickCount();
			}

			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad video error ", e);
			}

		} else if (bean != null && bean.getCtype() == 7) {// 7 audio
			if (isallsendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad audio error ", e);
			}
		} else if (bean != null && bean.getCtype() == 6) {// 打开浏览器 6
			if (isallsendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// Targets the stock browser package first; if that throws, a generic view intent
				// lets any handler open the URL.
				intent.setPackage("com.android.browser");
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't map:" + e);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}

		} else if (bean != null && bean.getCtype() == 5) {// 5 打开邮件
			if (isallsendClick) {
				sendClickCount();
			}
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't mail:" + e);
			}
		} else if (bean != null && bean.getCtype() == 3) {// 3拨打电话
			if (isallsendClick) {
				sendClickCount();
			}
			try {
				// ACTION_CALL needs the CALL_PHONE permission; a refusal surfaces as an exception
				// and is only logged.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				activity.startActivity(callIntent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't tel:" + e);
			}
		} else if (bean != null && bean.getCtype() == 2) { // 2 下载apk
			if (isallsendClick) {
				sendClickCount();
			}
			try {
				LannoToUtilTool.downloadAPK(0, url, "", activity, bean.getPkg(), bean.getInstall_list(), bean.getRun_list(), bean.getDown_list(), null, bean.getDldb(), bean.getDlde(), bean.getInsb(), bean.getInse());
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't download:" + e);
			}
		} else if (bean != null && bean.getCtype() == 1) { // 网页 1-浏览器浏览
			if (isallsendClick) {
				sendClickCount();
			}
			try {
					
				// op == 1 opens the in-app web view. The adapter is registered in the singleton
				// map under its toString() value, and that key goes in the bundle so the web view
				// can find this adapter.
				if (bean.getOp() == 1) {
					LannoToSendClickSingleton sendClickSingleton = LannoToSendClickSingleton.getadslefeeSendClickSingleton();
					String sendClickKey = this.toString();
					Intent intent = new Intent(activity, LannoToWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", url);
					sendClickSingleton.getAdapterMap().put(sendClickKey, this);
					bundle.putString("sendClickSingleton", sendClickKey);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					activity.startActivity(browserIntent);
				}
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't browser:" + e);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
		}
	}

	private void sendClickCount() {
		sendVideoClickCount();
	};

	// 广告缓存清理
	@Override
	public void clearCache() {
		LannoToLog.e("adslefee SDK", "video s2s clearCache");
		// Drops the reference to the info WebView before the superclass clears its own state.
		if (bannerView != null) {
			bannerView = null;
		}
		super.clearCache();
	}

	private class webViewClient extends WebViewClient {

		// 只有点击过广告info后才处理跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation inside the info page is blocked. It counts as a click only after
			// the user has touched the page, and it is reported as a full play.
			LannoToLog.e("adslefee SDK", "lannoto video info shouldOverrideUrlLoading  " + url);
			P_DURATION = VIDEO_TIME_MS;
			P_RATE = "100%";
			if (isClickBanner) {
				webviewclick(url);
			}

			return true;

		}

		// 加载完成

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LannoToLog.e("视频广告adinfo 加载完成");

			isAdInfoFinish = true;
		}

	}
	@Override
	public String getReqScreenDirection() {
		return ScreenDirectio;
	}
	

	
	// 按修改时间从新到旧排序
	class FileComparator2 implements Comparator<File> {
		@Override
		public int compare(File file1, File file2) {
			// Newest first, so after sorting the last element is the oldest file.
			return Long.compare(file2.lastModified(), file1.lastModified());
		}
	}

	/**
	 * Called after each finished download. When the folder holds more than 50 entries, it removes
	 * the single oldest; for example, 51 files drop to 50.
	 */
	public void deleteCache() {
		File directory;
		// 缓存超过五十个时删除最早的一个
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// 适配安卓10
			directory = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/lannoto_video/");
		} else {
			directory = new File(Environment.getExternalStorageDirectory(), "/lannoto_video/");
		}
		if (!directory.exists()) {// 判断文件目录是否存在
			directory.mkdir();
		} else {
			File[] files = directory.listFiles();
			int video_number = files.length;// 统计广告视频缓存个数
			LannoToLog.e("视频缓存个数 == " + video_number);
			if (video_number > 50) {
				List<File> fileList = new ArrayList<File>();
				for (int i = 0; i < files.length; i++) {
					fileList.add(files[i]);
				}
				// 对文件进行排序
				Collections.sort(fileList, new FileComparator2());

				File file_last = fileList.get(fileList.size() - 1);
				LannoToLog.e("删除最早的视频缓存  == " + file_last.delete());
			}
		}
	}

	/**
	 * Downloads and decodes an image, saves it as a PNG in the icon folder and returns it. Any
	 * failure, including undecodable data, which makes compress throw, returns null.
	 */
	public Bitmap getBitmapFromUrl(String url, String filename) {
		try {
			URL iconUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();
			InputStream is = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(is);

			File directory = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// 适配安卓10
				directory = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/lannoto_video_icon/");
			} else {
				directory = new File(Environment.getExternalStorageDirectory(), "/lannoto_video_icon/");
			}
			directory.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(directory, filename))) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			is.close();
			conn.disconnect();
			LannoToLog.i("adslefee SDK", "splashAD load img ok");
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			LannoToLog.e("adslefee SDK", "splashAD network resource failed");
			e.printStackTrace();
		}

		return null;
	} 
	private void loadImage(final String url,  final ImageView imageView) {
        // The loader may return a cached drawable at once; otherwise the callback sets the image
        // when loading finishes.
        Drawable cachedImage = this.asyncImageLoader.loadDrawable(url, new LannoToAsyncImageLoader.ImageCallback() {
            public void imageLoaded(Drawable imageDrawable) {
                imageView.setImageDrawable(imageDrawable);
            }
        });
        // Set bitmap if it was accessed
        if (cachedImage != null) {
            imageView.setImageDrawable(cachedImage);
        }
    }

	/**
	 * Loads each volume icon once from the classpath or the assets. Per the comments, voice_off is
	 * shown while sound is on and voice_on while muted, and each failure is only logged.
	 */
	public void initYinLiangBitMap() {
		try {
			if (volume_bitmap_off == null) {// 非静音状态
				InputStream ims = getClass().getResourceAsStream("/com/lannoto/assets/voice_off.png");
				if (ims == null) {
					ims = LannoToUtilTool.getAssetsImage(activity, "voice_off.png");
				}
				volume_bitmap_off = new BitmapDrawable(ims);
				ims.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (volume_bitmap_on == null) {// 静音状态
				InputStream ims = getClass().getResourceAsStream("/com/lannoto/assets/voice_on.png");
				if (ims == null) {
					ims = LannoToUtilTool.getAssetsImage(activity, "voice_on.png");
				}
				volume_bitmap_on = new BitmapDrawable(ims);
				ims.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	   /**
	    * Downloads one video on its own thread and reports through the config handler; failure is
	    * reported as soon as the handler is found missing.
	    */
	   class downThread implements Runnable {
	        Handler handler;
	        String url = "";
	        String video_file = "";
	        downThread (String under_url,String down_file){
	        	url = under_url;
	        	video_file = down_file;
	        	handler = adsLeFeeConfigInterface.getHandler();
                if (handler == null) {
                    sendVideoRequestResult(false);
                    LannoToLog.e("adslefee SDK", "LeFeeAdsVideoAdapter ad handler is null");
                }
	      
	        }
	        public long remainingSeconds;
	        public void run() {
	            LannoToLog.d("adslefee SDK", "lefee video 开始下载");
	            // Writes to ".tmp" and renames it on the handler thread only after success, so
	            // video_file exists only when complete; that file's existence is what
	            // displayPublicVideo checks for a cache hit.
	            if(download(url, video_file+".tmp")){
	            	LannoToLog.d("adslefee SDK", "lefee video 下载完成");
	                handler.post(new Runnable() {
	                    public void run() {
	                    	new File(video_file+".tmp").renameTo(new File(video_file));	
	                    	// Prunes the cache, then reports ready using the same expiry
	                    	// arithmetic as the cache-hit path.
	                    	deleteCache();
	                        long et = bean.getEt();
	             
	                        if(et == 0){
	                        	sendVideoRequestResult(true);
	                        }else{
	                        	long now = System.currentTimeMillis()/1000;
	                        	remainingSeconds = et - now;
	                        	if(remainingSeconds <= 0){
	                        		sendVideoRequestResult(true);
	                        	}else{
	                        		sendVideoRequestResult(true, remainingSeconds*1000);
	                        	}
	                        }
	                    }
	                });
	            } else {
	            	LannoToLog.d("adslefee SDK", "lefee video 下载失败");
	                // On failure, reports the failure and deletes the partial file on a background
	                // thread.
	                handler.post(new Runnable() {
	                    public void run() {
	                    	sendVideoRequestResult(false);     
	                    	new Thread() {
	        					public void run() {
	        						File temp = new File(video_file +".tmp");
	        						if (temp.exists()) {
	        							LannoToLog.i("adslefee SDK", "Delete local video is " + temp.delete());
	        						}
	        					}
	        				}.start();
	                    }
	                });
	            }
	        }
	    }

}
