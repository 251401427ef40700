package com.alterel.cleancloud.core;

import android.content.Context;

// uses global variables to store Application Context.
public class AppContextHolder {

	/**
	 * Null until setContext runs; every factory method and helper here reads it.
	 */
	private static Context appContext;
	
	public static Context getContext() {
		return appContext;
	}

	public static void setContext(Context context) {
		appContext = context;
	}
}
