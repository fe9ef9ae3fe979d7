/*
 * Loads one banner ad through TTAdSdk and reports the outcome to the adapter's core listener.
 * handle first resolves the config interface, activity and config center through weak references,
 * then reads CodeId from the ration key JSON and starts the timer. It then adds an empty container
 * sized to the screen width to the host and requests the ad. The load callback renders the first
 * ad, and the render callback puts the ad's view into the container. Every outcome (load error,
 * empty list, render result, exception or timeout) goes through sendResult, and clearCache empties
 * the container and destroys the ad.
 */
package com.lannoto.adapters.sdk.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScreenCalc;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.lefee.ireader.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class CSJBannerAdapter extends LannoToAdapter {
	
	/**
	 * The ad taken from the last successful load; clearCache destroys it and sets it to null.
	 */
	private TTNativeExpressAd mTTAd;
	private TTAdNative mTTAdNative;
	private LannoToConfigInterface adslefeeConfigInterface;
	private LannoToConfigCenter configCenter;
	/**
	 * Container that is added to the host before the request is sent; the rendered ad view goes
	 * inside it, and it is the ViewGroup passed with every result.
	 */
	private RelativeLayout adViewrelativeLayout;
	private Activity activity;


	public CSJBannerAdapter(LannoToConfigInterface adslefeeConfigInterface,
							LannoToRation ration) {
		super(adslefeeConfigInterface, ration);
	}
	

	@Override
	public void handle() {
		LannoToLog.e("csj banner handle");

		// If any of these lookups gives null, handle returns without starting the timer and
		// without sending a result.
		adslefeeConfigInterface = adslefeeConfigInterfaceReference.get();
		if(adslefeeConfigInterface == null){
			return;
		}
		WeakReference<Activity> weakReference = adslefeeConfigInterface.getActivityReference();
		if(weakReference == null){
			return;
		}
		activity = weakReference.get();
		if(activity == null){
			return;
		}
		configCenter = adslefeeConfigInterface.getadslefeeConfigCenter();
		if(configCenter == null){
			return;
		}
		
		try {
			JSONObject json = new JSONObject(getRation().key);
			// The AppId value is unused, but reading it makes a key without AppId throw, and the
			// catch turns that into a failed result.
			json.getString("AppId");

			String bannerId = json.getString("CodeId");

			// The timer starts before the layout and the request, so requestTimeOut can still
			// report failure if the SDK never calls back.
			startTimer();

			int[] screens = LannoToScreenCalc.getWidthAndHeight(activity);
			int width = screens[0];
			double wh = 0.156;
			// Height is width times 0.156, rounded to the nearest pixel: a 1080 px wide screen
			// gives 1080*0.156 = 168.48, plus 0.5 = 168.98, cast to 168 px. sendResult uses the
			// same formula for the size it reports.
			int height = (int) (width * wh+0.5);
			// The express view size is given in dp, so both pixel sizes are converted first.
			int dpWidth = ScreenUtils.pxToDp(width);
			int dpHeight = ScreenUtils.pxToDp(height);
			LannoToScreenCalc.getDensity(activity);
			
			adViewrelativeLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(width, height);
			bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adslefeeConfigInterface.addLeFeeView(adViewrelativeLayout, bannerParam);
			TTAdManager ttAdManager = TTAdSdk.getAdManager();
			ttAdManager.requestPermissionIfNecessary(activity);
			mTTAdNative= ttAdManager.createAdNative(activity);
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(bannerId) //广告位id
					.setSupportDeepLink(true)
					.setAdCount(1) //请求广告数量为1
					.setExpressViewAcceptedSize(dpWidth,dpHeight) //期望模板广告view的size,单位dp
					.setImageAcceptedSize(640,100 )//这个参数设置即可，不影响模板广告的size
					.build();

			//请求广告，对请求回调的广告作渲染处理
			mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
				@Override
				public void onError(int code, String message) {
					LannoToLog.e("adslefee SDK", "csj fail code:" + code+"  "+message);
					sendResult(false, adViewrelativeLayout);
				}

				@Override
				public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
					if (ads == null || ads.size() == 0){
						LannoToLog.e("adslefee SDK", "csj onBannerAdLoad ads == null");
						sendResult(false, adViewrelativeLayout);return;
					}
					// The slot asks for one ad, so only the first entry is used.
					mTTAd = ads.get(0);
					// The render outcome reaches onRenderSuccess or onRenderFail in the
					// interaction listener set below.
					mTTAd.render();
					LannoToLog.e("adslefee SDK", "csj onNativeExpressAdLoad");

					mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
						@Override
						public void onSelected(int position, String value, boolean enforce) {//用户选择不喜欢原因后，移除广告展示
							// Picking a dislike reason removes the host's banner view; no result
							// is sent from here.
							if (adslefeeConfigInterface != null) {
								adslefeeConfigInterface.removeLeFeeView();
							}
						}
						@Override
						public void onCancel() {}
						@Override
						public void onShow() {}
					});
					mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
						@Override
						public void onAdClicked(View view, int type) {

						}
						@Override
						public void onAdShow(View view, int type) {
							LannoToLog.e("adslefee SDK", "csj banner onAdShow");
						}

						@Override
						public void onRenderSuccess(View view, float width, float height) {
							LannoToLog.e("adslefee SDK", "csj banner onRenderSuccess ");
							if (adViewrelativeLayout != null && view != null) {
								// The rendered view is added before success is reported, so the
								// listener receives a filled container.
								adViewrelativeLayout.addView(view);
								sendResult(true, adViewrelativeLayout);
							} else {
								sendResult(false, adViewrelativeLayout);
							}
						}
						@Override
						public void onRenderFail(View view, String msg, int code) {
							LannoToLog.e("adslefee SDK", "csj banner onRenderFail msg " + msg+"  code "+code);
							sendResult(false, adViewrelativeLayout);
						}
					});

				}
			});

		} catch (Exception e) {
			LannoToLog.e("adslefee SDK", "csj fail error:" + e.getMessage());
			// If the exception happened before the container was created, the failure carries a
			// null group.
			sendResult(false, adViewrelativeLayout);
		}
	}
	
	
	/**
	 * Reports failure after the base timeout handling; if a result was already sent, the listener
	 * is null and nothing more goes out.
	 */
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		LannoToLog.e("adslefee SDK", "csj banner  requestTimeOut");
		sendResult(false, adViewrelativeLayout);
	}


	@Override
	public LannoToRation click() {
		// Returns the ration so the caller can count the click against this network entry.
		return getRation();
	}


	@Override
	public void finish() {
		LannoToLog.d("adslefee SDK", "csj banner  finish");
	}
	
	@Override
	public void clearCache() {
		// Once the container is null, a later onRenderSuccess takes its failure branch.
		if (adViewrelativeLayout != null){
			adViewrelativeLayout.removeAllViews();
			adViewrelativeLayout = null;
		}
		if(null != mTTAd){
			mTTAd.destroy();
			mTTAd = null;
		}
		super.clearCache();
	}

	/**
	 * Stops the timer, then drops the result if the activity is gone or finishing; otherwise it
	 * reports failure, or success with the computed width and height. Setting the listener to null
	 * afterwards means only the first result is delivered, for example a timeout after a render is
	 * ignored.
	 */
	private void sendResult(boolean isSuccess, ViewGroup adViewGroup) {
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) return;
		if (adslefeeCoreListener != null) {
			if (!isSuccess) {
				adslefeeCoreListener.requestAdFail(adViewGroup);
			} else {
				int[] screens = LannoToScreenCalc.getWidthAndHeight(activity);
				int width = screens[0];
				double wh = 0.156;
				int height = (int) (width * wh+0.5);

				adslefeeCoreListener.requestAdSuccess(adViewGroup, LannoToAdapterFactory.NWID_CSJ, width, height);
			}
			adslefeeCoreListener = null;
		}
	}
}
