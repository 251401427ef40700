/*
 * Base screen that times how long certain screens stay visible and registers each created screen
 * with MoSecurityApplication, removing it on destroy. It also reports start and page events
 * through KInfocReporter and builds an optional action-bar menu on smart-bar devices. The screen
 * sets menu state through the setters: the items, the default button's visibility and callback,
 * and the up arrow. onPrepareOptionsMenu rebuilds the menu from that state each time it runs.
 */
package com.alterel.commonactivity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupWindow;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.model.CleanCounter;
import com.alterel.sync.binder.BaseBinderActivity;
import com.alterel.ui.process.ProcessManagerActivity;
import com.alterel.ui.process.ProcessManagerSettingsActivity;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.ActionListener;
import com.ixvatra.security.main.MainMenuItem;
import com.ixvatra.security.main.ReadyCallback;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;
import com.ixvatra.security.main.NewMainActivity;

import java.util.ArrayList;

public class GATrackedBaseActivity extends BaseBinderActivity implements ReportableActivity {

	/**
	 * Set in onStart and again in onStop, so each onStop measures only the span since the last
	 * start.
	 */
	private long lastStartTime = 0;
	private boolean destroyed = false;
	private ArrayList<MainMenuItem> menuItems = new ArrayList<MainMenuItem>();
	private boolean optionsMenuEnabled = false;
	private boolean actionBarMenuVisible = true;
	private ReadyCallback menuCallback = null;

	@Override
    protected void onStart() {
        super.onStart();
        
        // A start is reported only while page reporting is off and FirstAccessNetDialogActivity
        // says its dialog should show.
        if (!reportEnabled && FirstAccessNetDialogActivity.shouldShowAccessNetDialog(this))
        	KInfocReporter.getInstance().reportStart(this);
        lastStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long now = System.currentTimeMillis();
    	// Whole seconds, truncated: a start at 10,000 ms and a stop at 75,500 ms give 65.
    	int duration = (int)((now - lastStartTime) / 1000);
    	lastStartTime = now;
    	// Matched by exact runtime class name, so a subclass of a listed screen adds nothing to
    	// the counters. The main screen feeds the process count; the two process manager screens
    	// feed the sys count.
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
      // Registered after the base creation so the application's list holds this screen while it
      // lives; onDestroy removes it.
      MoSecurityApplication.getInstance().addActivity(this);
    }

    /**
     * What the screens call in place of super.onCreate to be created with their own theme.
     */
    protected void setupTheme(Bundle savedInstanceState, int themeId) {
        // Orientation is decided before creation, so the screen starts in it.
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
		// Set before teardown so isFinishing returns true from here on, even where the platform's
		// own flag is false.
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
	
    /**
     * Only reports the page, and only while reportEnabled is set.
     */
    public void initDisplayMetrics(android.os.Bundle savedInstanceState) {
    	if(reportEnabled)
			KInfocReporter.getInstance().reportPage(this, savedInstanceState);
    }
    
    @Override
    public final boolean isFinishing() {
    	return super.isFinishing() ? true : destroyed;
	}

    /**
     * Turns the action bar's options menu on or off; as in GATrackedBaseFragmentActivity, only a
     * device with a smart bar has it.
     */
    public void setOptionsMenuEnabled(boolean enable) {
    	// On a device without a smart bar the call does nothing and optionsMenuEnabled keeps its
    	// value.
    	if (MoSecurityApplication.getInstance().checkSmartBar()) {
    		optionsMenuEnabled = enable;
    		if (!optionsMenuEnabled) {
    			setTheme(R.style.FirewallSettingsStyle);
    		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    			// When enabled, the action bar may split so its items show along the bottom on
    			// narrow screens.
    			getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
    		}
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			// Makes the platform rebuild the menu so the new state shows at once.
    			invalidateOptionsMenu();
    		}
    	}
    }

    /** Shows the action bar's up arrow, which closes the screen as back does (where a bar shows). */
    public void setBackButtonEnabled(boolean enabled) {
    	if (getActionBar() != null) {
    		getActionBar().setDisplayHomeAsUpEnabled(enabled);
    	}
    }

    /** Whether the default menu button (item id 0) shows in the action bar. */
    public void setActionBarMenuVisible(boolean visible) {
    	actionBarMenuVisible = visible;
    }

    public void addMenuItem(MainMenuItem item) {
    	menuItems.add(item);
    }

    /** What the default menu button runs. */
    public void setMenuCallback(ReadyCallback callback) {
    	menuCallback = callback;
    }

    public void setStateCallback(ActionListener listener) {
    	setMenuCallback(listener::onAction);
    }

    /** A shown popup is dismissed, a hidden one shown at the window's top right, below the title. */
    public void showPopupWindow(PopupWindow popupWindow) {
    	if (popupWindow.isShowing()) {
    		popupWindow.dismiss();
    	} else {
    		// 48dp in pixels, truncated: density 1.5 gives 72, so the popup sits just under a 48dp
    		// title bar.
    		int titleBarHeight = (int) (getResources().getDisplayMetrics().density * 48);
    		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, titleBarHeight);
    	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Building is handed to onPrepareOptionsMenu so creation and later refreshes produce the
    	// same items; false means no menu is shown.
    	if (!optionsMenuEnabled || !MoSecurityApplication.getInstance().checkSmartBar()) {
    		return false;
    	}
    	return onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	boolean result = false;
    	if (optionsMenuEnabled && MoSecurityApplication.getInstance().checkSmartBar()) {
    		// Rebuilt from menuItems on every prepare, so items added earlier do not duplicate.
    		menu.clear();
    		for (final MainMenuItem action : menuItems) {
    			MenuItem item = menu.add(action.getGroupId(), action.getMenuId(), action.getOrder(), action.getTitle());
    			item.setIcon(action.getIcon());
    			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    			// True as soon as any item is added; with no items and no default button the
    			// method returns false.
    			result = true;
    		}
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && actionBarMenuVisible) {
    			// Id 0 marks the default menu button, which onOptionsItemSelected routes to
    			// menuCallback.
    			MenuItem item = menu.add(0, 0, 0, "");
    			item.setIcon(R.drawable.main_menu_btn_selector);
    			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    			result = true;
    		}
    	}
    	return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The up arrow turned on by setBackButtonEnabled closes the screen.
    	if (item.getItemId() == android.R.id.home) {
    		finish();
    		return true;
    	}
    	// Checked before menuItems, so while the default button is visible and a callback is set,
    	// a MainMenuItem with id 0 is never reached.
    	if (item.getItemId() == 0 && actionBarMenuVisible && menuCallback != null) {
    		menuCallback.onReady();
    		return true;
    	}
    	// The first item whose id matches wins; an unmatched id goes to the superclass.
    	for (MainMenuItem action : menuItems) {
    		if (action.getMenuId() == item.getItemId()) {
    			action.onSelect();
    			return true;
    		}
    	}
    	return super.onOptionsItemSelected(item);
    }
}
