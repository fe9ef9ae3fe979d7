/*
 * Holds one ad record as a serializable bean: scalar fields plus many lists of strings. Each field
 * has a getter and setter that read or replace it directly, with no validation or copying. List
 * fields start as empty ArrayLists, so a new bean never returns a null list, but any setter can
 * replace a list with null or with a list the caller still holds. Because the class is
 * Serializable, the whole object, including every list, can be written with Java serialization.
 */
package com.lannoto.model.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and previously serialized instances then fail to
 * deserialize with InvalidClassException.
 */
public class LannoToBean implements Serializable{

	/**
	 * adid, cc and app_name start as non-null empty strings, while String fields with no
	 * initializer start as null, so callers must null-check those before use.
	 */
	private String adid = "";
	/**
	 * Int fields with no initializer default to 0, so callers cannot tell an unset value from an
	 * explicit 0.
	 */
	private int type;
	private int ctype;
	private int as;
	private String v_url;
	private int v_duration;
	private int v_h;
	private int v_w;
	private int v_size;
	private int v_skip;
	private String v_endtitle;
	private String v_enddesc;
	private String v_endicon;
	private String v_endhtml;
	/**
	 * width and height are kept as strings, so any numeric use needs parsing by the caller, which
	 * also has to handle null and non-numeric text.
	 */
	private String width;
	private String height;
	private String cc = "";
	/**
	 * The explicit 0 equals Java's default for int and changes nothing.
	 */
	private int op = 0;
	private int dt;
	private int close;
	private int clk;
	private String html;
	private String hurl;
	private String murl;
	private String curl;
	/**
	 * et is the only long field, so setEt accepts values beyond int range; every other numeric
	 * field is an int.
	 */
	private long et;
	/**
	 * Each bean gets its own empty ArrayList per list field, so two new beans never share a list
	 * until a setter passes the same list to both.
	 */
	private ArrayList<String> imp_list = new ArrayList<String>();
	private ArrayList<String> pclk_list = new ArrayList<String>();
	private ArrayList<String> clk_list = new ArrayList<String>();
	private ArrayList<String> cto_list = new ArrayList<String>();
	/**
	 * vclk is a list like the *_list fields despite lacking the suffix; its accessors are getVclk
	 * and setVclk.
	 */
	private ArrayList<String> vclk = new ArrayList<String>();
	private String pkg;
	private String dl;
	private String app_name = "";
	private ArrayList<String> down_list = new ArrayList<String>();
	private ArrayList<String> install_list = new ArrayList<String>();
	private ArrayList<String> run_list = new ArrayList<String>();
	private ArrayList<String> dldb = new ArrayList<String>();//下载开始
	private ArrayList<String> dlde = new ArrayList<String>();//下载完成
	private ArrayList<String> insb = new ArrayList<String>();//安装开始
	private ArrayList<String> inse = new ArrayList<String>();//安装完成
	private ArrayList<String> dpt = new ArrayList<String>();//Deeplink开始
	private ArrayList<String> dps = new ArrayList<String>();//Deeplink成功
	private ArrayList<String> dpf = new ArrayList<String>();//Deeplink失败
	/**
	 * opsc has no initializer and starts as null.
	 */
	private String opsc;
	private int g3;

