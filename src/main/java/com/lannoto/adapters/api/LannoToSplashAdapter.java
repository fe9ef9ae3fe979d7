/*
 * Runs one splash-ad request for a placement and prepares the result for display. handle() takes
 * the config interface, activity, scheduler and config center, returning early if any is missing,
 * then arms a 4000 ms timer and schedules RequestAdRunnable. The runnable sends the request and,
 * when the response has no "nws" entries, passes the "ad" string to showApi. showApi saves the ad
 * to preferences, downloads an image ad or stores HTML, then posts DisplaySplashRunnable to the
 * handler. The fields set in handle() are shared with the scheduler and download threads, and
 * every outcome goes through sendResult, which stops the timer.
 */
package com.lannoto.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.adview.LannoToShowSplash;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.splash.LannoToSplashCore;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToUtilTool;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash adapter for the API network. It requests an ad, writes every field of the parsed ad into
 * a per-placement SharedPreferences file and then hands display to LannoToShowSplash.
 */
public class LannoToSplashAdapter extends LannoToSuperAdapter{


	/**
	 * Opened in showApi under the per-placement name and null before that; each key is committed
	 * one at a time.
	 */
	private SharedPreferences splashShared;
	public LannoToSplashAdapter(LannoToConfigInterface adslefeeConfigInterface,LannoToRation ration) {
		super(adslefeeConfigInterface,ration);
	}
	private int Identification;
	/**
	 * Refreshed from the weak reference on each handle() call, and the source of the handler and
	 * scheduler used later.
	 */
	private LannoToConfigInterface adslefeeConfigInterface; 
	private WebView bannerView;
	private LannoToConfigCenter configCenter;               
	private Activity activity ;
	private JSONObject json_data;
	private LannoToShowSplash showSplash;
	public LannoToBean bean;
	private LannoToSplashCore core;
	private double density ;
	private boolean isGetWh;
	private boolean isClick = true;
	/**
	 * Its methods are called from page JavaScript on a WebView thread, so success is posted to the
	 * handler while failure is reported directly.
	 */
	public final  class MyJavaScriptInterface {
		@JavascriptInterface
		public void lefeeImageOnload() {
			// With no handler, no result is reported from here.
			Handler handler = adslefeeConfigInterface.getHandler();
			if(handler==null) return;
			handler.post(new WebViewsucceed());
			
		}
		@JavascriptInterface
		public void lefeeImageOnError() {
			LannoToLog.e("adslefee SDK", "image err");
			sendResult(false, bannerView);
		}
	}
	@Override
	public void handle() {
		LannoToLog.d("adslefee SDK", "LeFeeAdsSplashAdapter API handle");
		adslefeeConfigInterface=adslefeeConfigInterfaceReference.get();
		if (adslefeeConfigInterface == null) { return; }
		
		isGetWh=false;
		// Integer addition, not string joining: nwid 3 and kid 12 give 15. Pairs with the same
		// sum, such as 5 and 10, map to the same preferences name.
		Identification=getRation().nwid+getRation().kid;
		WeakReference<Activity> activityReference = adslefeeConfigInterface.getActivityReference();
		if (activityReference == null) {return;}
		
		activity = activityReference.get();
		if (activity == null) { return;}

		LannoToScheduledExecutorService scheduler = adslefeeConfigInterface.getScheduler();
		if (scheduler == null) {return;}

		configCenter  = adslefeeConfigInterface.getadslefeeConfigCenter();
		if (configCenter  == null) { return;}
		
		isClick=true;
		// The 12000 ms network timeout in RequestAdRunnable is longer than this window. Any
		// sendResult call stops the timer.
		startTimer(4000);
		density = LannoToScreenCalc.getDensity(activity);
		// Only the splash ad type goes on to request. For other types the timer stays armed and
		// nothing is scheduled.
		if(configCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_SPLASH){
			Handler handler=adslefeeConfigInterface.getHandler();
			if (handler==null) { return;}

			core=adslefeesplashCoreReference.get();
			if(core==null) return;
			
			if(getRation()==null) return;
			// Built before the request is scheduled so that DisplaySplashRunnable and the failure
			// path of sendResult can use it. sendResult(false) skips cache clearing and counting
			// while this is null.
			showSplash=new LannoToShowSplash(configCenter.getView(),configCenter.getCustomView(),
					configCenter.getAppid()+"lefee",Identification,activity,adslefeeCoreListener,core,adslefeeConfigInterface,getRation().nwid);
			
			// The return value is treated as a shut-down flag. When it is true, failure is
			// reported at once instead of running the request.
			boolean isShutdown = scheduler.schedule(new RequestAdRunnable(configCenter.getWidth(),configCenter.getHeight()),
					0, TimeUnit.SECONDS);
			if (isShutdown) {
				sendResult(false, null);
			}
			
		}
		
	}
	/**
	 * Runs on the scheduler thread. The width and height captured at construction are written back
	 * to configCenter before reqJosn reads them.
	 */
	class RequestAdRunnable implements Runnable {
		private int w;
		private int h;
		public RequestAdRunnable(int w,int h) {
			super();
			this.w=w;
			this.h=h;
			
		}
		public void run() {
			String req_url = null;
			String req_json = null;
			try {
				    configCenter.setWidth(w);
				    configCenter.setHeight(h);
				    req_json = reqJosn(configCenter, activity);
				    req_url = getRation().rurl;
					LannoToLog.i("adslefee SDK", "LeFeeAdsSplashAdapter ad req url == " + req_url);
					LannoToLog.i("adslefee SDK", "LeFeeAdsSplashAdapter ad req json == " + req_json);

					LannoToNetWorkHelper netWorkHelper = new LannoToNetWorkHelper(12000);
					// A null or non-JSON response makes the JSONObject constructor throw, and the
					// outer catch reports failure.
					String response_string = netWorkHelper.SendRequestAPI(req_url, req_json);
					LannoToLog.i("adslefee SDK", "LeFeeAdsSplashAdapter ad content == " + response_string);
					

					JSONObject jobj = new JSONObject(response_string);
					// A missing "data" object throws here and reaches the outer catch.
					json_data = jobj.getJSONObject("data");
					JSONArray nwsAry = null;	
					
					// A missing "nws" array leaves nwsAry null, which is handled the same as an
					// empty array.
					try {
						nwsAry = json_data.getJSONArray("nws");
					} catch (Exception e) {
					}
					
					// When "nws" has entries, this method does nothing further and reports no
					// result.
					if(nwsAry==null||nwsAry.length()<=0){
						//广告api显示
						LannoToLog.e("adslefee SDK", "没有nws节点，展示api广告");
						try {
							// A missing "ad" key throws here. So does any exception from showApi,
							// and both report failure.
							String api_bean = json_data.getString("ad");
							showApi(api_bean);
						} catch (Exception e) {
							e.printStackTrace();
							sendResult(false, null);
						}
					}
				 
			} catch (Exception e) {
				e.printStackTrace();
				LannoToLog.e("adslefee SDK", "LeFeeAdsSplashAdapter api RequestAd error : " + e.getMessage());
				sendResult(false, null);
			}
			
		}
	}
	 /**
	  * Runs on the scheduler thread. A bean that fails to parse ends the attempt as a failure
	  * before anything is counted or stored.
	  */
	 public void showApi(String api_bean){

		 bean = parseAd(api_bean, false);

			if (bean == null) {
				sendResult(false, null);
				return ;
			} 
		 // Counted only after a bean has parsed, and before any field is stored.
		 core.countiIssued(getRibAdcout(),getRation(),1);//有效请求计数
		 // The file name appid + "lefee" + Identification has to match the name built in handle()
		 // for LannoToShowSplash and the one in getBitmapFromUrl(). The ad written here is only
		 // found under that exact name.
		 splashShared=activity.getSharedPreferences (configCenter.getAppid()+"lefee"+Identification, Context.MODE_PRIVATE);
		 // commit() writes synchronously, so every key is on disk before display is posted at the
		 // end of this method.
		 splashShared.edit().putString("appid",configCenter.getAppid()).commit();
	     splashShared.edit().putString("tracks",configCenter.adslefeeConfigDataList.getCurConfigData().getExtra().tracks).commit();
	     splashShared.edit().putInt("scid", configCenter.adslefeeConfigDataList.getCurConfigData().getExtra().scid).commit();
		splashShared.edit().putString("adid", bean.getAdid()).commit();
		splashShared.edit().putInt("ctype", bean.getCtype()).commit();
		splashShared.edit().putString("width",bean.getWidth()).commit();
		splashShared.edit().putString("height",bean.getHeight()).commit();
		splashShared.edit().putInt("mttype",bean.getType()).commit();//0 html 1图片
		splashShared.edit().putInt("op",bean.getOp()).commit();
		// A duration of 0 is stored as 3, and any other value is stored unchanged: dt 5 stays 5,
		// dt 0 becomes 3.
		if (bean.getDt()==0) {
			splashShared.edit().putInt("dt",3).commit();
		}else{
			splashShared.edit().putInt("dt",bean.getDt()).commit();
		}
		
		splashShared.edit().putInt("close",bean.getClose()).commit();
		splashShared.edit().putInt("clk",bean.getClk()).commit();//点击动作
		splashShared.edit().putString("curl",bean.getCurl()).commit();//跳转地址
		splashShared.edit().putString("dl",bean.getDl()).commit();//落地页
		splashShared.edit().putLong("et", bean.getEt()).commit();//失效时间
		splashShared.edit().putString("pkg",bean.getPkg()).commit();//应用包名
		splashShared.edit().putInt("nwid",getRation().nwid).commit();
		splashShared.edit().putString("nwnm",getRation().nwnm).commit();
		splashShared.edit().putInt("kid",getRation().kid).commit();
		splashShared.edit().putInt("ciid",getRation().ciid).commit();
		splashShared.edit().putString("rid",getRibAdcout().getRid()).commit();
		
		
		
		
		// Each list below becomes a JSON array string. A null list gives "", an empty list gives
		// "[]", and ["a","b"] gives the text ["a","b"].
		ArrayList<String> dpt = null;
		dpt=bean.getDpt();
		String dpt_list = "";
		if (dpt!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i < bean.getDpt().size(); i++) {
				ja.put(bean.getDpt().get(i));
			}
			dpt_list=ja.toString();		
		}
		
