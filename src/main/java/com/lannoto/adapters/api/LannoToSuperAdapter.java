/*
 * Builds the JSON body of a server-to-server ad request, parses the JSON ad response into an
 * LannoToBean, and sends tracking URLs from background threads. reqJosn gathers its request fields
 * from the config center, device info, the saved audience object and the "lefee" preferences.
 * parseAd turns a response into a bean and copies the ad id into the current ration. getNwsList
 * turns a network list into rations whose track arrays are kept as JSON text, which getUrlsByJson
 * turns back into URL lists. The three thread classes fill placeholders in each URL and issue one
 * GET per URL. ScreenDirectio is shared state that reqJosn writes and other code can read
 * afterwards.
 */
package com.lannoto.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToBean;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToAudience;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.ObjectSaveUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base adapter for server-to-server ad sources: it builds the JSON ad request, parses the JSON ad
 * response into an LannoToBean, and fires tracking URLs on background threads. ScreenDirectio is
 * only filled as a side effect of reqJosn, so it stays empty until a request has been built.
 */
public class LannoToSuperAdapter extends LannoToAdapter {
	/**
	 * Each reqJosn call overwrites this, and the same text is sent as dv.lt in that request. The
	 * field is public and not synchronized, so it holds the value from the most recent call on any
	 * thread.
	 */
	public String ScreenDirectio="";
	
