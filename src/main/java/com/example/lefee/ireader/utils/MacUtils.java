/*
 * Walks the network interfaces and builds the wlan0 interface's hardware address as
 * colon-separated upper-case hex pairs. Any exception is logged, and "" is returned when no such
 * interface is found.
 */
package com.example.lefee.ireader.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address, or "" when it can't be read.
 */
public class MacUtils {

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, in any letter case, with a hardware address is
                // used; all others are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0") || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // A colon goes before every pair but the first, so the bytes 0x0A and 0x1B
                    // give "0A:1B".
                    mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            // A failure while listing interfaces is only logged, and the method then returns "".
            LogUtils.e(e);
        }
        return "";
    }
}
