package com.lannoto.controller;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** The device's country code: the SIM's, else the locale's (upper case). */
public class LannoToCountryCodeHelp {

    public static String getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm == null ? null : tm.getSimCountryIso();
            if (iso != null && iso.length() > 0) {
                return iso.toUpperCase(Locale.US);
            }
        } catch (Exception e) {
            // fall back to the locale
        }
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }
}
