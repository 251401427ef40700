/*
 * Base class for dialog rows. The constructor inflates the subclass layout without attaching it.
 * getLayoutId runs inside this constructor, before subclass fields are set, so it must not rely on
 * them.
 */
package com.alterel.ui.dialog.item;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class DialogItem{

	Context context;
	View rootView;
	private int mode = 0;

	public DialogItem(Context context) {
		this.context = context;
		rootView =
				LayoutInflater.from(this.context).inflate(getLayoutId(), null);
	}

	protected abstract int getLayoutId();

	public abstract LinearLayout.LayoutParams createLayoutParams();

	public View getRootView() {
		return rootView;
	}
	

	/**
	 * Needs the root view attached to a ViewGroup parent; with no parent the call throws
	 * NullPointerException.
	 */
	void dispatchKeyToParent(KeyEvent event) {
		((ViewGroup) rootView.getParent()).dispatchKeyEvent(event);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

}
