/*
 * Base fragment screen that sets a theme and action-bar setup before creation, checks the manifest
 * orientation and registers itself with MoSecurityApplication. It also builds an optional
 * action-bar menu on smart-bar devices. onStart and onStop keep a shared count of started screens
 * in MoSecurityApplication: each start adds one and clears the enabled flag, and each stop
 * subtracts one. When the count reaches zero, the flag is set again. onCreate uses the default
 * theme and applyThemeOnCreate takes a theme id; both set the theme, then check orientation, then
 * run the platform creation.
 */
package com.alterel.commonactivity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.util.ScreenOrientationHelper;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class GATrackedBaseFragmentActivity extends FragmentActivity {

	private int titleBarHeight;
	private boolean reportEnabled = false;
	private boolean destroyed = false;
	private ArrayList menuItems = new ArrayList();
	private boolean customMenuEnabled=false;
	private boolean defaultMenuEnabled=true;
	private ActionListener backHandler=null;
	protected boolean themeEnabled=true;
	
	@Override
    protected void onStart() {
        super.onStart();
        
        // A start is reported only while page reporting is off; with it on, the screen reports
        // through reportPage.
        if (!reportEnabled)
        	KInfocReporter.getInstance().reportStart(this);
        // Shared with the other base screens: e.g. two started screens give a status of 2, and the
        // enabled flag stays off until both stop.
        MoSecurityApplication.getInstance().setStatus(MoSecurityApplication.getInstance().getStatus()+1);
        if(MoSecurityApplication.getInstance().isEnabled()){
        	MoSecurityApplication.getInstance().setEnabled(false);
        	
        	if(themeEnabled) {
        	}
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
		MoSecurityApplication.getInstance().setStatus(MoSecurityApplication.getInstance().getStatus()-1);
		// The stop that brings the count to 0 turns the enabled flag back on.
		if(MoSecurityApplication.getInstance().getStatus()==0){
			MoSecurityApplication.getInstance().setEnabled(true);
		}
	}



    /**
     * onCreate variant that applies the given theme before the activity is created.
     */
    protected void applyThemeOnCreate(Bundle savedInstanceState, int themeID) {

    	// Registered first, before any theme work; onDestroy removes it.
    	MoSecurityApplication.getInstance().addActivity(this);
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
    		// Smart-bar devices get the Holo style, or the transparent variants for those two
    		// themes, plus a collapsed action bar, and themeID 0 also ends in Holo there. Other
    		// devices get the given theme, with 0 meaning FirewallSettingsStyle.
    		if(MoSecurityApplication.getInstance().checkSmartBar()) {
    			if(themeID == R.style.Transparent_Activity){
    				setTheme(R.style.Transparent_Activity_SmartBar);
    			}else if(themeID == R.style.GameBox_Transparent){
        			setTheme(R.style.GameBox_Transparent);
    			}else {
  	    			setTheme(R.style.FirewallSettingsStyle_Holo);
    			}
    			try { 
        			   // setActionBarViewCollapsable is not in the public ActionBar API, so it is
        			   // looked up by reflection. Where it is absent, NoSuchMethodException is
        			   // printed and the display options stay unchanged.
        			   Class actionBarClass = Class.forName("android.app.ActionBar");
        			   Method method = actionBarClass.getMethod("setActionBarViewCollapsable",boolean.class);
        			   try {  
        		            // A null getActionBar() makes invoke throw NullPointerException, which
        		            // none of the inner catches take; the outer catch of Exception drops
        		            // it silently.
        		            method.invoke(getActionBar(), true);
        		            // Display options 0 clears every flag, so the bar shows neither title
        		            // nor home; it runs only if the reflective call succeeded.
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
    			//If themeID==0,fix default to FirewallSettingsStyle.
	    		if(themeID==0)
	    		{
	    			themeID=R.style.FirewallSettingsStyle;
	    		}
	    		applyTheme(themeID);
    		}
    	}else {
    		//If themeID==0,fix default to FirewallSettingsStyle.
    		if(themeID==0)
    		{
    			themeID=R.style.FirewallSettingsStyle;
    		}
    		applyTheme(themeID);
    	}

    	// Measures the title bar and checks orientation; a forbidden manifest orientation throws
    	// here and creation stops.
    	initDisplayMetrics(savedInstanceState);
    	
    	// Calls the platform's creation directly rather than this class's onCreate, so the theme
    	// and registration steps run once.
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	MoSecurityApplication.getInstance().addActivity(this);
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
    		if(MoSecurityApplication.getInstance().checkSmartBar()) {
    			// Same setup as applyThemeOnCreate with a fixed FirewallSettingsStyle_Holo, or
    			// FirewallSettingsStyle without a smart bar.
    			setTheme(R.style.FirewallSettingsStyle_Holo);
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

    	initDisplayMetrics(savedInstanceState);
    	
    	super.onCreate(savedInstanceState);
    }

	/**
     * 度量评估显示指标
     */
    private void initDisplayMetrics(Bundle savedInstanceState) {
    	
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 48dp in pixels; density 2.0 gives 96, and the cast truncates e.g. 1.33 × 48 = 63.84 to
		// 63.
		float height = dm.density * 48;
		
		titleBarHeight = (int) height;
		checkOrientation(savedInstanceState);
    }
    
    protected void checkOrientation(Bundle savedInstanceState) {
    	// Throws only on a first creation with no saved state, when the manifest fixes an
    	// orientation and the screen's parent is not an ActivityGroup. Otherwise
    	// ScreenOrientationHelper applies the orientation.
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

	/**
	 * Must run before super.onCreate for the theme to take effect on the window.
	 */
	private void applyTheme(int themeID) {
		setTheme(themeID);
	}
    
    public void setCustomMenuEnabled(boolean enable){
    	// Without a smart bar the call does nothing and customMenuEnabled keeps its value.
    	if(MoSecurityApplication.getInstance().checkSmartBar()) {
    		customMenuEnabled=enable;
    		if(!customMenuEnabled){
    			setTheme(R.style.FirewallSettingsStyle);
    		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    			getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
    		}
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			// Forces the menu to be rebuilt through onPrepareOptionsMenu.
    			invalidateOptionsMenu();
    		}
    	}
    }
    
    /**
     * 启用ActionBar下的操作菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result=false;
    	if(customMenuEnabled && MoSecurityApplication.getInstance().checkSmartBar()) {
	    	// Id 0 is the default button that onOptionsItemSelected routes to backHandler; with it
	    	// off, the platform's menu creation decides.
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
    		// Cleared and rebuilt on every prepare, so entries from the previous pass do not pile
    		// up.
    		menu.clear();
    		Iterator it=menuItems.iterator();
    		while(it.hasNext()) {
    			// Entries must be MenuAction; each item's clicks go to an ActivityMenuItemListener
    			// bound to this screen and its action.
    			MenuAction action=(MenuAction)it.next();
    			MenuItem item=menu.add(action.getGroupId(), action.getItemId(), action.getOrder(), action.getTitle());
    			item.setOnMenuItemClickListener(new ActivityMenuItemListener(this, action)).setIcon(action.getIcon());
    			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    		}
    		
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && defaultMenuEnabled) {
	    		MenuItem item=menu.add(0, 0, 0, "");
	    		item.setIcon(R.drawable.main_menu_btn_selector);
	    		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    		result=true;
	    	} else {
	    		// Without the default button the platform's result is returned, even if custom
	    		// items were added.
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
        		// backHandler starts as null; while it is unset, id 0 also falls through to the
        		// superclass handling.
        		backHandler.execute();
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
		destroyed = true;
		super.onDestroy();
		// Removed after the platform teardown; destroyed is already set, so isFinishing is true
		// during it.
		MoSecurityApplication.getInstance().removeActivity(this);
	}
	
	public void setReportEnabled (boolean enabled) {
		reportEnabled = enabled;
	}
	
	/**
	 * Reports only while reportEnabled is set; no creation step in this class calls it.
	 */
	public void reportPage(Bundle savedInstanceState) {
		if (reportEnabled) KInfocReporter.getInstance().reportPage(this, savedInstanceState);
	}
    
    @Override
    public final boolean isFinishing() {
    	return super.isFinishing() ? true : destroyed;
	}
    
    @Override
    public void onBackPressed(){
		// Any exception from the platform's back handling is printed and swallowed instead of
		// propagating.
		try {
			super.onBackPressed();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
