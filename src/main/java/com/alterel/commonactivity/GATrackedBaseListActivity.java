/*
 * Base list screen with the same default creation path, orientation check and smart-bar menu as
 * the fragment base, plus time tracking. The seconds between start and stop go to CleanCounter's
 * menu count for the app restore and system move screens. Start and stop also keep
 * MoSecurityApplication's shared count of started screens. A start clears its enabled flag, and
 * the flag is set again when the count falls to zero. Setting a theme here also removes the window
 * title.
 */
package com.alterel.commonactivity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.alterel.functionactivity.AppSystemMoveActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.model.CleanCounter;
import com.alterel.settings.AppRestoreActivity;
import com.alterel.util.ScreenOrientationHelper;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class GATrackedBaseListActivity extends ListActivity{

	/**
	 * Reset in both onStart and onStop, so each stop measures only its own visible span.
	 */
	private long lastStartTime = 0;
	private boolean destroyed = false;
	private int titleBarHeight;
	private ArrayList menuItems = new ArrayList();
	private boolean customMenuEnabled=false;
	private boolean defaultMenuEnabled=true;
	private ResultListener backHandler=null;

	@Override
    protected void onStart() {
        super.onStart();
        // A start is reported only while reportEnabled is off.
        if (!reportEnabled)
        	KInfocReporter.getInstance().reportStart(this);
        lastStartTime = System.currentTimeMillis();
        // One count per started screen; e.g. this screen started over another gives 2, and the
        // flag stays off until both stop.
        MoSecurityApplication.getInstance().setStatus(MoSecurityApplication.getInstance().getStatus()+1);
		if(MoSecurityApplication.getInstance().isEnabled()){
			MoSecurityApplication.getInstance().setEnabled(false);
		}
		
    }

    @Override
    protected void onStop() {
        super.onStop();
        long now = System.currentTimeMillis();
		// Whole seconds, truncated: 59,999 ms counts as 59.
		int duration = (int)((now - lastStartTime) / 1000);
		lastStartTime = now;
		String className = getClass().getName();
        // Exact class-name match: only these two screens add to the menu count, not their
        // subclasses.
        if (className.equals(AppRestoreActivity.class.getName())) {
            CleanCounter.getInstance().addMenuCount(duration);
        } else if (className.equals(AppSystemMoveActivity.class.getName())) {
            CleanCounter.getInstance().addMenuCount(duration);
        }
		MoSecurityApplication.getInstance().setStatus(MoSecurityApplication.getInstance().getStatus()-1);
		// Only the stop that brings the count to 0 turns the flag on again.
		if(MoSecurityApplication.getInstance().getStatus()==0){
			MoSecurityApplication.getInstance().setEnabled(true);
		}
		
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first; onDestroy removes it.
        MoSecurityApplication.getInstance().addActivity(this);
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
    		if(MoSecurityApplication.getInstance().checkSmartBar()) {
    			setTheme(R.style.FirewallSettingsStyle_Holo);
    			   // setActionBarViewCollapsable is not in the public ActionBar API, so it is
    			   // found by reflection. If it is missing, the error is printed and the display
    			   // options stay as they were. Any other exception, such as from a null action
    			   // bar, is dropped silently.
    			   try { 
        			   Class actionBarClass = Class.forName("android.app.ActionBar");
        			   Method method = actionBarClass.getMethod("setActionBarViewCollapsable",boolean.class);
        			   try {  
        		            method.invoke(getActionBar(), true);
        		            getActionBar().setDisplayOptions(0);
        			   } catch (IllegalArgumentException e) {  
        			    e.printStackTrace();  
        			   } catch (IllegalAccessException e) {  
        			    e.printStackTrace();  
        			   } catch (InvocationTargetException e) {  
        			    e.printStackTrace();  
        			   } 
        		} catch (NoSuchMethodException e) {  
        			  e.printStackTrace();  
        		}catch (ClassNotFoundException e) {  
          		   e.printStackTrace();  
          		} catch (Exception e) {
  				}
    		} else {
	    		applyTheme(R.style.FirewallSettingsStyle);
    		}
    	}else {
    		applyTheme(R.style.FirewallSettingsStyle);
    	}
		// Title-bar measurement and the orientation check happen before super.onCreate; a
		// forbidden manifest orientation throws here.
		initDisplayMetrics(savedInstanceState);
		
		super.onCreate(savedInstanceState);
    }

	/**
     * 度量评估显示指标
     */
    private void initDisplayMetrics(Bundle savedInstanceState) {
    	
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 48dp in pixels; density 1.5 gives 72.
		float height = dm.density * 48;
		
		titleBarHeight = (int) height;
		checkOrientation(savedInstanceState);
    }
    
    protected void checkOrientation(Bundle savedInstanceState) {
    	// Throws only when the manifest fixes an orientation, there is no saved state, and a
    	// parent exists that is not an ActivityGroup; a screen without a parent passes.
    	if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
    	  savedInstanceState == null &&
    	  getParent() != null && 
    	  !ActivityGroup.class.isAssignableFrom(getParent().getClass())){
    		throw new RuntimeException("You cannot use android:screenOrientation property in AndroidManifest.xml by "
    				+ this.getClass().toString() + "|"
    				+ ScreenOrientationHelper.getInstance().orientationName(getRequestedOrientation()));
    	}
    	
    	ScreenOrientationHelper.getInstance().applyOrientation(this);
    }

	private void applyTheme(int themeID) {
		setTheme(themeID);
		// requestWindowFeature has to come before any content is set, which is why the theme is
		// applied before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
    
    /**
     * 启用ActionBar下的操作菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result=false;
    	if(customMenuEnabled && MoSecurityApplication.getInstance().checkSmartBar()) {
	    	// Id 0 is the default button, routed to backHandler in onOptionsItemSelected.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && defaultMenuEnabled) {
	    		MenuItem item=menu.add(0, 0, 0, "");
	    		item.setIcon(R.drawable.main_menu_btn_selector);
	    		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    		result=true;
	    	} else {
	    		result=super.onCreateOptionsMenu(menu);
	    	}
    	}
    	return result;
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	boolean result=false;
    	if(customMenuEnabled && MoSecurityApplication.getInstance().checkSmartBar()) {
	    	// Rebuilt on every prepare, so earlier entries do not pile up.
	    	menu.clear();
			// menuItems holds MenuAction entries; any other type would fail this cast.
			Iterator<MenuAction> it=menuItems.iterator();
			while(it.hasNext()) {
				MenuAction action=it.next();
				MenuItem item=menu.add(action.getGroupId(), action.getItemId(), action.getOrder(), action.getTitle());
				// Each entry's clicks go to a ListMenuItemListener bound to this screen and its
				// action.
				item.setOnMenuItemClickListener(new ListMenuItemListener(this, action)).setIcon(action.getIcon());
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
    		
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && defaultMenuEnabled) {
	    		MenuItem item=menu.add(0, 0, 0, "");
	    		item.setIcon(R.drawable.main_menu_btn_selector);
	    		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    		result=true;
	    	} else {
	    		// Without the default button the platform's result is returned, even when entries
	    		// were added.
	    		result=super.onPrepareOptionsMenu(menu);
	    	}
    	}
    	return result;
    }
    
    /**
     * 操作菜单回调处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result=false;
        switch (item.getItemId()) {    
        case 0:
        	if(defaultMenuEnabled && backHandler != null) {
        		// backHandler starts as null; while it is unset, id 0 falls through to the
        		// superclass handling.
        		backHandler.onComplete();
        		result=true;
        		break;
        	}
        default:
        	result=super.onOptionsItemSelected(item);
        }    
        return result;    
    }
    
    @Override
	protected void onDestroy() {
    	// Set before teardown so isFinishing is true from here on.
    	destroyed = true;
    	MoSecurityApplication.getInstance().removeActivity(this);
		super.onDestroy();
		
	}
	
	/**
	 * Read by onStart, so it must be set before the screen starts to turn off the start report.
	 */
	private boolean reportEnabled = false;

	public void setReportEnabled (boolean enabled) {
		reportEnabled = enabled;
	}

	

	@Override
	public final boolean isFinishing() {
		return super.isFinishing() ? true : destroyed;
	}

	
}
