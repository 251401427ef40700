/*
 * Binder-obtaining service stub that maps interface names to implementation classes and builds a
 * binder for each request.
 */
package com.alterel.sync.binder;

import android.os.IBinder;

import com.alterel.sync.binder.impl.ForgroundWindowListener;
import com.alterel.sync.binder.impl.ForgroundWindowListenerImpl;
import com.alterel.sync.binder.impl.UpdateController;
import com.alterel.sync.binder.impl.UpdateControllerImpl;

import java.util.Map;

import util.collection.AppInfoMap;

public class BinderContainer extends BinderObtainer.Stub {
	/**
	 * Keys are fully qualified interface class names, so getBinder needs exactly that string.
	 */
	private static Map classMap = new AppInfoMap();
	

	static {
		classMap.put(UpdateController.class.getName(), UpdateControllerImpl.class);
		classMap.put(ForgroundWindowListener.class.getName(), ForgroundWindowListenerImpl.class);
	}

	@Override
	public IBinder getBinder(String name) {
		Class clazz = (Class) classMap.get(name);
		if (clazz != null) {
			try {
				// Each call uses the no-argument constructor, so repeated requests get separate
				// objects; an unknown name or failed construction returns null.
				return (IBinder) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
