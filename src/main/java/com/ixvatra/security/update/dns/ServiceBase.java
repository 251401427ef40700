/*
 * Gives update services the application context, taken from the MoSecurityApplication singleton,
 * so subclasses need that instance to exist before they are built.
 */
package com.ixvatra.security.update.dns;

import android.content.Context;
import android.os.Handler;

import com.ixvatra.security.MoSecurityApplication;

public abstract class ServiceBase {

	protected android.os.Handler handler = null;
	protected Context context = null;

	public ServiceBase() {
		context = MoSecurityApplication.getInstance().getApplicationContext();
	}
}