		String installed="";
		if (bean.getInstalled()!=null){
			JSONArray ja=new JSONArray();   //存储内容
			for(int i=0;i<bean.getInstalled().size();i++){
				ja.put(bean.getInstalled().get(i));
			}
			installed=ja.toString();
		}
		
		String notinstalled="";
		if (bean.getNotinstalled()!=null){
			JSONArray ja=new JSONArray();   //存储内容
			for(int i=0;i<bean.getNotinstalled().size();i++){
				ja.put(bean.getNotinstalled().get(i));
			}
			notinstalled=ja.toString();
		}
			
		
		
		
		
		ArrayList<String> dps = null;
		dps=bean.getDps();
		String dps_list = "";
		if (dps!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getDps().size(); i++) {
				ja.put(bean.getDps().get(i));
			}
			dps_list=ja.toString();		
		}
		
		ArrayList<String> dpf = null;
		dpf=bean.getDpf();
		String dpf_list = "";
		if (dpf!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getDpf().size(); i++) {
				ja.put(bean.getDpf().get(i));
			}
			dpf_list=ja.toString();		
		}
		
		ArrayList<String> inse = null;
		inse=bean.getInse();
		String inse_list = "";
		if (inse!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getInse().size(); i++) {
				ja.put(bean.getInse().get(i));
			}
			inse_list=ja.toString();		
		}
		
		
		ArrayList<String> insb = null;
		insb=bean.getInsb();
		String insb_list = "";
		if (insb!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getInsb().size(); i++) {
				ja.put(bean.getInsb().get(i));
			}
			insb_list=ja.toString();		
		}
		
		
		
		ArrayList<String> dlde = null;
		dlde=bean.getDlde();
		String dlde_list = "";
		if (dlde!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getDlde().size(); i++) {
				ja.put(bean.getDlde().get(i));
			}
			dlde_list=ja.toString();		
		}
		
		
		ArrayList<String> dldb = null;
		dldb=bean.getDldb();
		String dldb_list = "";
		if (dldb!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getDldb().size(); i++) {
				ja.put(bean.getDldb().get(i));
			}
			dldb_list=ja.toString();		
		}
		
		
		
		ArrayList<String> run_list = null;
		run_list=bean.getRun_list();
		String run_list_list = "";
		if (run_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getRun_list().size(); i++) {
				ja.put(bean.getRun_list().get(i));
			}
			run_list_list=ja.toString();		
		}
		
		
		ArrayList<String> install_list = null;
		install_list=bean.getInstall_list();
		String install_list_list = "";
		if (install_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getInstall_list().size(); i++) {
				ja.put(bean.getInstall_list().get(i));
			}
			install_list_list=ja.toString();		
		}
		
		
		
		ArrayList<String> down_list = null;
		down_list=bean.getDown_list();
		String down_list_list = "";
		if (down_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getDown_list().size(); i++) {
				ja.put(bean.getDown_list().get(i));
			}
			down_list_list=ja.toString();		
		}
		
		
		
		ArrayList<String> cto_list = null;
		cto_list=bean.getCto_list();
		String cto_list_list = "";
		if (cto_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getCto_list().size(); i++) {
				ja.put(bean.getCto_list().get(i));
			}
			cto_list_list=ja.toString();		
		}
		
		
		ArrayList<String> clk_list = null;
		clk_list=bean.getClk_list();
		String clk_list_list = "";
		if (clk_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getClk_list().size(); i++) {
				ja.put(bean.getClk_list().get(i));
			}
			clk_list_list=ja.toString();		
		}
		
		
		ArrayList<String> imp_list = null;
		imp_list=bean.getImp_list();
		String imp_list_list = "";
		if (imp_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getImp_list().size(); i++) {
				ja.put(bean.getImp_list().get(i));
			}
			imp_list_list=ja.toString();		
		}
		
		
		ArrayList<String> pclk_list = null;
		pclk_list=bean.getPclk_list();
		String pclk_list_list = "";
		if (pclk_list!=null) {
			JSONArray ja=new JSONArray();
			for (int i = 0; i <bean.getPclk_list().size(); i++) {
				ja.put(bean.getPclk_list().get(i));
			}
			pclk_list_list=ja.toString();		
		}
		
		// All lists are serialized before any of them is stored, so a failure while building one
		// leaves none of these keys written in this call.
		splashShared.edit().putString("imp_list",imp_list_list).commit();//展示监播list
		splashShared.edit().putString("pclk_list",pclk_list_list).commit();//物理点击list
		splashShared.edit().putString("clk_list",clk_list_list).commit();//点击list
		splashShared.edit().putString("cto_list",cto_list_list).commit();//超时监播list
		splashShared.edit().putString("down_list",down_list_list).commit();//下载完成通知
		splashShared.edit().putString("install_list",install_list_list).commit();//安装完成通知
		splashShared.edit().putString("run_list",run_list_list).commit();//运行完成通知
		splashShared.edit().putString("dldb_list",dldb_list).commit();//开始下载通知
		splashShared.edit().putString("dlde_list",dlde_list).commit();//下载完成通知
		splashShared.edit().putString("insb_list",insb_list).commit();//开始安装通知
		splashShared.edit().putString("inse_list",inse_list).commit();//安装完成通知
		splashShared.edit().putString("dpt_list",dpt_list).commit();//深度上报点击位type
		splashShared.edit().putString("dps_list",dps_list).commit();//深度上报成功
		splashShared.edit().putString("dpf_list",dpf_list).commit();//深度上报失败
		splashShared.edit().putString("notinstalled_list",notinstalled).commit();
		splashShared.edit().putString("installed_list", installed).commit();
		splashShared.edit().putString("relationTarget",bean.getRelationTarget()).commit();
	
		// Null and empty both store "", so readers always find a string under "murl".
		if (!TextUtils.isEmpty(bean.getMurl())) {
			 splashShared.edit().putString("murl",bean.getMurl()).commit();
		}else{
			  splashShared.edit().putString("murl","").commit();
		}
		
			// The image path needs type 1 and a non-null murl. An empty murl still goes to
			// download and fails there. Type 1 with a null murl, or any type other than 0 and 1,
			// takes neither branch and reports nothing.
			if (bean.getMurl() != null && bean.getType() == 1) {
				new Thread (new Runnable() {
					public void run() {
						// The bitmap is only checked for null here. The cached file written by
						// getBitmapFromUrl is what display relies on.
						if(getBitmapFromUrl(bean.getMurl(),configCenter.getAppid()+"lefee"+Identification)!=null){
							Handler handler=adslefeeConfigInterface.getHandler();
							if (handler==null) { return;}
							handler.post(new DisplaySplashRunnable());
						}else{//图片下载出错
							sendResult(false, null);
						}
					}
				}).start();
			}else if(bean.getType() == 0){//html
				// Committed before display is posted, so the HTML is already stored when
				// DisplaySplashRunnable runs.
				splashShared.edit().putString("html",bean.getHtml()).commit();
				Handler handler=adslefeeConfigInterface.getHandler();
				if (handler==null) { return;}
				handler.post(new DisplaySplashRunnable());
				
				try {
					if (!TextUtils.isEmpty(bean.getMurl())) {		
					} 
				} catch (Exception e) {
				}
			}
		
	 }
	 
	 
		/**
		 * Runs on the handler thread. It reports success first, which stops the timer, then shows
		 * the splash.
		 */
		private class DisplaySplashRunnable implements Runnable {

			public DisplaySplashRunnable() {
			}

			public void run() {
				if (showSplash == null) {
					LannoToLog.e("adslefee SDK", "SplashShow is null");
					return;
				}
				
				sendResult(true, null);
				showSplash.show();
			}

		}

		 /**
		  * Always stops the timer first. Success does nothing else here. Failure with a built
		  * showSplash clears its cache and counts the request as unreturned. A null listener
		  * returns after the timer is stopped.
		  */
		 private void sendResult(boolean success, ViewGroup vg) {
			shoutdownTimer();
				
			if (adslefeeCoreListener == null)
				return;

			if (success==false) {
				if (showSplash==null) {
					return;
				}
				
				showSplash.clearCache();
				core.countReq(getRibAdcout());//请求未能成功回来的计数
			} 
			
		} 
		 
		/**
		 * Downloads and decodes the image, saves it as a PNG file, and records "imgstate" as 0 on
		 * success or 1 on failure. An Error still records 1 and is then rethrown.
		 */
		public Bitmap getBitmapFromUrl(String imageUrl, String cacheName) {
			Bitmap bitmap = null;
			SharedPreferences spf = activity.getSharedPreferences (configCenter.getAppid()+"lefee"+Identification, Context.MODE_PRIVATE);
			try {
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data that cannot be decoded. The compress call
				// below then throws, and the catch records failure and returns null.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// The file is named by the MD5 of cacheName, so a reader using the same appid +
				// "lefee" + Identification string finds the same file.
				String fileName = "/data/data/" + LannoToDeviceInfo.getPackageName(activity) + "/" +LannoToUtilTool.getMD5Str(cacheName);
				try (FileOutputStream fos = new FileOutputStream(fileName)) {
					// Quality 100 has no effect for PNG, which is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
				conn.disconnect();
				LannoToLog.i("adslefee SDK", "splashAD load img ok");
			} catch (Exception e) {
				e.printStackTrace();
				LannoToLog.e("adslefee SDK", "splashAD network resource failed");
				e.printStackTrace();
				spf.edit().putInt("imgstate", 1).commit();
				return null;
			} catch (Error e) {
				spf.edit().putInt("imgstate", 1).commit();
				throw e;
			}
			spf.edit().putInt("imgstate", 0).commit();
			return bitmap;
		}
		/**
		 * Posted from the JavaScript onload callback so that success is reported on the handler
		 * thread.
		 */
		class WebViewsucceed implements Runnable {

			public void run() {
				sendResult(true, bannerView);
			}	
		}
	@Override
	public LannoToRation click() {
		return null;
	}

	@Override
	public void finish() {
		
	}

	@Override
	public void onPageComplete() {
		
	}
	@Override
	public void requestTimeOut() {
		LannoToLog.e("adslefee SDK", "LeFeeAdsAdapter Time out");
		sendResult(false, bannerView);
		
	}
	@Override
	public void clearCache() {
		if(bannerView!=null){
			bannerView=null;
		}
	}
}
