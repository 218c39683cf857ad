/*
 * Collects device details as plain strings for the H5 platform's device report: the local IPv4
 * address, the default time zone's short name, the network kind, the screen size in pixels and the
 * SIM operator. The methods share no state and can be called in any order. The ones that take an
 * Activity read system services or resources through it. The IP, network and operator lookups
 * return an empty string when nothing fits, so their results can go into a report without null
 * checks.
 */
package com.bellevel.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Device details for the H5 platform's device report.
 */
public class DevUtil {

    /**
     * The first IPv4 address of the device that is not a loopback one; "" when none.
     */
    public static String getIp(Activity activity) {
        // Collections.list turns each Enumeration into a list for the for-each loop. If
        // getNetworkInterfaces throws, the catch below handles it.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped. The first match in the system's
                    // interface order wins, so when several interfaces are up, that order decides
                    // which address is reported.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the empty string below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The zone's offset, e.g. "GMT+08:00".
     */
    public static String getCurrentTimeZone() {
        // false selects the standard-time name, so the value stays the same when daylight saving
        // starts. SHORT gives the abbreviation, or a GMT offset form for zones that have none.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * "WIFI", or "2", "3", "4" for a 2G, 3G, 4G mobile network; "" when offline or unknown.
     */
    public static String GetNetworkType(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A known network that is not connected still counts as offline.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // A Wi-Fi connection answers before the mobile subtype is checked.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Subtypes not listed here, such as NETWORK_TYPE_NR, reach the default branch and give an
        // empty string.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4";
            default:
                return "";
        }
    }

    /**
     * The screen's size in pixels, the long side first, e.g. "1920*1080".
     */
    public static String getDisplay(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Taking max then min gives the same value in either orientation: 1080 wide by 1920 high
        // gives "1920*1080".
        return Math.max(dm.widthPixels, dm.heightPixels) + "*" + Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The SIM's operator: "cmcc", "cucc" or "ctcc"; "" for another or none.
     */
    public static String getProvidersName(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is missing, the method answers as if there were no SIM.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        // Only these exact code strings are matched; any other value falls through to the empty
        // string at the end.
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return "cmcc";
        } else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return "cucc";
        } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return "ctcc";
        }
        return "";
    }
}
