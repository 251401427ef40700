/*
 * Activity base that, when destroyed, unbinds its binder subscriber if one is set and clears the
 * reference.
 */
package com.alterel.sync.binder;

import com.ixvatra.security.main.BaseActivity;

public class BaseBinderActivity extends BaseActivity {
	private BinderSubscriber binderSubscriber = null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(binderSubscriber != null) {
			binderSubscriber.unbind();
			binderSubscriber = null;
		}
	}
}
