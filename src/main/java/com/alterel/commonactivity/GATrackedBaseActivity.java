package com.alterel.commonactivity;

import android.os.Bundle;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.model.CleanCounter;
import com.alterel.sync.binder.BaseBinderActivity;
import com.alterel.ui.process.ProcessManagerActivity;
import com.alterel.ui.process.ProcessManagerSettingsActivity;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;
import com.ixvatra.security.main.NewMainActivity;

public class GATrackedBaseActivity extends BaseBinderActivity implements ReportableActivity {

	private long lastStartTime = 0;
	private boolean destroyed = false;

	@Override
    protected void onStart() {
        super.onStart();
        
        // Start is reported here only when page reporting is off and the network dialog still
        // applies.
        if (!reportEnabled && FirstAccessNetDialogActivity.shouldShowAccessNetDialog(this))
        	KInfocReporter.getInstance().reportStart(this);
        lastStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long now = System.currentTimeMillis();
    	// Whole seconds visible since onStart, e.g. 12,500 ms gives 12; lastStartTime is reset so
    	// a later stop without start counts from here.
    	int duration = (int)((now - lastStartTime) / 1000);
    	lastStartTime = now;
    	String className = getClass().getName();
        if (className.equals(NewMainActivity.class.getName())) {
            CleanCounter.getInstance().addProcessCount(duration);
          
        }else if(className.equals(ProcessManagerSettingsActivity.class.getName())){
            CleanCounter.getInstance().addSysCount(duration);
        } else if (className.equals(ProcessManagerActivity.class.getName())) {
            CleanCounter.getInstance().addSysCount(duration);
        }
    }
    
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState, int ThemeID)
    {
      super.onCreate(savedInstanceState,ThemeID);
      MoSecurityApplication.getInstance().addActivity(this);
    }

    /**
     * What the screens call in place of super.onCreate to be created with their own theme.
     */
    protected void setupTheme(Bundle savedInstanceState, int themeId) {
        checkScreenOrientation(savedInstanceState);
        onCreate(savedInstanceState, themeId);
    }

    /**
     * Called before the screen is created; a screen that follows the device's rotation sets its
     * orientation here. By default the manifest's orientation stays.
     */
    public void checkScreenOrientation(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        MoSecurityApplication.getInstance().addActivity(this);
    }

	@Override
	protected void onDestroy() {
		// Set before removal so isFinishing already reports true during teardown.
		destroyed = true;
		MoSecurityApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
    
    @Override
    public void onPrepare()
    {
      
    }
    
	private boolean reportEnabled = false;

	public void setReportEnabled (boolean enabled) {
		reportEnabled = enabled;
	}
	
    public void initDisplayMetrics(android.os.Bundle savedInstanceState) {
    	if(reportEnabled)
			KInfocReporter.getInstance().reportPage(this, savedInstanceState);
    }
    
    @Override
    public final boolean isFinishing() {
    	// Also true once onDestroy has begun, even if the system never marked the activity as
    	// finishing.
    	return super.isFinishing() ? true : destroyed;
	}
}
