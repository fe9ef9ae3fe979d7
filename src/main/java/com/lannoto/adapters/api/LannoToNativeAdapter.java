/*
 * Requests native ads from a server API, turns each returned ad into a LannoToNativeAdInfo with
 * its own listener, and then handles impression and click reporting for those ads. handle() checks
 * its dependencies, starts a timeout timer and runs RequestAdRunnable on the scheduler. That
 * runnable posts the request JSON, parses the "data.ads" array and reports through sendResult,
 * which delivers a single success or failure to the core listener, whichever of the response or
 * requestTimeOut comes first. On attach, AdapterListener fires impressions once and records touch
 * coordinates; a click goes through webviewclick, which fills URL macros, fires tracking lists,
 * tries a deep link and otherwise dispatches on the creative type in openCtypeView. The activity
 * and config center cached by handle() are read by every later step, so handle() must run before
 * any ad is shown or clicked.
 */
package com.lannoto.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lannoto.adview.LannoToWebView;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.LannoToSendClickSingleton;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.count.LannoToCount;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToNativeImagesBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.natives.LannoToNativeAdInfo;
import com.lannoto.natives.controller.LannoToNativeAdapterCountListeneParent;
import com.lannoto.natives.listener.LannoToNativeAdapterListener;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToUtilTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state such as info_list_n, info_n, the send-once flags and the timer comes from
 * LannoToSuperAdapter; this class fills and reads it.
 */
public class LannoToNativeAdapter extends LannoToSuperAdapter {
	/**
	 * Set in handle(). Until then it is null, and sendResult and webviewclick return early.
	 */
	private Activity activity;
	/**
	 * Taken from getRibAdcout() in handle() and passed to every result callback and to each ad's
	 * listener.
	 */
	private LannoToCount count;
	private LannoToConfigInterface adsLeFeeConfigInterface;
	private LannoToConfigCenter configCenter;
	/**
	 * Bound to the main looper so RequestGDTRunnable can start its download on the main thread
	 * after its network call on a background thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	public LannoToNativeAdapter(LannoToConfigInterface adsLeFeeConfigInterface,
			LannoToRation ration) {
		super(adsLeFeeConfigInterface, ration);
	}

	/**
	 * Produces no ration. Per-ad clicks go through the click listener set in
	 * AdapterListener.onAttachAdView.
	 */
	@Override
	public LannoToRation click() {
		return null;
	}

	@Override
	public void finish() {

	}

	/**
	 * Each guard returns without calling sendResult, so when a dependency is gone no result is
	 * reported and the timer is never started. The activity and config center are kept in fields
	 * because the request runnable and the click handling read them later.
	 */
	@Override
	public void handle(int lannoToAdPlayType) {
		LannoToLog.d("adslefee SDK", "LannoToNativeAdapter API handle "+lannoToAdPlayType);
		adsLeFeeConfigInterface = adslefeeConfigInterfaceReference.get();
		if (adsLeFeeConfigInterface == null)
			return;
		WeakReference<Activity> activityReference = adsLeFeeConfigInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		activity = activityReference.get();
		if (activity == null)
			return;
		LannoToScheduledExecutorService scheduler = adsLeFeeConfigInterface.getScheduler();
		if (scheduler == null)
			return;
		configCenter = adsLeFeeConfigInterface.getadslefeeConfigCenter();
		if (configCenter == null)
			return;
		count = getRibAdcout();
		// The timer starts before scheduling, so a request that never finishes ends in
		// requestTimeOut, which reports failure.
		startTimer();
		// A true return is treated as a shut-down scheduler: the request never runs, so failure is
		// reported at once. sendResult also stops the timer just started.
		if (scheduler.schedule(new RequestAdRunnable(), 0, TimeUnit.SECONDS)) {
			LannoToLog.e("adslefee SDK", "isShutdown == true");
			sendResult(false,count);
		}
	}
	/**
	 * Runs on the scheduler's thread. It builds the request with reqJosn, posts it to the ration's
	 * rurl and parses the reply. Anything not caught per field, such as an unparsable body or a
	 * missing "data", "ads", "mt" or "creative" object, reaches the outer catch and fails the
	 * whole request, discarding ads already parsed.
	 */
	class RequestAdRunnable implements Runnable{

