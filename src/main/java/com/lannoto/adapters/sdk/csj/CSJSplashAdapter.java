/*
 * Loads and shows a splash ad through TTAdSdk on behalf of the splash core. handle resolves the
 * config interface, activity, config center and splash core through weak references, starts the
 * splash timer, reads CodeId from the ration key and requests a splash ad with 4500 passed as the
 * load timeout argument. When rendering succeeds, the ad's view is shown in the config center's
 * view and a listener forwards show, click and close events. sendResult, sendPlayEnd and
 * sendErrorPlayEnd share adslefeeCoreListener, and each sets it to null to stop later reports.
 */
package com.lannoto.adapters.sdk.csj;

import android.app.Activity;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.splash.LannoToSplashCore;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScreenCalc;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CSJSplashAdapter extends LannoToAdapter {


	private Activity activity;
	private LannoToSplashCore core;
	private LannoToConfigInterface adslefeeConfigInterface;
	/**
	 * Set once the first result has gone out, so later sendResult calls are ignored; after a
	 * success the listener stays set so sendPlayEnd can still call playEnd.
	 */
	private boolean isSend = false;
	private LannoToConfigCenter configCenter;

	public CSJSplashAdapter(LannoToConfigInterface adslefeeconfigInterface,
							LannoToRation ration) {
		super(adslefeeconfigInterface, ration);
	}

	@Override
	public void handle() {
		LannoToLog.d("adslefee SDK", "csj splash handle");

		try {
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
			// The core is needed later to count clicks on the shown ad.
			core = adslefeesplashCoreReference.get();
			if(core == null){
				return;
			}
			startSplashTimer();
			
			JSONObject json = new JSONObject(getRation().key);
			// AppId and AppName are read only so that a key missing either of them throws and
			// fails the request through the catch.
			json.getString("AppId");
			String splashId = json.getString("CodeId");
			json.getString("AppName");

			TTAdNative mTTAdNative =TTAdSdk.getAdManager().createAdNative(activity);
			// 请求开屏广告
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(splashId)
					.setImageAcceptedSize(1080, 1920)
					.setExpressViewAcceptedSize(LannoToScreenCalc.px2dip(activity,1080.0F),LannoToScreenCalc.px2dip(activity,1920.0F))
					.setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
					.build();
			mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
				@Override
				public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
					if (csjSplashAd != null){
						if (csjSplashAd.getSplashView() != null) {
							// When the config center has no view, this branch only logs.
							if (configCenter.getView() != null) {
								//展示开屏广告
								csjSplashAd.showSplashView(configCenter.getView());
							}else {
								LannoToLog.e("adslefee SDK", "csj splash   configCenter.getView() == null");
							}
						} else {
							LannoToLog.e("adslefee SDK", "csj splash  view == null");
							sendResult(false);
						}
						// The listener is attached whenever the ad object exists, including the
						// branch that has already reported failure.
						csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
							@Override
							public void onSplashAdShow(CSJSplashAd csjSplashAd) {
								sendResult(true);
								LannoToLog.d_developer("adslefee SDK", "csj splash onAdPresent");
							}

							@Override
							public void onSplashAdClick(CSJSplashAd csjSplashAd) {
								LannoToLog.d_developer("adslefee SDK", "csj splash onADClicked");

								// Clicks are counted on the core with the ration and ad count,
								// since click() returns null.
								core.countClick(getRibAdcout(), getRation());
							}

							@Override
							public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
								LannoToLog.d_developer("adslefee SDK", "csj splash onADDismissed");
								// Closing the ad ends playback through playEnd, which also stops
								// the timer.
								sendPlayEnd();
							}
						});
					} else {
						sendResult(false);
					}

				}

				@Override
				public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
					sendResult(false);
				}

				@Override
				public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
				}

				@Override
				public void onSplashLoadFail(CSJAdError csjAdError) {
					LannoToLog.e("adslefee SDK", "csj splash onNoAD " + csjAdError.getCode()+"  "+csjAdError.getMsg());
					sendResult(false);
				}
			},4500);

		} catch (Exception e) {
			LannoToLog.e("adslefee SDK", "csj splash err" + e);
			sendResult(false);
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		LannoToLog.e("adslefee SDK", "csj splash Time out");
		// A timeout is reported as an error play end, not through sendResult, so isSend does not
		// affect it.
		sendErrorPlayEnd();
	}

	@Override
	public LannoToRation click() {
		return null;
	}

	@Override
	public void clearCache() {
		super.clearCache();
	}

	@Override
	public void finish() {
		LannoToLog.d("adslefee SDK", "csj splash finish");
	}

	/**
	 * Stops the timer and sends at most one result. Failure also sets the listener to null;
	 * success keeps it so the later close can call playEnd.
	 */
	public void sendResult(boolean isSuccess) {
		shoutdownTimer();
		if (adslefeeCoreListener != null) {
			if (!isSend) {
				if (isSuccess) {
					adslefeeCoreListener.requestAdSuccess(null, LannoToAdapterFactory.NWID_CSJ);
				} else {
					adslefeeCoreListener.requestAdFailSplash(null, getRation().nwid, getRibAdcout());
					adslefeeCoreListener = null;
				}
				isSend = true;
			}
		}
	}

	/**
	 * Calls playEnd once, then sets the listener to null so later events are not reported.
	 */
	public void sendPlayEnd() {
		shoutdownTimer();
		if (adslefeeCoreListener != null) {
			adslefeeCoreListener.playEnd();
			adslefeeCoreListener = null;
		}
	}

	/**
	 * An exception thrown by the listener is only logged, and the listener is set to null either
	 * way.
	 */
	public void sendErrorPlayEnd() {
		try {
			if (adslefeeCoreListener != null) {
				adslefeeCoreListener.ErrorPlayEnd(getRation().nwid, getRibAdcout());
			}
		} catch (Exception e) {
			LannoToLog.e("adslefee SDK", "csj splash " + e.getMessage());
		}
		adslefeeCoreListener = null;
	}
}
