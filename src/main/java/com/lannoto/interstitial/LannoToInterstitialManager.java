/*
 * Keeps one shared registry of LannoToInterstitial instances keyed by app key, creating each
 * instance on first lookup from a stored Activity and a manual-refresh flag. All of the state is
 * static: the key-to-instance map, the default app key, the init Activity and the refresh flag. A
 * caller must set the Activity, and usually the default key, before the first lookup, or no
 * instance is created. Video instances live in the same map under the app key with "Video"
 * appended. Removal cancels an instance and clears its thread before dropping the map entry.
 */
package com.lannoto.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannoto.util.LannoToLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 广告管理类
 */
public class LannoToInterstitialManager {
	/**
	 * Built lazily by shareInstance; every manager method reads and writes the static fields, so
	 * all callers share one registry.
	 */
	private static LannoToInterstitialManager adslefeeInterstitialManager;
	/**
	 * Stays null until the first instance is created. Every reader checks for both null and an
	 * empty map.
	 */
	private static HashMap<String,LannoToInterstitial> adslefeeInterstitialMap;
	private static String defaultInitAppKey;
	private static boolean isManualRefresh;
	private LannoToInterstitialManager(){}
	/**
	 * Rejects an empty key and keeps the previous default. Otherwise the key is taken when there
	 * is no default yet, when the map is empty, or when the new key has no instance. Example: with
	 * default "A" and instances for "A" and "B" in the map, passing "B" leaves the default as "A",
	 * and passing "C" makes it "C".
	 */
	public static void setDefaultInitAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			LannoToLog.e("adslefee SDK","setDefaultInitAppKey appkey is null");
			return;
		}
		if(TextUtils.isEmpty(defaultInitAppKey)){
			defaultInitAppKey=appKey;
		}else{
			if(adslefeeInterstitialMap==null||adslefeeInterstitialMap.size()<=0){
				defaultInitAppKey=appKey;
			}else{
				if(!adslefeeInterstitialMap.containsKey(appKey)){//当前appkey没有实例存在
					defaultInitAppKey=appKey;
				}
			}
		}
	}
	/**
	 * Read only when an instance is constructed, so a change affects instances created afterwards,
	 * not existing ones.
	 */
	public static void setDefaultInitManualRefresh(boolean isManual){
		isManualRefresh=isManual;
	}
	public boolean containDefaultInterstitia(){
		return containInterstitiaByAppKey(defaultInitAppKey);
	}
	/**
	 * Reports only whether the map holds an entry; unlike the lookup method, it never creates an
	 * instance.
	 */
	public boolean containInterstitiaByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			LannoToLog.e("adslefee SDK","containInterstitiaByAppKey appkey is null");
			return false;
		}
		if(adslefeeInterstitialMap!=null&&adslefeeInterstitialMap.size()>0){
			if(adslefeeInterstitialMap.containsKey(appKey)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * The video key is the app key with "Video" appended, so "abc" checks the entry "abcVideo".
	 */
	public boolean containVideoByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			LannoToLog.e("adslefee SDK","containVideoByAppKey appkey is null");
			return false;
		}
		String videoKey=appKey+"Video";
		return containInterstitiaByAppKey(videoKey);
	}
	private static Activity initActivity;
	private static ViewGroup initViewGroup;
	/**
	 * A null Activity is logged and ignored, so the previously stored Activity remains in use.
	 */
	public static void setInitActivity(Activity activity){
  	    if(activity == null){
  	    	LannoToLog.e("adslefee SDK","setInitActivity Activity is null");
  	    	return;
  	    }
  	  initActivity=activity;
	}
	/**
	 * A null ViewGroup is logged and ignored, keeping the earlier value.
	 */
	public static void setInitVideoViewGroup(ViewGroup  activityViewGroup){
  	    if(activityViewGroup == null){
  	    	LannoToLog.e("adslefee SDK","setInitVideoViewGroup ViewGroup is null");
  	    	return;
  	    }
  	    initViewGroup=activityViewGroup;
	}
	public static LannoToInterstitialManager shareInstance(){
		if(adslefeeInterstitialManager==null){
			adslefeeInterstitialManager=new LannoToInterstitialManager();
		}
		return adslefeeInterstitialManager;
	}
	
	/**
	 * Creates the default instance ahead of time and discards the returned reference.
	 */
	public void initDefaultInterstitial(){
		defaultInterstitial();
	}
	/**
	 * Returns null when no default key is set or when the instance cannot be created.
	 */
	public  LannoToInterstitial defaultInterstitial(){
		if(TextUtils.isEmpty(defaultInitAppKey)){
			LannoToLog.e("adslefee SDK","defaultInterstitial defaultInitAppKey is null");
			return null;
		}
		return lannotoInterstitialByAppKey(defaultInitAppKey);
	}
	/**
	 * Returns the stored instance for the key, or builds and stores one from initActivity and
	 * isManualRefresh. If initActivity is null, nothing is stored and null is returned, so a later
	 * call can still succeed once the Activity is set. Both branches do the same work; the first
	 * also allocates the map.
	 */
	public LannoToInterstitial lannotoInterstitialByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			LannoToLog.e("adslefee SDK","adslefeeInterstitialByAppKey appKey is null");
			return null;
		}
		if(adslefeeInterstitialMap==null||adslefeeInterstitialMap.size()<=0){//还没初始化
			LannoToInterstitial adInterstitial=null;
			if(initActivity!=null){
				adInterstitial=new LannoToInterstitial(initActivity,appKey,isManualRefresh);
			}else{
				LannoToLog.e("adslefee SDK","defaultInterstitial initActivity is null");
				return null;
			}
			if(adslefeeInterstitialMap==null){
				adslefeeInterstitialMap=new HashMap<String,LannoToInterstitial>();
			}
			adslefeeInterstitialMap.put(appKey, adInterstitial);
		}else{
			if(!adslefeeInterstitialMap.containsKey(appKey)){//当前appkey没有实例存在
				LannoToInterstitial adInterstitial=null;
				if(initActivity!=null){
					adInterstitial=new LannoToInterstitial(initActivity,appKey,isManualRefresh);
				}else{
					LannoToLog.e("adslefee SDK","defaultInterstitial initActivity is null");
					return null;
				}
				if(adslefeeInterstitialMap==null){
					adslefeeInterstitialMap=new HashMap<String,LannoToInterstitial>();
				}
				adslefeeInterstitialMap.put(appKey, adInterstitial);
			}
		}
		return adslefeeInterstitialMap.get(appKey);
	}
	public void removeDefaultInterstitialInstance(){
		removeInterstitialInstanceByAppKey(defaultInitAppKey);
	}
	/**
	 * Removes the entry stored under the app key plus "Video", for example "abcVideo" for "abc".
	 */
	public void removeVideoInstanceByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			LannoToLog.e("adslefee SDK","removeVideoInstanceByAppKey appKey is null");
			return;
		}
		String videoKey=appKey+"Video";
		removeInterstitialInstanceByAppKey(videoKey);
	}
	/**
	 * The instance is cancelled and its thread cleared before it is dropped from the map.
	 * LannoToInterstitial.clear() is called on the class, not on the instance, once for each
	 * removed key.
	 */
	public void removeInterstitialInstanceByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			LannoToLog.e("adslefee SDK","removeInterstitialInstanceByAppKey appKey is null");
			return;
		}
		if(adslefeeInterstitialMap!=null&&adslefeeInterstitialMap.size()>0){
			if(adslefeeInterstitialMap.containsKey(appKey)){
				LannoToLog.e("removeInterstitialInstanceByAppKey appKey == "+appKey);
				LannoToInterstitial adInterstitial=adslefeeInterstitialMap.get(appKey);
				adInterstitial.interstitialCancel();
				adInterstitial.clearThread();
				LannoToInterstitial.clear();
				WeakReference<LannoToInterstitial> clearInterstitial=new WeakReference<LannoToInterstitial>(adInterstitial);
				clearInterstitial.clear();
				// Once the entry is removed, containInterstitiaByAppKey returns false, and the
				// next lookup for this key builds a fresh instance.
				adslefeeInterstitialMap.remove(appKey);
			}
		}
	}
	public void removeAllInterstitialInstance(){//释放所有插屏实例
		if(adslefeeInterstitialMap!=null&&adslefeeInterstitialMap.size()>0){
			// Keys are copied into a separate list before any removal, because removing map
			// entries while iterating entrySet would throw ConcurrentModificationException.
			Iterator<Map.Entry<String, LannoToInterstitial>> iterator = adslefeeInterstitialMap.entrySet().iterator();  
			ArrayList<String> keys=new ArrayList<String>();
			while (iterator.hasNext()) {  
			    Map.Entry<String, LannoToInterstitial> item_map = iterator.next();  
			    String key_item = item_map.getKey().toString();// map中的key    
				keys.add(key_item);
			}  
			removeInterstitialInstanceByAppKeys(keys);
		}else{
			LannoToLog.e("removeAllInterstitialInstance adslefeeInterstitialMap == null return");
		}
	}
	/**
	 * Removes each key in order and then empties the caller's list.
	 */
	private void removeInterstitialInstanceByAppKeys(ArrayList<String> keys  ){
		LannoToLog.e("removeInterstitialInstanceByAppKeys ");
		if(keys!=null&&keys.size()>0){
			for (String key:keys) {
				removeInterstitialInstanceByAppKey(key);
			}
			keys.clear();
		}else{
			LannoToLog.e("removeInterstitialInstanceByAppKeys == null or size == 0 ");

		}
	}
	/**
	 * Acts only when the default instance already exists, so it never creates one. Because of that
	 * check, defaultInterstitial returns the existing non-null instance here.
	 */
	public void defaultInterstitialCancel(){
		if(containDefaultInterstitia()){
			defaultInterstitial().interstitialCancel();
		}
	}
	/**
	 * Like cancel, does nothing when the default key has no instance yet; the flag is passed
	 * straight to interstitialShow.
	 */
	public void defaultInterstitialShow(boolean isNeedClearAdImage){
		if(containDefaultInterstitia()){
			defaultInterstitial().interstitialShow(isNeedClearAdImage);
		}
	}

}
