/*
 * Adds nothing: the constructor passes the context straight to AlertDialogBuilder.
 */
package com.ixvatra.security.util;

import android.content.Context;

/**
 * The name some screens give AlertDialogBuilder.
 */
public class MyAlertDialogBuilder extends AlertDialogBuilder {

	public MyAlertDialogBuilder(Context context) {
		super(context);
	}
}
