/*
 * Handler that holds its target only weakly and passes it with each message to handleResult; the
 * target is null there once it has been collected, so subclasses must check it.
 */
package com.alterel.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakRefOuterHandler extends Handler {
	private WeakReference ref = null;
	public WeakRefOuterHandler(Object target) {
		if (null == target) {
			throw new NullPointerException();
		}
        ref = new WeakReference(target);
    }

	abstract protected void handleResult(Object target, Message msg);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        handleResult(ref.get(), msg);
    }	
}
