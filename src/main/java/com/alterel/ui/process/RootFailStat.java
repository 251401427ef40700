/*
 * Reporter for the cmlite_root_fail event, where each setter writes one field.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class RootFailStat extends BaseStatsReporter {
	
	public RootFailStat() {
		super("cmlite_root_fail");
	}
	
    /**
     * Only delegates to the base reset.
     */
    @Override
    protected void reset() {
        super.reset();
    }

    public void setFailFrom(int failFrom) {
        putInt("failfrom", failFrom);
    }
    
    public void setFaClick(int faClick) {
        putInt("faclick", faClick);
    }
    
    public void setFaSource(int faSource) {
        putInt("fasource", faSource);
    }
    
    public void setPicId(int picId) {
        putInt("picid", picId);
    }
    
    /**
     * A null or empty name is skipped, leaving rootapp unset rather than writing an empty value.
     */
    public void setRootApp(String rootApp) {
        if(!TextUtils.isEmpty(rootApp)){
            putString("rootapp", rootApp);
        }
    }
    
    public void setStyle(int style) {
        putInt("style", style);
    }
	
}
