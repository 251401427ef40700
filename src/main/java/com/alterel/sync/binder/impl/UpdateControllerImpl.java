/*
 * A Binder whose descriptor is UpdateController's class name, with no transactions beyond Binder's
 * own.
 */
package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;

public class UpdateControllerImpl extends Binder implements UpdateController {

	public UpdateControllerImpl() {
		attachInterface(this, UpdateController.class.getName());
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
