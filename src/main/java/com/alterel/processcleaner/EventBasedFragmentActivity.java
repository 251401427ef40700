/*
 * Fragment-activity counterpart of EventBasedActivity: it joins ClientCore's "ui" listener group
 * in applyThemeOnCreate and onCreate and leaves it in onDestroy. It re-posts each model event to
 * the UI thread through FragmentActivityModelCallback, where subclasses override onModelEvent.
 * Pause and resume drop and restore the registration only while listening is true. Its handler
 * consults filterMessage with no enable flag, and start and stop are logged.
 */
package com.alterel.processcleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alterel.commonactivity.GATrackedBaseFragmentActivity;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ModelEventListener;

public class EventBasedFragmentActivity extends GATrackedBaseFragmentActivity implements ModelEventListener {
	
	public Handler handler;
	boolean listening = true;
	
	public EventBasedFragmentActivity() {
		handler = new FragmentActivityMessageHandler(this);
	}
	
	protected boolean filterMessage(Message message) {
	    return false;
	}
	
	@Override
	public final void onEvent(BaseEvent message) {
	    runOnUiThread(new FragmentActivityModelCallback(this, message));
	}
	
	protected void onModelEvent(BaseEvent message) {
	}
	
	@Override
	protected void applyThemeOnCreate(Bundle savedInstanceState, int defaultThemeRes) {
	    super.applyThemeOnCreate(savedInstanceState, defaultThemeRes);
	    ClientCore.getInstance().addListener("ui", this);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    ClientCore.getInstance().addListener("ui", this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // With listening false the registration survives pause, so events still arrive off screen.
	    if (listening)
	        ClientCore.getInstance().removeListener("ui", this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (listening)
	        ClientCore.getInstance().addListener("ui", this);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    ClientCore.getInstance().removeListener("ui", this);
	}
	
	protected void setListening(boolean listening) {
	    this.listening = listening;
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    logLifecycle("onStart");
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    logLifecycle("onStop");
	}
	
	protected void logLifecycle(String msg) {
		// Writes a debug line tagged "BASE" made of the class and the message, e.g. "[ class
		// com.alterel.processcleaner.X ]onStart".
		Log.d("BASE", "[ " + this.getClass() + " ]" + msg);
	}
}
