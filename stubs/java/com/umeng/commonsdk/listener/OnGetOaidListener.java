package com.umeng.commonsdk.listener;

/**
 * Stand-in for the Umeng SDK (not served): the OAID callback.
 */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
