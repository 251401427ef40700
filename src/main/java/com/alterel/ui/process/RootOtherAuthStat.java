/*
 * Reporter for the cmlite_root_otherauth event with atime and rootapp fields.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class RootOtherAuthStat extends BaseStatsReporter {
	public RootOtherAuthStat() {
		super("cmlite_root_otherauth");
	}

	@Override
    protected void reset() {
	    super.reset();
	}

    public void setATime(long time) {
        putLong("atime", time);
    }
    
    /**
     * A null or empty name leaves rootapp unset.
     */
    public void setRootApp(String rootApp) {
        if(!TextUtils.isEmpty(rootApp)){
            putString("rootapp", rootApp);
        }
    }
}
