/*
 * Holds fixed tables of system intent action strings used to match autostart receivers, plus
 * lookups over them. toShortName maps a full action to a compact label by position.
 * broadcastActions and shortBroadcastNames are parallel arrays, so entry i of one pairs with entry
 * i of the other, and both must keep the same length and order.
 */
package com.alterel.autostarts.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AutostartDefine {

	/**
	 * Action sent to app widget providers to ask for an update.
	 */
	public final static String []widgetActions = new String[]{
		"android.appwidget.action.APPWIDGET_UPDATE"
	};

	/**
	 * The four package-lifecycle actions; the same strings also appear in broadcastActions at
	 * indexes 4 to 7.
	 */
	public final static String[] packageActions = new String[]{
		"android.intent.action.PACKAGE_CHANGED", 
		"android.intent.action.PACKAGE_ADDED", 
		"android.intent.action.PACKAGE_REMOVED", 
		"android.intent.action.PACKAGE_REPLACED"
	};

	public final static String[] broadcastActions = new String[]{
		"android.intent.action.BOOT_COMPLETED", 
		"android.net.conn.CONNECTIVITY_CHANGE", 
		"android.intent.action.MEDIA_EJECT", 
		"android.intent.action.MEDIA_MOUNTED", 
		"android.intent.action.PACKAGE_CHANGED", 
		"android.intent.action.PACKAGE_ADDED", 
		"android.intent.action.PACKAGE_REMOVED", 
		"android.intent.action.PACKAGE_REPLACED", 
		"android.intent.action.ANY_DATA_STATE", 
		"android.intent.action.NEW_OUTGOING_CALL", 
		"android.intent.action.PHONE_STATE", 
		"android.intent.action.USER_PRESENT", 
		"android.net.wifi.STATE_CHANGE", 
		"android.net.wifi.WIFI_STATE_CHANGED", 
		"android.intent.action.TIME_SET",
		"android.bluetooth.adapter.action.STATE_CHANGED",
		"android.intent.action.ACTION_POWER_CONNECTED",
		"android.intent.action.ACTION_POWER_DISCONNECTED",
		"com.sec.android.intent.action.HOME_RESUME",
		"android.intent.action.MEMO_VERIFY_SAMSUNGACCOUNT"
	};
	
	/**
	 * Returns a fresh list holding only broadcastActions[0], the boot-completed action, so a
	 * caller may modify it without touching the table.
	 */
	public static List getBootActions() {
		List list = new ArrayList(2);
		list.add(broadcastActions[0]);
		return list;
	}


	/**
	 * Parallel to broadcastActions: inserting or reordering in one array without the other shifts
	 * every later mapping.
	 */
	public final static String[] shortBroadcastNames = new String[]{
		"BOOT_C", 
		"CONN_CHANGE", 
		"MEDIA_EJECT", 
		"MEDIA_MOUNTED", 
		"PKG_CHANGED", 
		"PKG_ADDD", 
		"PKG_REMOVED", 
		"PKG_REPLACED", 
		"ANY_DATA_STATE", 
		"NEW_OUTGOING_CALL", 
		"PHONE_STATE", 
		"USER_PRESENT", 
		"wifi.STATE_CHANGE", 
		"wifi.WIFI_STATE_CHANGED", 
		"TIME_SET",
		"bluetooth.STATE_CHANGED",
		"POWER_CONNECTED",
		"POWER_DISCONNECTED",
		"HOME_RESUME",
		"MEMO_VERIFY_SAMSUNGACCOUNT"
	};


	/**
	 * Finds the index of an exact match in broadcastActions and returns the label at that index;
	 * for example "android.intent.action.PACKAGE_ADDED" is index 5 and gives "PKG_ADDD". Null or
	 * empty input gives "", and an unknown action comes back unchanged. If the two arrays ever
	 * differ in length, no lookup happens and every input comes back unchanged.
	 */
	public static String toShortName(String broadcastName){
		if (TextUtils.isEmpty(broadcastName)) return "";
		String shortName = null;

		if (broadcastActions.length == shortBroadcastNames.length) {
			for (int i = 0,len = broadcastActions.length; i < len; i++) {
				if (TextUtils.isEmpty(broadcastActions[i])) continue;
				if (broadcastName.equals(broadcastActions[i])) {
					shortName = shortBroadcastNames[i];
					break;
				}
			}
		}
		return (!TextUtils.isEmpty(shortName) ) ? shortName : broadcastName; 
	}

	public enum AUTOSTART_DATA_TYPE{
		type_user_app_can_disable,
		type_user_app_disabled,

		type_user_app_common_enable,
		type_user_app_common_disable,
		type_user_app_stubborn_enable,
		type_user_app_stubborn_disable
	}

	/**
	 * True only for an exact, case-sensitive match with one of the two listed package names; null
	 * or empty input gives false.
	 */
	public static boolean isMguardPackage(String pkg) {
		boolean isMguard = false;
		if (TextUtils.isEmpty(pkg)) return isMguard;
		String names[] = new String[]{"com.alterel.mguard_cn", "com.alterel.mguard"};
		for (String name : names) {
			if (!TextUtils.isEmpty(name) && pkg.equals(name)) {
				isMguard = true;
				break;
			}
		}
		return isMguard;
	}

}