		@Override
		public void run() {
			String reqstr = "";
			try {
				reqstr = reqJosn(configCenter, activity);
				LannoToLog.i("adslefee SDK", "lefee ad req url == " + getRation().rurl);
				LannoToLog.i("adslefee SDK", "Lefee ad req json == " + reqstr);
				LannoToNetWorkHelper helper = new LannoToNetWorkHelper(
						12 * 1000);
				String result = helper.SendRequestAPI(
						getRation().rurl, reqstr);
				// The list is recreated before parsing so ads from an earlier request are not
				// delivered again; info_n is reassigned for each ad.
				info_list_n = new ArrayList<LannoToNativeAdInfo>();
				LannoToLog.i("adslefee SDK", "lefee ad content == " + result);
				JSONObject jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.getJSONObject("data");
				JSONArray jsonArray = data.getJSONArray("ads");
				// Gathers each adid followed by a comma, e.g. ads "a1" and "a2" give "a1,a2,". An
				// ad without adid adds an empty entry, e.g. "a1,,".
				String req_issued_adid = "";
				for(int i=0; i<jsonArray.length();i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					info_n = new LannoToNativeAdInfo();
					String adid = "";
					try{
						// Each optional field is read in its own try, so a missing or mistyped
						// value keeps its default ("" or 0) and parsing goes on.
						adid = obj.getString("adid");
					}catch(Exception e){
						
					}
					String relationTarget= "";
					try{
						// Read from the top-level data object, not from the ad, so every ad in one
						// response gets the same value.
						relationTarget = data.getString("relationTarget");
					}catch(Exception e){
						
					}
					req_issued_adid+=adid+",";
					// mt here, and creative below, are read without a guard, so an ad lacking
					// either aborts the whole response.
					JSONObject mt = obj.getJSONObject("mt");
					int ctype = 0;
					try{
						ctype = mt.getInt("ctype");
					}catch(Exception e){
						
					}
					int op = 0;
					try{
						op = mt.getInt("op");
					}catch(Exception e){
						
					}
					JSONObject creative = mt.getJSONObject("creative");
					String title = "";
					try{
						title = creative.getString("title");
					}catch(Exception e){
						
					}
					info_n.setTitle(title);
					String descripition = "";
					try{
					    descripition = creative.getString("description");
					}catch(Exception e){
						
					}
					info_n.setDescripition(descripition);
					// Stays null when the creative has no icon; the reads below then throw inside
					// their own try blocks and leave url, width and height as "".
					JSONObject icon = null;
					try{
						icon = creative.getJSONObject("icon");										
					}catch(Exception e){
						
					}
					String icon_url = "";
					try{
						icon_url = icon.getString("url");
					}catch(Exception e){
						
					}
					info_n.setIcon_url(icon_url);
					String icon_width = "";
					try{
						// Width and height are read as ints and stored as strings; absent values
						// stay "".
						icon_width = String.valueOf(icon.getInt("w"));
					}catch(Exception e){
						
					}
					String icon_height = "";
					try{
						icon_height = String.valueOf(icon.getInt("h"));
					}catch(Exception e){
						
					}
					info_n.setIcon_width(icon_width);
					info_n.setIcon_height(icon_height);
					//多图数组
					try{
						// An image without "url" throws out of this loop, so setImg_list is
						// skipped for that ad. A missing w or h only leaves that one field unset.
						JSONArray images = creative.getJSONArray("images");
						ArrayList<LannoToNativeImagesBean> imagesList = new ArrayList<LannoToNativeImagesBean>();
						for(int j=0; j<images.length(); j++){
							JSONObject imgsObject = images.getJSONObject(j);
							LannoToNativeImagesBean imgsbean = new LannoToNativeImagesBean();
							imgsbean.setImage_url(imgsObject.getString("url"));
							try{
								imgsbean.setImage_width(String.valueOf(imgsObject.getInt("w")));
							}catch(Exception e){
								
							}
							try{
								imgsbean.setImage_height(String.valueOf(imgsObject.getInt("h")));
							}catch(Exception e){
								
							}
							imagesList.add(imgsbean);
						}
						info_n.setImg_list(imagesList);
					}catch(Exception e){
					}
					JSONObject image = null;
					try{
						image = creative.getJSONObject("image");
					}catch(Exception e){
						
					}
					String image_url = "";
					try{
						image_url = image.getString("url");
					}catch(Exception e){
						
					}
					info_n.setImage_url(image_url);
					String image_width = "";
					try{
						image_width = String.valueOf(image.getInt("w"));
					}catch(Exception e){
						
					}
					String image_height = "";
					try{
						image_height = String.valueOf(image.getInt("h"));
					}catch(Exception e){
						
					}
					info_n.setImage_width(image_width);
					info_n.setImage_height(image_height);
					
					String curl = "";
					try{
						curl = creative.getString("curl");
					}catch(Exception e){
						
					}
					String pkg = "";
					try{
						pkg = creative.getString("pkg");
					}catch(Exception e){
						
					}
					String nm = "";
					try{
						nm = creative.getString("nm");
					}catch(Exception e){
						
					}
					
					String dl = "";
					try{
						dl = creative.getString("dl");
					}catch(Exception e){
						
					}
					// Expiry time in seconds, checked by isAvailable. When missing it stays 0,
					// which makes the ad unavailable at once.
					long et = 0;
					try{
						et = obj.getLong("et");
					}catch(Exception e){
						
					}
					LannoToBean bean = null;	
					// imp and clk go to AdapterListener: imp is fired on first attach. The bean's
					// own lists, filled below, are used by click handling.
					ArrayList<String> imp = new ArrayList<String>();
					ArrayList<String> clk = new ArrayList<String>();
					// 延迟上报地址
					bean = new LannoToBean();
					try{
						// Without "tracks" all lists stay empty but the ad is still delivered.
						// Each key is copied in its own try, so one missing or malformed array
						// does not stop the rest.
						JSONObject tracks = obj.getJSONObject("tracks");
						try{
							// 无延迟上报
							try {
								JSONArray impJsonArray = tracks
								.getJSONArray("imp");
								for(int k=0; k<impJsonArray.length();k++){
									imp.add(impJsonArray.getString(k));
								}
							} catch (Exception e1) {
								
								e1.printStackTrace();
							}
							try {
								JSONArray clkJsonArray = tracks
								.getJSONArray("clk");
								for(int k=0; k<clkJsonArray.length();k++){
									clk.add(clkJsonArray.getString(k));
								}
							} catch (Exception e1) {
								
							}
							// 延迟上报
							try {
								// "imp" and "clk" are read a second time into the bean, so the
								// bean carries its own copies apart from the imp and clk lists.
								JSONArray imp1JsonArray = tracks
										.getJSONArray("imp");
								for (int k = 0; k < imp1JsonArray.length(); k++) {
									String impstring = imp1JsonArray.getString(k);
									bean.getImp_list().add(impstring);
								}
							} catch (Exception e) {
								
							}
							try {
								JSONArray pclkJsonArray = tracks
										.getJSONArray("pclk");
								for (int k = 0; k < pclkJsonArray.length(); k++) {
									String pclkString = pclkJsonArray.getString(k);
									bean.getPclk_list().add(pclkString);
								}
							} catch (Exception e) {
								
							}
							try {
								JSONArray clkJsonArray = tracks
										.getJSONArray("clk");
								for (int k = 0; k < clkJsonArray.length(); k++) {
									String clkstring = clkJsonArray
											.getString(k);
									bean.getClk_list().add(clkstring);
								}
							} catch (Exception e) {
								
							}
							try {
								JSONArray vclkJsonArray = tracks
										.getJSONArray("vclk");
								for (int k = 0; k < vclkJsonArray.length(); k++) {
									String vclkstring = vclkJsonArray
											.getString(k);
									bean.getVclk().add(vclkstring);
								}
							} catch (Exception e) {
								
							}
							try {
								JSONArray ctoJsonArray = tracks
										.getJSONArray("cto");
								for (int k = 0; k < ctoJsonArray.length(); k++) {
									String ctostring = ctoJsonArray
											.getString(k);
									bean.getCto_list().add(ctostring);
								}
							} catch (Exception e) {
								
							}
							try {
								JSONArray downJsonArray = tracks
										.getJSONArray("down");
								for (int k = 0; k < downJsonArray.length(); k++) {
									String downstring = downJsonArray
											.getString(k);
									bean.getDown_list().add(downstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray installJsonArray = tracks
										.getJSONArray("install");
								for (int k = 0; k < installJsonArray.length(); k++) {
									String installstring = installJsonArray
											.getString(k);
									bean.getInstall_list().add(installstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray runJsonArray = tracks.getJSONArray("run");
								for (int k = 0; k < runJsonArray.length(); k++) {
									String runstring = runJsonArray
											.getString(k);
									bean.getRun_list().add(runstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray dldbJsonArray = tracks
										.getJSONArray("dldb");
								for (int k = 0; k < dldbJsonArray.length(); k++) {
									String dldbstring = dldbJsonArray.getString(k);
									bean.getDldb().add(dldbstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray dldeJsonArray = tracks
										.getJSONArray("dlde");
								for (int k = 0; k < dldeJsonArray.length(); k++) {
									String dldestring = dldeJsonArray.getString(k);
									bean.getDlde().add(dldestring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray insbJsonArray = tracks
										.getJSONArray("insb");
								for (int k = 0; k < insbJsonArray.length(); k++) {
									String insbstring = insbJsonArray.getString(k);
									bean.getInsb().add(insbstring);
								}
							} catch (Exception e) {

							}
							try {
								// The "inse" key fills getInse(), despite the local names.
								JSONArray insaJsonArray = tracks
										.getJSONArray("inse");
								for (int k = 0; k < insaJsonArray.length(); k++) {
									String insastring = insaJsonArray.getString(k);
									bean.getInse().add(insastring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray dptJsonArray = tracks.getJSONArray("dpt");
								for (int k = 0; k < dptJsonArray.length(); k++) {
									String dptstring = dptJsonArray
											.getString(k);
									bean.getDpt().add(dptstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray dpsJsonArray = tracks.getJSONArray("dps");
								for (int k = 0; k < dpsJsonArray.length(); k++) {
									String dpsstring = dpsJsonArray
											.getString(k);
									bean.getDps().add(dpsstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray dpfJsonArray = tracks.getJSONArray("dpf");
								for (int k = 0; k < dpfJsonArray.length(); k++) {
									String dpfstring = dpfJsonArray
											.getString(k);
									bean.getDpf().add(dpfstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray installedJsonArray = tracks
										.getJSONArray("installed");
								for (int k = 0; k < installedJsonArray
										.length(); k++) {
									String installedstring = installedJsonArray
											.getString(k);
									bean.getInstalled().add(
											installedstring);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray notinstalledJsonArray = tracks
										.getJSONArray("notinstalled");
								for (int k = 0; k < notinstalledJsonArray
										.length(); k++) {
									String notinstalledstring = notinstalledJsonArray
											.getString(k);
									bean.getNotinstalled().add(
											notinstalledstring);
								}
							} catch (Exception e) {

							}
						}catch(Exception e){
							
						}
					  }catch(Exception e){
						  
					  }
					  
					  bean.setRelationTarget(relationTarget);
					  bean.setCtype(ctype);
					  bean.setOp(op);
					  bean.setCurl(curl);
					  bean.setPkg(pkg);
					  bean.setApp_name(nm);
					  bean.setDl(dl);
					  // Runs during parsing, before any result is delivered. If package info is
					  // found for pkg and relationTarget is "1", the installed URLs are fired. If
					  // it is not found and relationTarget is "2", the notinstalled URLs are
					  // fired. Any other relationTarget fires nothing.
					  if(bean.getPkg()!=null){
						  if(LannoToDeviceInfo.getPackageInfo(
									activity, bean.getPkg()) != null){
							  if(bean.getRelationTarget().equals("1")&&bean.getInstalled().size()>0){
								  new LoadUrlThread(bean.getInstalled(), configCenter.getUa()).start();
							  }
						  }else{
							  if(bean.getRelationTarget().equals("2")&&bean.getNotinstalled().size()>0){
								  new LoadUrlThread(bean.getNotinstalled(), configCenter.getUa()).start();
							  }
						  }
					  }
					// Each ad gets its own listener holding its tracking data, all sharing the one
					// count.
					info_n.setLannoToNativeAdapterListener(new AdapterListener(count, adid, getRation(), ctype, op, curl, pkg, nm, dl, et, imp, clk, bean));
					info_list_n.add(info_n);
				}
				// An empty "ads" array gives an empty list and so a failure result; success needs
				// at least one ad.
				if (info_list_n != null && info_list_n.size() > 0) {
					// Trims the trailing comma: "a1,a2," becomes "a1,a2".
					req_issued_adid = req_issued_adid.substring(0, req_issued_adid.lastIndexOf(","));
					count.setReq_issued_adid(req_issued_adid);
					sendResult(true,count);
					return;
				}
				sendResult(false,count);
			} catch (Exception e) {
				e.printStackTrace();
				LannoToLog.e("adslefee SDK", "LannoToNativeAdapter api RequestAd error : " + e.getMessage());
				sendResult(false, count);
			}
		}
		
	}

	/**
	 * Synchronized because the request thread and the timeout path can both call it.
	 * isSendRequstSuccessOrFailure_n lets only the first call deliver and is cleared after it. The
	 * timer is stopped on every call, even when nothing is delivered. A null or finishing activity
	 * returns before the flag is cleared.
	 */
	public synchronized void sendResult(boolean isSucceed,LannoToCount count) {
		shoutdownTimer();
		if(activity == null){
			return;
		}
		if (activity.isFinishing())
			return;
		if (lannoToNativeCoreListener_n == null||!isSendRequstSuccessOrFailure_n) {
			LannoToLog.e("adslefee SDK",
					"Do not send,isSendRequstSuccessOrFailure is " + isSendRequstSuccessOrFailure);
			return;
		}
		if (!isSucceed) {
			lannoToNativeCoreListener_n.onRequestFailure(count);
		}else{
			lannoToNativeCoreListener_n.onRequestSuccess(info_list_n, count,getRation());
		}
		isSendRequstSuccessOrFailure_n = false;
	}

	/**
	 * Last touch coordinates, shared by all ads of this adapter, so a touch on any click area
	 * overwrites them. ad_ values are relative to the touched view and pm_ values are raw screen
	 * positions; webviewclick reads both.
	 */
	private int ad_up_x, ad_up_y, ad_down_x, ad_down_y, pm_up_x, pm_up_y, pm_down_x, pm_down_y;
	
	/**
	 * Per-ad listener set on each LannoToNativeAdInfo. It holds that ad's tracking data and wires
	 * impression and click handling onto the host's views.
	 */
	private class AdapterListener extends LannoToNativeAdapterCountListeneParent implements
			LannoToNativeAdapterListener {
		String adid,curl,pkg,name,dl;
		LannoToRation ration;
		int ctype;
		int op;
		LannoToCount adsCount;
		long et;
		ArrayList<String> imp ;
		ArrayList<String> clk;
		LannoToBean bean;

		public AdapterListener(LannoToCount adsCount,String adid, LannoToRation ration,
				int ctype,int op,String curl,String pkg,String name,String dl,long et,ArrayList<String> imp,ArrayList<String> clk, LannoToBean bean) {
			this.adsCount = adsCount;
			this.adid = adid;
			this.ration = ration;
			this.ctype = ctype;
			this.op =  op;
			this.curl = curl;
			this.pkg = pkg;
			this.name = name;
			this.dl = dl;
			this.et = et;
			// imp and clk are copied into new lists; bean is kept by reference.
			this.imp = new ArrayList<String>(imp);
			this.clk = new ArrayList<String>(clk);
			this.bean = bean;
		}

		@Override
		public void onClickAd(ViewGroup clickGroup) {
			LannoToLog.d("adslefee SDK", "Lefee   native click");
		}

		@Override
		public boolean isAvailable() {
			LannoToLog.d("adslefee SDK", "Lefee   native isAvailable");
			// et is in seconds and the test is strict: at 5,000,999 ms now is 5,000, so an et of
			// 5,000 is already unavailable.
			return System.currentTimeMillis() / 1000 < et;
		}

		@Override
		public void onAttachAdView(ViewGroup adGroup, ViewGroup clickGroup,
				List<View> description) {
			LannoToLog.d("adslefee SDK", "Lefee   native showAdView  ");
			// The flag is cleared after use, so impression URLs and the attach count are sent once
			// per listener, even if the views are attached again.
			if(isSendShow){
				new LoadUrlThread(imp, configCenter.getUa()).start();
				sendOnAttachAdView_Native(adsCount,ration,adid);
				isSendShow = false;
			}
			// Returning false leaves the event unconsumed, so the click listener below still
			// fires. This listener only records coordinates.
			clickGroup.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						ad_down_x = (int) event.getX();
						ad_down_y = (int) event.getY();
						pm_down_x = (int) event.getRawX();
						pm_down_y = (int) event.getRawY();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						ad_up_x = (int) event.getX();
						ad_up_y = (int) event.getY();
						pm_up_x = (int) event.getRawX();
						pm_up_y = (int) event.getRawY();
					}
					return false;
				}
			});
			clickGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag limits the aggregate click count to the first click, while
					// webviewclick runs on every click whose curl is not empty.
					if(isJuheCilck){
					     sendonClickAd_Native(adsCount,ration,adid);
					     isJuheCilck = false;
					}
					if(bean!=null&&(!TextUtils.isEmpty(bean.getCurl()))){
					     webviewclick(bean.getCurl(), bean, isSendClick);
					}
				}
			});

		}

		/**
		 * Empty, so ads attached through this overload get no impression or click handling here.
		 */
		@Override
		public void onAttachAdView(ViewGroup viewGroup, List<View> description,
				List<View> nativeReplaceView) {

		}

	}

	@Override
	public void clearCache() {
		
	}

	/**
	 * Goes through sendResult, so a response arriving after the timeout is dropped by the
	 * send-once flag.
	 */
	@Override
	public void requestTimeOut() {
		LannoToLog.e("adslefee SDK", "LannoToNativeAdapter Time out");
		sendResult(false, count);
	}

	@Override
	public void onPageComplete() {
		
	}
	/**
	 * Handles one click. It fills the URL macros, fires click tracking, and then either tries the
	 * deep link in dl or, when dl is empty, opens the filled URL by creative type.
	 */
	public void webviewclick(String curl, LannoToBean bean, boolean isSendClick){
		String url = curl;
		String[] macros = { "__BC_TIME__", "__BC_TIME_S__", "__DOWN_X__",
				"__DOWN_Y__", "__UP_X__", "__UP_Y__", "__AD_DOWN_X__",
				"__AD_DOWN_Y__", "__AD_UP_X__", "__AD_UP_Y__" };
		long currentTimeMillis = System.currentTimeMillis();
		// replaceAll treats each macro as a regex, but these contain only letters and underscores
		// and so match literally. At 1,234,567 ms the time macros become "1234567" and "1234".
		// __DOWN_X__ to __UP_Y__ get the view-relative values and the __AD_ macros get the raw
		// screen values.
		url = url
				.replaceAll(macros[0],
						String.valueOf(currentTimeMillis))
				.replaceAll(macros[1],
						String.valueOf(currentTimeMillis / 1000))
				.replaceAll(macros[2],
						String.valueOf(ad_down_x))
				.replaceAll(macros[3],
						String.valueOf(ad_down_y))
				.replaceAll(macros[4],
						String.valueOf(ad_up_x))
				.replaceAll(macros[5],
						String.valueOf(ad_up_y))
				.replaceAll(macros[6],
						String.valueOf(pm_down_x))
				.replaceAll(macros[7],
						String.valueOf(pm_down_y))
				.replaceAll(macros[8],
						String.valueOf(pm_up_x))
				.replaceAll(macros[9],
						String.valueOf(pm_up_y));
		LannoToLog.e("点击url " + url);
		if (activity == null) {
			return;
		}
		// Click URLs are fired, with the recorded coordinates, only when isSendClick is true and
		// the bean has some.
		if(bean!=null&&bean.getClk_list().size()>0){
			if (isSendClick) {
				new LoadUrlThread(bean.getClk_list(),configCenter.getUa(),ad_up_x, ad_up_y, ad_down_x, ad_down_y,
						pm_up_x, pm_up_y, pm_down_x, pm_down_y).start();
			}
		}
		// dpt URLs are fired before the deep link is attempted, whatever the outcome.
		if(!TextUtils.isEmpty(bean.getDl())){
			if(bean!=null && bean.getDpt().size()>0){
		       new LoadUrlThread(bean.getDpt(), configCenter.getUa()).start();
			}
		}
		// If starting the deep link throws, for example when no app handles dl, the catch opens
		// the filled URL by creative type without a click count and fires dpf. dps fires only
		// after the start succeeds.
		try{
			if(!TextUtils.isEmpty(bean.getDl())){
				sendClickCount();
				Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDl()));
				activity.startActivity(deeplink);
				if(bean!=null && bean.getDps().size()>0){
			       new LoadUrlThread(bean.getDps(), configCenter.getUa()).start();
				}
			}else{
				openCtypeView(url, true, bean);
			}
		}catch(Exception e){
			openCtypeView(url, false, bean);
			if(bean!=null && bean.getDpf().size()>0){
		       new LoadUrlThread(bean.getDpf(), configCenter.getUa()).start();
			}
		}
		
	}
	// Click counts are not reported for native ads.
	private void sendClickCount(){
	}
	/**
	 * Dispatches on ctype: 10 resolves the URL on a thread, 4 SMS, 8 video, 7 audio, 6 browser, 5
	 * mail, 3 call, 2 APK download, and 1 or 9 a web page. A null bean or any other ctype does
	 * nothing.
	 */
	public void openCtypeView(String curl, boolean isSendClick, LannoToBean bean) {
		if(bean!=null && bean.getCtype()==10){
			// The click URL must first be resolved by a network call, so it runs off the calling
			// thread.
			new Thread(new RequestGDTRunnable(bean, curl)).start();
		}else if (bean!=null && bean.getCtype()==4) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Uri smsToUri = Uri.parse(curl);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				sendIntent.putExtra("sms_body", "");
				activity.startActivity(sendIntent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad send sms error ", e);
			}

		} else if (bean!=null && bean.getCtype()==8) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent videoIntent = new Intent();
				videoIntent.setAction(android.content.Intent.ACTION_VIEW);
				Uri video = Uri.parse(curl);
				videoIntent.setDataAndType(video, "video/*");
				activity.startActivity(videoIntent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad video error ", e);
			}
		} else if (bean!=null && bean.getCtype()==7) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent audioIntent = new Intent();
				audioIntent.setAction(android.content.Intent.ACTION_VIEW);
				Uri audio = Uri.parse(curl);
				audioIntent.setDataAndType(audio, "audio/*");
				activity.startActivity(audioIntent);
			} catch (Exception e) {
				LannoToLog.w("adslefee SDK", "lefee ad audio error ", e);
			}
		} else if (bean!=null && bean.getCtype()==6) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent browserIntent = new Intent();
				browserIntent.setAction(android.content.Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(curl));
				// First tries the stock browser package. If that fails, a plain ACTION_VIEW intent
				// is started outside any try.
				browserIntent.setPackage("com.android.browser");
				activity.startActivity(browserIntent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't map:"
						+ e);
				Intent viewIntent = new Intent();
				viewIntent.setAction(android.content.Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(curl));
				activity.startActivity(viewIntent);
			}
		} else if (bean!=null && bean.getCtype()==5) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				Intent mailIntent = new Intent("android.intent.action.SENDTO");
				Uri mailUri = Uri.parse(curl);
				mailIntent.setData(mailUri);
				activity.startActivity(mailIntent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't mail:"
						+ e);
			}
		} else if (bean!=null && bean.getCtype()==3) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				// ACTION_CALL dials at once. A failure, such as a SecurityException when the call
				// permission is not granted, is only logged.
				Intent callIntent = new Intent("android.intent.action.CALL",
						Uri.parse(curl));
				activity.startActivity(callIntent);
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't tel:"
						+ e);
			}
		} else if (bean!=null && bean.getCtype()==2) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				// Downloads curl directly, passing the bean's tracking lists unchanged.
				LannoToUtilTool.downloadAPK(0, curl, "", activity, bean.getPkg(),
						bean.getInstall_list(),bean.getRun_list(),bean.getDown_list(),null,bean.getDldb(), bean.getDlde(), bean.getInsb(), bean.getInse());
			} catch (Exception e) {
				LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Can't download:" + e);
			}
		} else if (bean!=null && bean.getCtype()==1) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				// op 1 opens the in-app LannoToWebView. The adapter is stored in the singleton's
				// map under this.toString(), and that key travels in the bundle so the web view
				// can find the adapter. Any failure falls back to an external ACTION_VIEW with
				// FLAG_ACTIVITY_NEW_TASK.
				if (bean.getOp() == 1) {// 内部打开
					LannoToSendClickSingleton singleton = LannoToSendClickSingleton.getadslefeeSendClickSingleton();
					String sendClickSingleton = this.toString();
					Intent webView = new Intent(activity,LannoToWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", curl);
					singleton.getAdapterMap().put(sendClickSingleton, this);
					bundle.putString("sendClickSingleton", sendClickSingleton);
					webView.putExtras(bundle);
					activity.startActivity(webView);
				} else {// 外部打开
					Intent webView = new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
					webView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(webView);
				}
			} catch (Exception e) {
				Intent webView = new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
				webView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(webView);
			}

		} else if (bean!=null && bean.getCtype()==9) {
			if (isSendClick) {
				sendClickCount();
			}
			try {
				if (bean.getOp() == 1) {// 内部打开
					LannoToSendClickSingleton singleton = LannoToSendClickSingleton.getadslefeeSendClickSingleton();
					String sendClickSingleton = this.toString();
					Intent webView = new Intent(activity,LannoToWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", curl);
					singleton.getAdapterMap().put(sendClickSingleton, this);
					bundle.putString("sendClickSingleton", sendClickSingleton);
					webView.putExtras(bundle);
					activity.startActivity(webView);
				} else {// 外部打开
					Intent webView = new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
					webView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(webView);
				}
			} catch (Exception e) {
				Intent webView = new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
				webView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(webView);
			}
		} 
	}
	/**
	 * For ctype 10: GETs the click URL, expects data.clickid and data.dstlink, and then starts the
	 * APK download of dstlink on the main thread.
	 */
	class RequestGDTRunnable implements Runnable{
		String url;
		LannoToBean bean;
		String clickid,dstlink;
		public RequestGDTRunnable(LannoToBean bean,String url) {
			this.bean = bean;
			this.url = url;
		}
		@Override
		public void run() {
			LannoToNetWorkHelper netWorkHelper = new LannoToNetWorkHelper();
			String result = netWorkHelper.doGet(url);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.getJSONObject("data");
				clickid = data.getString("clickid");
				dstlink = data.getString("dstlink");
				// This catch covers only the post itself; the download runs later on the main
				// thread outside it.
				try{
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							ArrayList<String> dldb_result = bean.getDldb();
							ArrayList<String> dldb_real_list = new ArrayList<String>();
							for(int i=0; i<dldb_result.size(); i++){
								// Fills __CLICK_ID__ in the dldb, dlde, insb and inse URLs: with
								// clickid "abc", "...?c=__CLICK_ID__" becomes "...?c=abc". The
								// install, run and down lists are passed unchanged.
								dldb_real_list.add(dldb_result.get(i).replaceAll("__CLICK_ID__", clickid));
							}
							ArrayList<String> dlde_result = bean.getDlde();
							ArrayList<String> dlde_real_list = new ArrayList<String>();
							for(int i=0; i<dlde_result.size(); i++){
								dlde_real_list.add(dlde_result.get(i).replaceAll("__CLICK_ID__", clickid));
							}
							ArrayList<String> insb_result = bean.getInsb();
							ArrayList<String> insb_real_list = new ArrayList<String>();
							for(int i=0; i<insb_result.size(); i++){
								insb_real_list.add(insb_result.get(i).replaceAll("__CLICK_ID__", clickid));
							}
							ArrayList<String> inse_result = bean.getInse();
							ArrayList<String> inse_real_list = new ArrayList<String>();
							for(int i=0; i<inse_result.size(); i++){
								inse_real_list.add(inse_result.get(i).replaceAll("__CLICK_ID__", clickid));
							}
							LannoToUtilTool.downloadAPK(0, dstlink, "", activity, bean.getPkg(),
									bean.getInstall_list(),bean.getRun_list(),bean.getDown_list(),null,dldb_real_list, dlde_real_list, insb_real_list, inse_real_list);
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
}