    /**
     * Passes both arguments straight to LannoToAdapter; nothing else is set up here.
     */
    public LannoToSuperAdapter(LannoToConfigInterface adFramelayout,
                               LannoToRation ration) {
        super(adFramelayout, ration);
    }
    /**
     * Shortcut for a response whose ad object sits under "data". It keeps the same contract as the
     * two-argument form: a bean on success, null when a required field is missing.
     */
    public LannoToBean parseAd(String sSource){

        return parseAd(sSource,true);
    }
    /**
     * When underData is true, the ad sits under "data". When it is false, the given object is the ad
     * itself. The fields that must be present are "mt" with the ints "type", "ctype" and "as",
     * plus "mt.creative", and "data" when underData is true. If any of these is missing or the text is
     * not JSON, the method returns null. Every other field falls back to a default.
     */
    public LannoToBean parseAd(String sSource,boolean  underData) {

        // The bean is made before parsing starts but is returned only from inside the try. On a
        // JSONException it is dropped, so callers see either a bean or null, never a half-filled
        // bean from a failed required field.
        LannoToBean bean=new LannoToBean();
        try {
            JSONObject json_data = new JSONObject(sSource);

            JSONObject json_parent;
            if (underData){
                // getJSONObject throws JSONException when "data" is absent or is not an object,
                // and that exception leads straight to the null return.
                json_parent=json_data.getJSONObject("data");
            }else {
                json_parent=json_data;
            }

            String adid="";
            // The ad id is copied into the ration as well as the bean. Because the catch writes ""
            // instead of leaving the old value, every parse overwrites the ration's adid, even
            // when this response carries none.
            try{
                adid=json_parent.getString("adid");
                getRation().adid=adid;
            }catch(Exception  e) {
                getRation().adid="";
            }

            String relationTarget="";


            // relationTarget is read from the parent level, not from "mt"; it stays "" when
            // absent.
            try{
                relationTarget=json_parent.getString("relationTarget");
            }catch(Exception  e) { }
            // mt, type, ctype and as are read outside any inner try, so any one of them missing
            // makes the whole parse return null.
            JSONObject json_mt=json_parent.getJSONObject("mt");
            int type=json_mt.getInt("type");
            int ctype=json_mt.getInt("ctype");

            int as=json_mt.getInt("as");
            String w="";
            String h="";
            // The size block is optional, and w and h are kept as text. If "size" has only "w",
            // for example {"w":"320"}, w becomes "320" and h stays "", because the failure on "h"
            // comes after w was assigned.
            try{
                JSONObject json_size=json_mt.getJSONObject("size");
                w=json_size.getString("w");
                h=json_size.getString("h");
            }catch(Exception  e) { }


            String cc="";
            try{
                cc=json_mt.getString("cc");
            }catch(Exception  e) { }
            // Defaults when absent: op and clk are 1, while dt and close are 0. Each field sits in
            // its own try, so a bad value in one leaves the others unaffected.
            int op=1;
            int dt=0;
            try{
                op=json_mt.getInt("op");
            }catch(Exception  e) { }
            try{
                dt=json_mt.getInt("dt");
            }catch(Exception  e) { }

            int close=0;
            int clk=1;
            try{
                close=json_mt.getInt("close");
            }catch(Exception  e) { }
            try{
                clk=json_mt.getInt("clk");
            }catch(Exception  e) { }
            // creative is required. Without it the parse returns null, even if every field read
            // before it succeeded.
            JSONObject json_creative=json_mt.getJSONObject("creative");
            // These video defaults stay in place when the creative has no "video" object: the ints
            // stay 0 and the strings stay null.
            int skip=0;
            int time=0;
            int v_width=0;
            int v_height=0;
            int v_size=0;
            String v_url=null;
            String v_endtitle=null;
            String v_enddesc=null;
            String v_endhtml=null;
            String v_endicon=null;
            JSONObject json_video=null;
            try{
                json_video=json_creative.getJSONObject("video");
            }catch(Exception  e) { }

            // When a video object exists, every string field starts as "" rather than null. A
            // caller can therefore tell "no video" (v_url null) from "video without a url" (v_url
            // "").
            if (json_video!=null){

               try{
                   skip=json_video.getInt("skip");
               }catch(Exception  e) { }

                v_endhtml="";
                try{
                    v_endhtml=json_video.getString("endhtml");
                }catch(Exception  e) { }
                v_endicon="";
                try{
                    v_endicon=json_video.getString("endicon");
                }catch(Exception  e) { }
                // The JSON key is "duration" but the value is stored as the bean's v_duration
                // through the local time.
                try{
                    time=json_video.getInt("duration");
                }catch(Exception  e) { }
                try{
                    v_height=json_video.getInt("h");
                }catch(Exception  e) { }
                try{
                    v_width=json_video.getInt("w");
                }catch(Exception  e) {}
                try{
                    v_size=json_video.getInt("size");
                }catch(Exception  e) { }
                v_url="";
                try{
                    v_url=json_video.getString("url");
                }catch(Exception  e) {  }
                v_endtitle="";
                try{
                    v_endtitle=json_video.getString("endtitle");
                }catch(Exception  e) { }
                v_enddesc="";
                try{
                    v_enddesc=json_video.getString("enddesc");
                }catch(Exception  e) {   }
            }
            // Creative strings all default to "" when missing, so none of these bean fields is
            // null after a successful parse.
            String html="";
            try{
                html=json_creative.getString("html");
            }catch(Exception  e) {  }
            String pkg="";
            try{
                pkg=json_creative.getString("pkg");
            }catch(Exception  e) {   }
            String hurl="";
            try{
                hurl=json_creative.getString("hurl");
            }catch(Exception  e) { }

            String murl="";
            try{
                murl=json_creative.getString("murl");
            }catch(Exception  e) {   }

            String curl="";
            try{
                curl=json_creative.getString("curl");
            }catch(Exception  e) {   }
            String dl="";
            try{
                dl=json_creative.getString("dl");
            }catch(Exception  e) { }
            String opsc="";
            try{
                opsc=json_creative.getString("opsc");
            }catch(Exception  e) {  }

            // et is read from the parent object, the same level as adid, not from "mt" or
            // "creative".
            int et=0;
            try{
                et=json_parent.getInt("et");
            }catch(Exception  e) { }
             // The setters run only after every required field was read. A failure above jumps
             // past all of them, so a bean is never partly filled from this block.
             bean.setV_endicon(v_endicon);
           bean.setV_url(v_url);
            bean.setV_duration(time);
            bean.setV_h(v_height);
            bean.setV_w(v_width);
            bean.setV_size(v_size);
            bean.setV_skip(skip);
            bean.setV_enddesc(v_enddesc);
            bean.setV_endtitle(v_endtitle);
            bean.setV_endhtml(v_endhtml);
            bean.setRelationTarget(relationTarget);
            bean.setAdid(adid);
            bean.setType(type);
            bean.setCtype(ctype);
            bean.setAs(as);
            bean.setWidth(w);
            bean.setHeight(h);
            bean.setCc(cc);
            bean.setOp(op);
            bean.setDt(dt);
            bean.setClose(close);
            bean.setClk(clk);
            bean.setHtml(html);
            bean.setHurl(hurl);
            bean.setMurl(murl);
            bean.setCurl(curl);
            bean.setOpsc(opsc);
            bean.setEt(et);
            bean.setPkg(pkg);
            bean.setDl(dl);

            // The whole tracks block sits in one try. If "tracks" is missing or is not an object,
            // no track URL is added, but the bean is still returned below.
            try{

                JSONObject json_tracks=json_parent.getJSONObject("tracks");

                // Each track list has its own try. A missing key leaves its list as it was. If
                // reading an entry fails partway, the entries before it stay in the list and the
                // next list is still parsed.
                try{
                    JSONArray json_imp=json_tracks.getJSONArray("imp");
                    for (int j=0;j<json_imp.length();j++){
                        String imp=json_imp.getString(j);
                        bean.getImp_list().add(imp);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_pclk=json_tracks.getJSONArray("pclk");
                    for (int j=0;j<json_pclk.length();j++){
                        String clk_pclk=json_pclk.getString(j);
                        bean.getPclk_list().add(clk_pclk);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_clk=json_tracks.getJSONArray("clk");
                    for (int j=0;j<json_clk.length();j++){
                        String clk_url=json_clk.getString(j);

                        bean.getClk_list().add(clk_url);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_vclk=json_tracks.getJSONArray("vclk");
                    for (int j=0;j<json_vclk.length();j++) {
                        String clk_url = json_vclk.getString(j);
                        bean.getVclk().add(clk_url);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_cto=json_tracks.getJSONArray("cto");
                    for (int j=0;j<json_cto.length();j++){
                        String cto=json_cto.getString(j);
                        bean.getCto_list().add(cto);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_down=json_tracks.getJSONArray("down");
                    for (int j=0;j<json_down.length();j++){
                        String clk_url=json_down.getString(j);
                        bean.getDown_list().add(clk_url);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_install=json_tracks.getJSONArray("install");
                    for (int j=0;j<json_install.length();j++){
                        String clk_url=json_install.getString(j);
                        bean.getInstall_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_run=json_tracks.getJSONArray("run");
                    for (int j=0;j<json_run.length();j++){
                        String clk_url=json_run.getString(j);
                        bean.getRun_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_dldb=json_tracks.getJSONArray("dldb");
                    for (int j=0;j<json_dldb.length();j++){
                        String clk_url=json_dldb.getString(j);
                        bean.getDldb().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_dlde=json_tracks.getJSONArray("dlde");
                    for (int j=0;j<json_dlde.length();j++){
                        String clk_url=json_dlde.getString(j);
                        bean.getDlde().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_insb=json_tracks.getJSONArray("insb");
                    for (int j=0;j<json_insb.length();j++){
                        String clk_url=json_insb.getString(j);
                        bean.getInsb().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_inse=json_tracks.getJSONArray("inse");
                    for (int j=0;j<json_inse.length();j++){
                        String clk_url=json_inse.getString(j);
                        bean.getInse().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_dpt=json_tracks.getJSONArray("dpt");
                    for (int j=0;j<json_dpt.length();j++){
                        String clk_url=json_dpt.getString(j);
                        bean.getDpt().add(clk_url);
                    }
                    // The log line runs only when the dpt array exists and every entry was added,
                    // because a failure jumps past it.
                    LannoToLog.e("dpt == "+bean.getDpt().size());
                }catch (Exception e){}
                try{
                    JSONArray json_dps=json_tracks.getJSONArray("dps");
                    for (int j=0;j<json_dps.length();j++){
                        String clk_url=json_dps.getString(j);
                        bean.getDps().add(clk_url);
                    }
                    LannoToLog.e("dps == "+bean.getDps().size());
                }catch (Exception e){}
                try{
                    JSONArray json_dpf=json_tracks.getJSONArray("dpf");
                    for (int j=0;j<json_dpf.length();j++){
                        String clk_url=json_dpf.getString(j);
                        bean.getDpf().add(clk_url);
                    }
                    LannoToLog.e("dpf == "+bean.getDpf().size());
                }catch (Exception e){}
                try{
                    JSONArray json_installed=json_tracks.getJSONArray("installed");
                    for (int j=0;j<json_installed.length();j++){
                        String clk_url=json_installed.getString(j);
                        bean.getInstalled().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_notinstalled=json_tracks.getJSONArray("notinstalled");
                    for (int j=0;j<json_notinstalled.length();j++){
                        String clk_url=json_notinstalled.getString(j);
                        bean.getNotinstalled().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_start=json_tracks.getJSONArray("start");
                    for (int j=0;j<json_start.length();j++){
                        String clk_url=json_start.getString(j);
                        bean.getV_start_list().add(clk_url);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_quarter=json_tracks.getJSONArray("quarter");
                    for (int j=0;j<json_quarter.length();j++){
                        String clk_url=json_quarter.getString(j);
                        bean.getV_quarter_list().add(clk_url);
                    }
                }catch (Exception e){}

                try{
                    JSONArray json_half=json_tracks.getJSONArray("half");
                    for (int j=0;j<json_half.length();j++){
                        String clk_url=json_half.getString(j);
                        bean.getV_half_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_trdquarter=json_tracks.getJSONArray("trdquarter");
                    for (int j=0;j<json_trdquarter.length();j++){
                        String clk_url=json_trdquarter.getString(j);
                        bean.getV_trdquarter_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_complet=json_tracks.getJSONArray("complete");
                    for (int j=0;j<json_complet.length();j++){
                        String clk_url=json_complet.getString(j);
                        bean.getV_complete_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_skip=json_tracks.getJSONArray("skip");
                    for (int j=0;j<json_skip.length();j++){
                        String clk_url=json_skip.getString(j);
                        bean.getV_skip_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_close=json_tracks.getJSONArray("close");
                    for (int j=0;j<json_close.length();j++){
                        String clk_url=json_close.getString(j);
                        bean.getV_close_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_suspend=json_tracks.getJSONArray("suspend");
                    for (int j=0;j<json_suspend.length();j++){
                        String clk_url=json_suspend.getString(j);
                        bean.getV_suspend_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_cancelsus=json_tracks.getJSONArray("cancelsus");
                    for (int j=0;j<json_cancelsus.length();j++){
                        String clk_url=json_cancelsus.getString(j);
                        bean.getV_cancelsus_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_mute=json_tracks.getJSONArray("mute");
                    for (int j=0;j<json_mute.length();j++){
                        String clk_url=json_mute.getString(j);
                        bean.getV_mute_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_cancelmute=json_tracks.getJSONArray("cancelmute");
                    for (int j=0;j<json_cancelmute.length();j++){
                        String clk_url=json_cancelmute.getString(j);
                        bean.getV_cancelmute_list().add(clk_url);
                    }
                }catch (Exception e){}
                try{
                    JSONArray json_play3s=json_tracks.getJSONArray("play3s");
                    for (int j=0;j<json_play3s.length();j++){
                        String clk_url=json_play3s.getString(j);
                        bean.getV_play3s_list().add(clk_url);
                    }
                }catch (Exception e){}
                // play5s has no try of its own, so a missing or bad play5s array falls into the
                // outer catch. Because it is the last list read, nothing after it is skipped and
                // the bean is still returned.
                JSONArray json_play5s=json_tracks.getJSONArray("play5s");
                for (int j=0;j<json_play5s.length();j++){
                    String clk_url=json_play5s.getString(j);
                    bean.getV_play5s_list().add(clk_url);
                }
            }catch (Exception e){

            }
            // The bean is returned even when the tracks block failed partway. Only the required
            // fields above can lead to null.
            return bean;
        }catch(JSONException e){
            // The stack trace is printed and null is the only sign of failure to the caller.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void handle() {

    }

    /**
     * Returns no ration here.
     */
    @Override
    public LannoToRation click() {
        return null;
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void finish() {
    }

    /**
     * Returns the request body as JSON text and never throws. If any step fails, the catch below
     * logs the error and the keys added so far are still returned. Passing the config center and
     * an Activity is required because device and preference reads need the Activity as a Context.
     */
    public String reqJosn(LannoToConfigCenter lannoToConfigCenter,Activity mActivity){
        JSONObject jsonObject = new JSONObject();
        String appid=lannoToConfigCenter.getAppid();
        String adtype=lannoToConfigCenter.getAdType()+"";
        // Maps ad type to the "size" value. Banner or any unlisted type gives "1", interstitial
        // "6", splash "7", native "8", book "9" and video "10". For example, a splash config
        // passes the outer check and takes the second branch, giving "7".
        String size_ad="1";
        if (lannoToConfigCenter.getAdType()!=LannoToAdapterFactory.AD_TYPE_BANNER){
            if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_INTERSTITIAL){
                size_ad="6";
            }else if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_SPLASH){
                size_ad="7";
            }else if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_NATIVE){
                size_ad="8";
            }else if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_BOOK){
                size_ad="9";
            }else if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_VIDEO){
                size_ad="10";
            }else {
                size_ad="1";
            }
        }

        try {
            // sid carries the config's appid, while acct is always "0".
            jsonObject.put("sid", appid);
            jsonObject.put("size",size_ad);
            jsonObject.put("acct", "0");

            // Without braces, this if controls only the "format" put. The "at" put on the next
            // line runs for every network.
            if (getRation().nwid==LannoToAdapterFactory.NWID_API_FORMAT)
            jsonObject.put("format", "0");
            // "at" is getAdType written as decimal text, separate from the mapped "size" value.
            jsonObject.put("at",adtype);
            /***  support dp */
            jsonObject.put("support_dp",true);

            jsonObject.put("secure", 1);
            jsonObject.put("spstdl",1);
            // rid comes from getRibAdcout, the same source that supplies lat and lng further down.
            jsonObject.put("rid",getRibAdcout().getRid());
            // "ss" is sent only for splash and book. Splash sends the config's width and height as
            // given. Book multiplies the requested size by screen density and truncates: a width
            // of 300 at density 2.625 gives 787.5, which is sent as 787.
            if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_SPLASH){
                JSONObject jsonsize = new JSONObject();
                jsonsize.put("w", lannoToConfigCenter.getWidth());
                jsonsize.put("h", lannoToConfigCenter.getHeight());
                jsonObject.put("ss", jsonsize);
            }else if (lannoToConfigCenter.getAdType()==LannoToAdapterFactory.AD_TYPE_BOOK){
                JSONObject jsonsize = new JSONObject();
                jsonsize.put("w", (int)(getBookReqW()* LannoToScreenCalc.getDensity(mActivity)));
                jsonsize.put("h", (int)(getBookReqH()* LannoToScreenCalc.getDensity(mActivity)));
                jsonObject.put("ss", jsonsize);
            }
            // When no audience object is saved, jsonObjus stays null and the request has no "user"
            // key at all.
            LannoToAudience audience=(LannoToAudience) ObjectSaveUtil.readObject(mActivity);
            JSONObject jsonObjus=null;
            if (audience!=null){
                jsonObjus=new JSONObject();
                // Each audience field has its own try, so one failing getter still lets the other
                // fields be added. With org.json, putting a null value drops that key instead of
                // writing null.
                try{
                    jsonObjus.put("age",audience.getAge());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("gender",audience.getGender());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("keywords",audience.getKeywords());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("birthday",audience.getBirthday());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("postalcode",audience.getPostalcode());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("work",audience.getWork());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("education",audience.getEducation());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("salary",audience.getSalary());
                }catch(Exception  e) { }
                try{
                    jsonObjus.put("hobbies",audience.getHobbies());
                }catch(Exception  e) { }
            }
            if (jsonObjus!=null)jsonObject.put("user", jsonObjus);
            // The app block describes the host application through LannoToDeviceInfo lookups on
            // the Activity.
            JSONObject jsonObjapp = new JSONObject();
            jsonObjapp.put("appstorever", LannoToDeviceInfo.getAppstoreVersionCode(mActivity));
            jsonObjapp.put("appstorevername", LannoToDeviceInfo.getAppstoreVersionName(mActivity));
            jsonObjapp.put("name", LannoToDeviceInfo.getApplicationName(mActivity));
            jsonObjapp.put("pkg", LannoToDeviceInfo.getPackageName(mActivity));
            jsonObjapp.put("ver",LannoToDeviceInfo.getVersionCode(mActivity));
            jsonObject.put("app", jsonObjapp);
            JSONObject jsonObjsdk = new JSONObject();
            // The sdk version is a fixed number in this class, not read from any config.
            jsonObjsdk.put("ver", 2000601);
            jsonObject.put("sdk", jsonObjsdk);
            JSONObject jsonObjos = new JSONObject();
            jsonObjos.put("os", "1");
            // osv is the Android release string from Build.VERSION.RELEASE.
            jsonObjos.put("osv", Build.VERSION.RELEASE);
            jsonObjos.put("ln", LannoToDeviceInfo.getLanguage());
            jsonObjos.put("co", LannoToDeviceInfo.getCountry());
            jsonObject.put("os", jsonObjos);
            JSONObject jsonObjnet = new JSONObject();
            // The MAC-based id is sent twice, once here under "net" and again in the "id" block.
            jsonObjnet.put("mac", LannoToDeviceInfo.getIDByMAC(mActivity));
            jsonObjnet.put("net", LannoToDeviceInfo.getS2sNetworkType(mActivity));
            jsonObjnet.put("mnc", LannoToDeviceInfo.getOperators(mActivity));
            jsonObjnet.put("ua", lannoToConfigCenter.getUa());
            jsonObject.put("net", jsonObjnet);
            JSONObject jsonObjgeo = new JSONObject();

            // lat and lng come from getRibAdcout as strings, and ctype is always 0 here.
            String lat=getRibAdcout().getLat();
            String lng=getRibAdcout().getLng();
            String cell=LannoToDeviceInfo.getCell(mActivity);
            jsonObjgeo.put("lat",lat);
            jsonObjgeo.put("lng",lng);
            jsonObjgeo.put("ctype", 0);
            // Like "format", "cell" is sent only when the ration's nwid is NWID_API_FORMAT. The if
            // controls just the next line.
            if (getRation().nwid==LannoToAdapterFactory.NWID_API_FORMAT)
            jsonObjgeo.put("cell", cell);
            jsonObject.put("geo", jsonObjgeo);
            JSONObject jsonObjdv = new JSONObject();
            jsonObjdv.put("device", 1);
            jsonObjdv.put("bm", LannoToDeviceInfo.getDeviceMANUFACTURER());
            jsonObjdv.put("brand", LannoToDeviceInfo.getDeviceBrand());
            jsonObjdv.put("mn", LannoToDeviceInfo.getDeviceMODEL());
            JSONObject jsonObjrs = new JSONObject();
            // The screen size is expected as "w*h" text, for example "1080*2340", which gives w
            // "1080" and h "2340" as strings. If the text has no "*", reading sc[1] throws. The
            // catch then returns a body without "dv" or "id".
            String[] sc=LannoToDeviceInfo.getScreenSize(mActivity).split("\\*");
            jsonObjrs.put("w", sc[0]);
            jsonObjrs.put("h", sc[1]);
            jsonObjdv.put("rs", jsonObjrs);
            jsonObjdv.put("dpr", LannoToScreenCalc.getDensity(mActivity));
            jsonObjdv.put("dpi", LannoToScreenCalc.getDensityDpi(mActivity));
            // ScreenDirectio is assigned before the remaining device fields are read. A failure
            // later in this method still leaves the new value in the field.
            ScreenDirectio=LannoToDeviceInfo.getScreenDirection(mActivity);
            jsonObjdv.put("lt", ScreenDirectio);
            jsonObjdv.put("device_start_sec", LannoToDeviceInfo.getSystemStartupTime());
            jsonObjdv.put("device_name", LannoToDeviceInfo.getDevice_name());
            jsonObjdv.put("physical_memory_byte", LannoToDeviceInfo.getPhysical_Memory_Byte(mActivity));
            jsonObjdv.put("harddisk_size_byte", LannoToDeviceInfo.getHarddisk_Size_Byte(mActivity));
            jsonObjdv.put("system_update_sec", LannoToDeviceInfo.getBuildTime());
            jsonObjdv.put("time_zone", LannoToDeviceInfo.getDefaultTimeZone());

           // dv is attached only after all its fields are set, so any device lookup that throws
           // leaves "dv" out of the request entirely.
           jsonObject.put("dv",jsonObjdv);

            JSONObject jsonObjid = new JSONObject();
            // A stored oaid takes precedence over fetching one
            // from the device. bookmark and updatemark are only sent when they are non-empty.
            SharedPreferences preferences = mActivity.getSharedPreferences("lefee", Context.MODE_PRIVATE);
            // Empty strings are the defaults, so a missing preference and a stored "" are treated
            // the same way by the checks below.
            String oaid = preferences.getString("oaid", "");
            String bookmark = preferences.getString("bookmark", "");
            String updatemark = preferences.getString("updatemark", "");
            if (TextUtils.isEmpty(oaid)){
                jsonObjid.put("oaid", LannoToDeviceInfo.getOAID(mActivity));
            }else {
                jsonObjid.put("oaid", oaid);
            }
            if (!TextUtils.isEmpty(bookmark)){
                jsonObjid.put("bookmark",bookmark);
            }
            if (!TextUtils.isEmpty(updatemark)){
                jsonObjid.put("updatemark",updatemark);
            }

            // These identifiers are always put, whether or not oaid came from preferences.
            jsonObjid.put("mac", LannoToDeviceInfo.getIDByMAC(mActivity));
            jsonObjid.put("imei", LannoToDeviceInfo.getImei(mActivity));
            jsonObjid.put("anid", LannoToDeviceInfo.getAndroidId(mActivity));
            jsonObjid.put("imsi", LannoToDeviceInfo.getImsi(mActivity));
            jsonObjid.put("gpid", lannoToConfigCenter.getGpid());
            jsonObject.put("id", jsonObjid);

        } catch (Exception  e) {
            // The error is logged and the method falls through to return whatever jsonObject
            // holds.
            e.printStackTrace();
            LannoToLog.e("adslefee SDK",e.getMessage());
        }
        return jsonObject.toString();
    }
  /**
   * Turns JSON array text into a list of strings in order. For example, ["a","b"] gives [a, b] and
   * [] gives an empty list. Null or empty input returns null because list is never created, and
   * text that does not parse as an array also returns null. It fits the s2s_* strings that
   * getNwsList stores.
   */
  public ArrayList<String> getUrlsByJson(String json){
    ArrayList<String> list=null;
     try{
         if (!TextUtils.isEmpty(json)){
             JSONArray json_urls=new JSONArray(json);
             int le=json_urls.length();
             list=new ArrayList<>();
             for (int e=0;e<le;e++){
                 String str=json_urls.getString(e);
                 list.add(str);
             }
         }
     }catch (Exception e){
         return null;
     }
      return list;
  }
    /**
     * Parses each entry into an LannoToRation in order. Every entry needs "nwid", "key" and
     * "tracks". The first entry missing one of these ends parsing, and only the rations before it
     * are returned, never null. A null array also gives an empty list.
     */
    public ArrayList<LannoToRation> getNwsList(JSONArray jsonArray){
        // The list is made before the loop so the catch can return the rations that were already
        // parsed.
        ArrayList<LannoToRation> list=new ArrayList<>();
        try{
            for (int m=0;m<jsonArray.length();m++){
                JSONObject obj=jsonArray.getJSONObject(m);
                LannoToRation ration=new LannoToRation();
                // nwid and key are required; if either is missing, parsing stops here for this
                // entry and all later ones.
                ration.nwid=obj.getInt("nwid");
                ration.key=obj.getString("key");
                try {
                    // "to" defaults to 0 and "rurl" to "" when absent, so these never stop
                    // parsing.
                    ration.to=obj.getInt("to");
                }catch (Exception e){
                    ration.to=0;
                }
                try{
                    ration.rurl=obj.getString("rurl");
                }catch (Exception e){
                    ration.rurl="";
                }
                // tracks is required just like nwid and key. Its absence ends parsing before this
                // ration is added.
                JSONObject json_tracks=obj.getJSONObject("tracks");
                try {
                    // Each track array is stored as its JSON text rather than a list, or "" when
                    // the key is absent. Later, getUrlsByJson returns null for "" and a list for
                    // the text.
                    ration.s2s_req=json_tracks.getJSONArray("req").toString();
                }catch (Exception e){
                    ration.s2s_req="";
                }
                try {
                    ration.s2s_dev=json_tracks.getJSONArray("dev").toString();
                }catch (Exception e){
                    ration.s2s_dev="";
                }

                try {
                    ration.s2s_imp=json_tracks.getJSONArray("imp").toString();
                }catch (Exception e){
                    ration.s2s_imp="";
                }

                try {
                    ration.s2s_clk=json_tracks.getJSONArray("clk").toString();
                }catch (Exception e){
                    ration.s2s_clk="";
                }
                // A ration is added only after every required field was read, so the list never
                // holds a half-built ration.
                list.add(ration);
            }
        }catch (Exception e){
          return list;
        }
        return list;
    }


    /**
     * Background sender for tracking URLs. Each URL gets time and touch placeholders filled, then
     * one GET request with the given user agent. Start it with start() so the network calls stay
     * off the caller's thread.
     */
    class LoadUrlThread extends Thread{
        ArrayList<String> urlListl;
        String ua;
        /**
         * ad_* values fill the __DOWN_X__/__UP_X__ family of placeholders, while pm_* values fill
         * the __AD_DOWN_X__/__AD_UP_X__ family.
         */
        private int ad_up_x;
        private int ad_up_y;
        private int ad_down_x;
        private int ad_down_y;
        private int pm_up_x;
        private int pm_up_y;
        private int pm_down_x;
        private int pm_down_y;
        private int DP_WIDTH;//使用浏览器跳转时，广告容器宽度
        private int DP_HEIGHT;//使用浏览器跳转时，广告容器高度
        private int DP_DOWN_X;//使用浏览器跳转时，被点击时手指按下的X坐标
        private int DP_DOWN_Y;//使用浏览器跳转时，被点击时手指按下的Y坐标
        private int DP_UP_X;//使用浏览器跳转时，被点击时手指抬起的X坐标
        private int DP_UP_Y;//使用浏览器跳转时，被点击时手指抬起的Y坐标
        private int BC_WIDTH;//设置当前广告容器宽度
        private int BC_HEIGHT;//设置当前广告容器高度
        /**
         * With this constructor every coordinate stays 0, so only the two time placeholders are
         * replaced and all coordinate placeholders are left as literal text.
         */
        public LoadUrlThread(ArrayList<String> urlListl,String ua){
            this.urlListl=urlListl;
            this.ua= ua;
        }
        /**
         * Fills only the ad_* and pm_* coordinates. The DP_* and BC_* fields stay 0, so their
         * placeholders are left in the URL.
         */
        public LoadUrlThread(ArrayList<String> urlListl,String ua,int ad_up_x,int ad_up_y,int ad_down_x,int ad_down_y,int pm_up_x,int pm_up_y,int pm_down_x,int pm_down_y){
            this.urlListl=urlListl;
            this.ua= ua;
            this.ad_up_x=ad_up_x;
            this.ad_up_y=ad_up_y;
            this.ad_down_x=ad_down_x;
            this.ad_down_y=ad_down_y;
            this.pm_up_x=pm_up_x;
            this.pm_up_y=pm_up_y;
            this.pm_down_x=pm_down_x;
            this.pm_down_y=pm_down_y;
        }
        public LoadUrlThread(ArrayList<String> urlListl,String ua,int ad_up_x,int ad_up_y,int ad_down_x,int ad_down_y,int pm_up_x,int pm_up_y,int pm_down_x,int pm_down_y,int DP_WIDTH,int DP_HEIGHT,int DP_DOWN_X,int DP_DOWN_Y,int DP_UP_X,int DP_UP_Y,int BC_WIDTH,int BC_HEIGHT){
            this.urlListl=urlListl;
            this.ua= ua;
            this.ad_up_x=ad_up_x;
            this.ad_up_y=ad_up_y;
            this.ad_down_x=ad_down_x;
            this.ad_down_y=ad_down_y;
            this.pm_up_x=pm_up_x;
            this.pm_up_y=pm_up_y;
            this.pm_down_x=pm_down_x;
            this.pm_down_y=pm_down_y;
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
            // A null or empty list makes the thread finish without any request.
            if (urlListl!=null&&urlListl.size()>0){
                for (int e=0;e<urlListl.size();e++){
                    try{
                        String l_url=urlListl.get(e);
                        // A fresh timestamp is taken for each URL, so URLs later in the list can
                        // carry a later time than earlier ones.
                        long  ts=System.currentTimeMillis();

                        long  ts_s=ts/1000;
                        // Replacing __BC_TIME__ first cannot change __BC_TIME_S__, because in that
                        // text TIME is followed by "_S" rather than "__". A time of 1234567 ms
                        // gives 1234567 here and 1234 for the seconds form.
                        l_url=l_url.replaceAll("__BC_TIME__",String.valueOf(ts));
                        l_url=l_url.replaceAll("__BC_TIME_S__",String.valueOf(ts_s));

                        // A value of 0 is taken as "not set" and its placeholder is left in the
                        // URL as literal text. A real coordinate of 0 is therefore never written.
                        if (ad_down_x!=0)
                           l_url=l_url.replaceAll("__DOWN_X__",String.valueOf(ad_down_x));
                        if (ad_down_y!=0)
                           l_url=l_url.replaceAll("__DOWN_Y__",String.valueOf(ad_down_y));
                        if (ad_up_x!=0)
                          l_url=l_url.replaceAll("__UP_X__",String.valueOf(ad_up_x));
                        if (ad_up_y!=0)
                          l_url=l_url.replaceAll("__UP_Y__",String.valueOf(ad_up_y));

                        // Order here is independent of the earlier ones: in __AD_DOWN_X__ only one
                        // underscore precedes DOWN, so the __DOWN_X__ pattern above cannot match
                        // inside it.
                        if (pm_down_x!=0)
                            l_url=l_url.replaceAll("__AD_DOWN_X__",String.valueOf(pm_down_x));
                        if (pm_down_y!=0)
                            l_url=l_url.replaceAll("__AD_DOWN_Y__",String.valueOf(pm_down_y));
                        if (pm_up_x!=0)
                           l_url=l_url.replaceAll("__AD_UP_X__",String.valueOf(pm_up_x));
                        if (pm_up_y!=0)
                            l_url=l_url.replaceAll("__AD_UP_Y__",String.valueOf(pm_up_y));


                         // The DP_* and BC_* values follow the same rule, where zero leaves the
                         // placeholder untouched; only the full constructor can set them.
                         if (DP_DOWN_X!=0)
                          l_url=l_url.replaceAll("__DP_DOWN_X__",String.valueOf(DP_DOWN_X));
                         if (DP_DOWN_Y!=0)
                           l_url=l_url.replaceAll("__DP_DOWN_Y__",String.valueOf(DP_DOWN_Y));
                         if (DP_UP_X!=0)
                           l_url=l_url.replaceAll("__DP_UP_X__",String.valueOf(DP_UP_X));
                         if (DP_UP_Y!=0)
                           l_url=l_url.replaceAll("__DP_UP_Y__",String.valueOf(DP_UP_Y));
                         if (DP_WIDTH!=0)
                           l_url=l_url.replaceAll("__DP_WIDTH__",String.valueOf(DP_WIDTH));
                         if (DP_HEIGHT!=0)
                           l_url=l_url.replaceAll("__DP_HEIGHT__",String.valueOf(DP_HEIGHT));
                        if (BC_WIDTH!=0)
                            l_url=l_url.replaceAll("__BC_WIDTH__",String.valueOf(BC_WIDTH));
                        if (BC_HEIGHT!=0)
                            l_url=l_url.replaceAll("__BC_HEIGHT__",String.valueOf(BC_HEIGHT));

                        // URLs are requested one after another on this thread. The status code is
                        // only logged, and there is no retry.
                        int  mCode=new LannoToNetWorkHelper().getStatusCodeByGetType(l_url,ua);
                        LannoToLog.e("adslefee SDK","LeFeeAdsAdapter LoadUrl :"+l_url+"  code == "+mCode);
                    }catch(Exception  eo) {
                     // An error on one URL is logged and the loop moves on to the next URL.
                     LannoToLog.e("adslefee SDK","LeFeeAdsAdapter banner LoadUrlThread err:"+eo);
                    }
                }
            }
        }
    }

    /**
     * Background sender for video tracking URLs that fills time and playback placeholders. It
     * matches LoadVideoUrlThread except that SCENE starts at 1 here instead of 3.
     */
    class LoadBookVideoUrlThread extends Thread{
        ArrayList<String> urlListl;
        String ua;
        /**
         * For these five playback fields, -1 means "leave the placeholder". Unlike LoadUrlThread,
         * a 0 is written into the URL.
         */
        int  VIDEO_TIME;
        int  BEGIN_TIME;
        int  END_TIME;
        int  PLAY_FIRST_FRAME;
        int  PLAY_LAST_FRAME;
        /**
         * SCENE, BEHAVIOR and STATUS are not constructor parameters, so they keep these starting
         * values (1, 1 and 0) and are always substituted.
         */
        int SCENE=1;//广告请求场景
        int TYPE;//广告内容类型
        int  BEHAVIOR=1;//用户系统标记
        int  STATUS=0;//视频状态标记
        int  P_DURATION;
        String P_RATE;
        /**
         * TYPE set to -1 leaves __TYPE__ unfilled. P_DURATION and P_RATE have no skip value.
         */
        public LoadBookVideoUrlThread(ArrayList<String> urlListl,String ua,int VIDEO_TIME,int  BEGIN_TIME,int  END_TIME,int  PLAY_FIRST_FRAME,int  PLAY_LAST_FRAME, int TYPE,int  P_DURATION,String P_RATE){
            this.urlListl=urlListl;
            this.ua= ua;
            this.VIDEO_TIME=VIDEO_TIME;
            this.BEGIN_TIME=BEGIN_TIME;
            this.END_TIME=END_TIME;
            this.PLAY_FIRST_FRAME=PLAY_FIRST_FRAME;
            this.PLAY_LAST_FRAME=PLAY_LAST_FRAME;
            this.TYPE=TYPE;
            this.P_DURATION=P_DURATION;
            this.P_RATE=P_RATE;
        }
        @Override
        public void run() {
            // A null or empty list makes the thread finish without any request.
            if (urlListl!=null&&urlListl.size()>0){
                for (int e=0;e<urlListl.size();e++){
                    try{
                        String l_url=urlListl.get(e);
                        long  ts=System.currentTimeMillis();
                        long  ts_s=ts/1000;
                        l_url=l_url.replaceAll("__BC_TIME__",String.valueOf(ts));
                        l_url=l_url.replaceAll("__BC_TIME_S__",String.valueOf(ts_s));
                        // Each placeholder is filled only when its value differs from -1. For
                        // example, END_TIME of -1 keeps __END_TIME__ literally, while 0 writes
                        // "0".
                        if (VIDEO_TIME!=-1)
                            l_url=l_url.replaceAll("__VIDEO_TIME__",String.valueOf(VIDEO_TIME));
                        if (BEGIN_TIME!=-1)
                            l_url=l_url.replaceAll("__BEGIN_TIME__",String.valueOf(BEGIN_TIME));
                        if (END_TIME!=-1)
                            l_url=l_url.replaceAll("__END_TIME__",String.valueOf(END_TIME));
                        if (PLAY_FIRST_FRAME!=-1)
                            l_url=l_url.replaceAll("__PLAY_FIRST_FRAME__",String.valueOf(PLAY_FIRST_FRAME));
                        if (PLAY_LAST_FRAME!=-1)
                            l_url=l_url.replaceAll("__PLAY_LAST_FRAME__",String.valueOf(PLAY_LAST_FRAME));
                        if (SCENE!=-1)
                            l_url=l_url.replaceAll("__SCENE__",String.valueOf(SCENE));
                        if (TYPE!=-1)
                            l_url=l_url.replaceAll("__TYPE__",String.valueOf(TYPE));
                        if (BEHAVIOR!=-1)
                            l_url=l_url.replaceAll("__BEHAVIOR__",String.valueOf(BEHAVIOR));
                        if (STATUS!=-1)
                            l_url=l_url.replaceAll("__STATUS__",String.valueOf(STATUS));
                        // These two are always replaced. A null P_RATE is written as the text
                        // "null", since String.valueOf on a null object gives that.
                        l_url=l_url.replaceAll("__P_DURATION__",String.valueOf(P_DURATION));
                        l_url=l_url.replaceAll("__P_RATE__",String.valueOf(P_RATE));
                        // There is one GET per URL in list order, with the status code only
                        // logged; a failure on one URL does not stop the rest.
                        int  mCode=new LannoToNetWorkHelper().getStatusCodeByGetType(l_url,ua);
                        LannoToLog.e("adslefee SDK","LeFeeAdsAdapter LoadUrl :"+l_url+"  code == "+mCode);
                    }catch(Exception  eo) {
                        LannoToLog.e("adslefee SDK","LeFeeAdsAdapter banner LoadUrlThread err:"+eo);
                    }
                }
            }
        }
    }

    /**
     * Background sender for video tracking URLs, filled the same way as LoadBookVideoUrlThread.
     * The only difference is the starting SCENE value of 3.
     */
    class LoadVideoUrlThread extends Thread{
        ArrayList<String> urlListl;
        String ua;
        int  VIDEO_TIME;
        int  BEGIN_TIME;
        int  END_TIME;
        int  PLAY_FIRST_FRAME;
        int  PLAY_LAST_FRAME;
        /**
         * SCENE starts at 3 here, against 1 in LoadBookVideoUrlThread, and is the only value that
         * differs between the two classes.
         */
        int SCENE=3;//广告请求场景
        int TYPE;//广告内容类型
        int  BEHAVIOR=1;//用户系统标记
        int  STATUS=0;//视频状态标记
        int  P_DURATION;
        String P_RATE;
        /**
         * Values passed as -1 leave their placeholders unfilled. P_DURATION and P_RATE are always
         * written.
         */
        public LoadVideoUrlThread(ArrayList<String> urlListl,String ua,int VIDEO_TIME,int  BEGIN_TIME,int  END_TIME,int  PLAY_FIRST_FRAME,int  PLAY_LAST_FRAME, int TYPE,int  P_DURATION,String P_RATE){
            this.urlListl=urlListl;
            this.ua= ua;
            this.VIDEO_TIME=VIDEO_TIME;
            this.BEGIN_TIME=BEGIN_TIME;
            this.END_TIME=END_TIME;
            this.PLAY_FIRST_FRAME=PLAY_FIRST_FRAME;
            this.PLAY_LAST_FRAME=PLAY_LAST_FRAME;
            this.TYPE=TYPE;
            this.P_DURATION=P_DURATION;
            this.P_RATE=P_RATE;
        }
        @Override
        public void run() {
            // A null or empty list makes the thread finish without any request.
            if (urlListl!=null&&urlListl.size()>0){
                for (int e=0;e<urlListl.size();e++){
                    try{
                        String l_url=urlListl.get(e);
                        long  ts=System.currentTimeMillis();
                        long  ts_s=ts/1000;
                        l_url=l_url.replaceAll("__BC_TIME__",String.valueOf(ts));
                        l_url=l_url.replaceAll("__BC_TIME_S__",String.valueOf(ts_s));
                        // Playback values of -1 keep their placeholder, while any other value, 0
                        // included, is written into the URL.
                        if (VIDEO_TIME!=-1)
                            l_url=l_url.replaceAll("__VIDEO_TIME__",String.valueOf(VIDEO_TIME));
                        if (BEGIN_TIME!=-1)
                            l_url=l_url.replaceAll("__BEGIN_TIME__",String.valueOf(BEGIN_TIME));
                        if (END_TIME!=-1)
                            l_url=l_url.replaceAll("__END_TIME__",String.valueOf(END_TIME));
                        if (PLAY_FIRST_FRAME!=-1)
                            l_url=l_url.replaceAll("__PLAY_FIRST_FRAME__",String.valueOf(PLAY_FIRST_FRAME));
                        if (PLAY_LAST_FRAME!=-1)
                            l_url=l_url.replaceAll("__PLAY_LAST_FRAME__",String.valueOf(PLAY_LAST_FRAME));
                        if (SCENE!=-1)
                            l_url=l_url.replaceAll("__SCENE__",String.valueOf(SCENE));
                        if (TYPE!=-1)
                            l_url=l_url.replaceAll("__TYPE__",String.valueOf(TYPE));
                        if (BEHAVIOR!=-1)
                            l_url=l_url.replaceAll("__BEHAVIOR__",String.valueOf(BEHAVIOR));
                        if (STATUS!=-1)
                            l_url=l_url.replaceAll("__STATUS__",String.valueOf(STATUS));
                        // These two have no skip check. A null P_RATE becomes the text "null".
                        l_url=l_url.replaceAll("__P_DURATION__",String.valueOf(P_DURATION));
                        l_url=l_url.replaceAll("__P_RATE__",String.valueOf(P_RATE));
                        // Each filled URL is sent as a GET with the given user agent. Only the
                        // status code is logged, and errors go to the catch below so the loop
                        // continues.
                        int  mCode=new LannoToNetWorkHelper().getStatusCodeByGetType(l_url,ua);
                        LannoToLog.e("adslefee SDK","LeFeeAdsAdapter LoadUrl :"+l_url+"  code == "+mCode);
                    }catch(Exception  eo) {
                        LannoToLog.e("adslefee SDK","LeFeeAdsAdapter banner LoadUrlThread err:"+eo);
                    }
                }
            }
        }
    }

}
