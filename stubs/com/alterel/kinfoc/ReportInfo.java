package com.alterel.kinfoc;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the maker's analytics library (kinfoc) device information: the mobile country and
 * network codes of the SIM and of the network, read from the TelephonyManager.
 */
public class ReportInfo {
    private static String simOperator = "";
    private static String networkOperator = "";

    public static synchronized void load(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        simOperator = tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
        networkOperator = tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
    }

    public static synchronized String getMcc(Context context) {
        load(context);
        return simOperator.length() >= 3 ? simOperator.substring(0, 3) : "";
    }

    public static synchronized String getMnc(Context context) {
        load(context);
        return simOperator.length() > 3 ? simOperator.substring(3) : "";
    }

    /** The mobile country code of the network the phone is on. */
    public static synchronized String getCountryCode(Context context) {
        load(context);
        return networkOperator.length() >= 3 ? networkOperator.substring(0, 3) : "";
    }
}