    private ArrayList<String> installed = new ArrayList<String>();//安装完成
    private ArrayList<String> notinstalled = new ArrayList<String>();//未安装完成
    /**
     * relationTarget is public and also has accessors, so writes through the field or through
     * setRelationTarget reach the same value. It starts as a non-null empty string.
     */
    public String relationTarget = "";
    private ArrayList<String> v_start_list = new ArrayList<String>();//视频开始上报
    private ArrayList<String> v_quarter_list = new ArrayList<String>();//1/4上报
    private ArrayList<String> v_half_list = new ArrayList<String>();//1/2上报
    private ArrayList<String> v_trdquarter_list = new ArrayList<String>();//3/4上报
    private ArrayList<String> v_complete_list = new ArrayList<String>();//完成视频监测
    private ArrayList<String> v_skip_list = new ArrayList<String>();//视频跳过监测
    private ArrayList<String> v_close_list = new ArrayList<String>();//视频关闭上报
    private ArrayList<String> v_suspend_list = new ArrayList<String>();//视频播放时暂停按钮
    private ArrayList<String> v_cancelsus_list = new ArrayList<String>();//视频暂停后再点击播放按钮
    private ArrayList<String> v_mute_list = new ArrayList<String>();//静音上报
    private ArrayList<String> v_cancelmute_list = new ArrayList<String>();//取消静音上报
    private ArrayList<String> v_play3s_list = new ArrayList<String>();//3秒上报
    private ArrayList<String> v_play5s_list = new ArrayList<String>();//5秒上报
	/**
	 * Getters return the stored object itself. For lists, this means a caller adding or removing
	 * elements changes the bean's contents directly.
	 */
	public String getAdid() {
		return adid;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public int getCtype() {
		return ctype;
	}
	public void setCtype(int ctype) {
		this.ctype = ctype;
	}
	/**
	 * setAs is declared further down, after the installed/notinstalled accessors, not next to this
	 * getter.
	 */
	public int getAs() {
		return as;


	}
	public String getV_url() {
		return v_url;
	}
	public void setV_url(String v_url) {
		this.v_url = v_url;
	}
	public int getV_duration() {
		return v_duration;
	}
	public void setV_duration(int v_duration) {
		this.v_duration = v_duration;
	}
	public int getV_h() {
		return v_h;
	}
	public void setV_h(int v_h) {
		this.v_h = v_h;
	}
	public int getV_w() {
		return v_w;
	}
	public void setV_w(int v_w) {
		this.v_w = v_w;
	}
	public int getV_size() {
		return v_size;
	}
	public void setV_size(int v_size) {
		this.v_size = v_size;
	}
	public int getV_skip() {
		return v_skip;
	}
	public void setV_skip(int v_skip) {
		this.v_skip = v_skip;
	}
	public String getV_endtitle() {
		return v_endtitle;
	}
	public void setV_endtitle(String v_endtitle) {
		this.v_endtitle = v_endtitle;
	}
	public String getV_enddesc() {
		return v_enddesc;
	}
	public void setV_enddesc(String v_enddesc) {
		this.v_enddesc = v_enddesc;
	}

	/**
	 * Returns the live list; changes made by the caller show up in the bean and in any later
	 * serialization.
	 */
	public ArrayList<String> getInstalled() {
		return installed;
	}

	public ArrayList<String> getV_close_list() {
		return v_close_list;
	}

	/**
	 * Stores the caller's reference as is. Later changes the caller makes to that list are visible
	 * through the getter, and passing null makes getV_close_list return null.
	 */
	public void setV_close_list(ArrayList<String> v_close_list) {
		this.v_close_list = v_close_list;
	}

	public void setInstalled(ArrayList<String> installed) {
		this.installed = installed;
	}

	public ArrayList<String> getNotinstalled() {
		return notinstalled;
	}

	public void setNotinstalled(ArrayList<String> notinstalled) {
		this.notinstalled = notinstalled;
	}

	/**
	 * Setter paired with getAs above; plain assignment with no range check.
	 */
	public void setAs(int as) {
		this.as = as;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public int getOp() {
		return op;
	}
	public void setOp(int op) {
		this.op = op;
	}
	public int getDt() {
		return dt;
	}
	public void setDt(int dt) {
		this.dt = dt;
	}
	public int getClose() {
		return close;
	}
	public void setClose(int close) {
		this.close = close;
	}
	public int getClk() {
		return clk;
	}
	public void setClk(int clk) {
		this.clk = clk;
	}
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public String getHurl() {
		return hurl;
	}
	public void setHurl(String hurl) {
		this.hurl = hurl;
	}
	public String getMurl() {
		return murl;
	}
	public void setMurl(String murl) {
		this.murl = murl;
	}
	public String getCurl() {
		return curl;
	}
	public void setCurl(String curl) {
		this.curl = curl;
	}
	/**
	 * Returns the long value unchanged; narrowing it to int in the caller would truncate values
	 * above Integer.MAX_VALUE.
	 */
	public long getEt() {
		return et;
	}
	public void setEt(long et) {
		this.et = et;
	}
	/**
	 * Like every list getter, returns the same instance on each call until setImp_list replaces
	 * it.
	 */
	public ArrayList<String> getImp_list() {
		return imp_list;
	}
	/**
	 * The previous list is dropped from the bean; anyone still holding it keeps a detached copy
	 * that no longer affects the bean.
	 */
	public void setImp_list(ArrayList<String> imp_list) {
		this.imp_list = imp_list;
	}
	public ArrayList<String> getPclk_list() {
		return pclk_list;
	}
	public void setPclk_list(ArrayList<String> pclk_list) {
		this.pclk_list = pclk_list;
	}
	public ArrayList<String> getClk_list() {
		return clk_list;
	}
	public void setClk_list(ArrayList<String> clk_list) {
		this.clk_list = clk_list;
	}
	public ArrayList<String> getCto_list() {
		return cto_list;
	}
	public void setCto_list(ArrayList<String> cto_list) {
		this.cto_list = cto_list;
	}
	public ArrayList<String> getDown_list() {
		return down_list;
	}
	public void setDown_list(ArrayList<String> down_list) {
		this.down_list = down_list;
	}
	public ArrayList<String> getInstall_list() {
		return install_list;
	}
	public void setInstall_list(ArrayList<String> install_list) {
		this.install_list = install_list;
	}
	public ArrayList<String> getRun_list() {
		return run_list;
	}
	public void setRun_list(ArrayList<String> run_list) {
		this.run_list = run_list;
	}
	public String getPkg() {
		return pkg;
	}
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
	public String getDl() {
		return dl;
	}
	public void setDl(String dl) {
		this.dl = dl;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public int getG3() {
		return g3;
	}
	public void setG3(int g3) {
		this.g3 = g3;
	}
	/**
	 * Returns the vclk list directly, with the same sharing rules as the *_list getters.
	 */
	public ArrayList<String> getVclk() {
		return vclk;
	}
	public void setVclk(ArrayList<String> vclk) {
		this.vclk = vclk;
	}
	public String getOpsc() {
		return opsc;
	}
	public void setOpsc(String opsc) {
		this.opsc = opsc;
	}
	public ArrayList<String> getDldb() {
		return dldb;
	}
	public void setDldb(ArrayList<String> dldb) {
		this.dldb = dldb;
	}
	public ArrayList<String> getDlde() {
		return dlde;
	}
	public void setDlde(ArrayList<String> dlde) {
		this.dlde = dlde;
	}
	public ArrayList<String> getInsb() {
		return insb;
	}
	public void setInsb(ArrayList<String> insb) {
		this.insb = insb;
	}
	public ArrayList<String> getInse() {
		return inse;
	}
	public void setInse(ArrayList<String> inse) {
		this.inse = inse;
	}
	public ArrayList<String> getDpt() {
		return dpt;
	}
	public void setDpt(ArrayList<String> dpt) {
		this.dpt = dpt;
	}
	public ArrayList<String> getDps() {
		return dps;
	}
	public void setDps(ArrayList<String> dps) {
		this.dps = dps;
	}
	public ArrayList<String> getDpf() {
		return dpf;
	}
	public void setDpf(ArrayList<String> dpf) {
		this.dpf = dpf;
	}
	/**
	 * Returns the public field's current value, which other code may also have assigned directly.
	 */
	public String getRelationTarget() {
		return relationTarget;
	}
	public void setRelationTarget(String relationTarget) {
		this.relationTarget = relationTarget;
	}


    public String getV_endicon() {
        return v_endicon;
    }

    public void setV_endicon(String v_endicon) {
        this.v_endicon = v_endicon;
    }

    public String getV_endhtml() {
        return v_endhtml;
    }

    public void setV_endhtml(String v_endhtml) {
        this.v_endhtml = v_endhtml;
    }

    /**
     * The video list accessors after this point follow the same rule: the getter returns the live
     * list, and the setter swaps the reference without copying.
     */
    public ArrayList<String> getV_start_list() {
        return v_start_list;
    }
    public void setV_start_list(ArrayList<String> v_start_list) {
        this.v_start_list = v_start_list;
    }
    public ArrayList<String> getV_quarter_list() {
        return v_quarter_list;
    }
    public void setV_quarter_list(ArrayList<String> v_quarter_list) {
        this.v_quarter_list = v_quarter_list;
    }
    public ArrayList<String> getV_half_list() {
        return v_half_list;
    }
    public void setV_half_list(ArrayList<String> v_half_list) {
        this.v_half_list = v_half_list;
    }
    public ArrayList<String> getV_trdquarter_list() {
        return v_trdquarter_list;
    }
    public void setV_trdquarter_list(ArrayList<String> v_trdquarter_list) {
        this.v_trdquarter_list = v_trdquarter_list;
    }
    public ArrayList<String> getV_complete_list() {
        return v_complete_list;
    }
    public void setV_complete_list(ArrayList<String> v_complete_list) {
        this.v_complete_list = v_complete_list;
    }
    public ArrayList<String> getV_skip_list() {
        return v_skip_list;
    }
    public void setV_skip_list(ArrayList<String> v_skip_list) {
        this.v_skip_list = v_skip_list;
    }
    public ArrayList<String> getV_suspend_list() {
        return v_suspend_list;
    }
    public void setV_suspend_list(ArrayList<String> v_suspend_list) {
        this.v_suspend_list = v_suspend_list;
    }
    public ArrayList<String> getV_cancelsus_list() {
        return v_cancelsus_list;
    }
    public void setV_cancelsus_list(ArrayList<String> v_cancelsus_list) {
        this.v_cancelsus_list = v_cancelsus_list;
    }
    public ArrayList<String> getV_mute_list() {
        return v_mute_list;
    }
    public void setV_mute_list(ArrayList<String> v_mute_list) {
        this.v_mute_list = v_mute_list;
    }
    public ArrayList<String> getV_cancelmute_list() {
        return v_cancelmute_list;
    }
    public void setV_cancelmute_list(ArrayList<String> v_cancelmute_list) {
        this.v_cancelmute_list = v_cancelmute_list;
    }
    public ArrayList<String> getV_play3s_list() {
        return v_play3s_list;
    }
    public void setV_play3s_list(ArrayList<String> v_play3s_list) {
        this.v_play3s_list = v_play3s_list;
    }
    /**
     * Same sharing rule as the other lists. A setter that receives null leaves this getter
     * returning null, so iterating callers must check for it.
     */
    public ArrayList<String> getV_play5s_list() {
        return v_play5s_list;
    }
    public void setV_play5s_list(ArrayList<String> v_play5s_list) {
        this.v_play5s_list = v_play5s_list;
    }

}
