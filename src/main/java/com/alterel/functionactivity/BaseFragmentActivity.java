/*
 * Base FragmentActivity that registers itself with MoSecurityApplication and subscribes to the
 * ClientCore "ui" bus, handing each event to the UI thread through a DeferredCallRunnable. Before
 * super.onCreate it picks a theme: the Holo style plus a reflective action bar call when a smart
 * bar is reported, otherwise a no-title style. It then sizes the action bar and applies the
 * orientation. Started activities are counted in the application's status, and the application's
 * enabled flag tracks whether that count is zero. The options menu is built from menuEntries plus
 * a fixed item with id 0.
 */
package com.alterel.functionactivity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.alterel.commonactivity.ActionListener;
import com.alterel.commonactivity.MenuAction;
import com.alterel.lite.R;
import com.alterel.util.ScreenOrientationHelper;
import com.ixvatra.security.MoSecurityApplication;
import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.EventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class BaseFragmentActivity extends FragmentActivity implements EventListener{
	/**
	 * When true, the activity leaves the bus on pause and rejoins on resume; registration in
	 * onCreate and removal in onDestroy happen either way.
	 */
	boolean listenOnBus = true;
	private int actionBarHeight;
	private ArrayList<MenuAction> menuEntries = new ArrayList<MenuAction>();
	private boolean menuEnabled = false;
	private boolean useActionBarItems = true;
	private ActionListener optionsHandler = null;
	protected Handler handler = new BaseMessageHandler(this);
	
	/**
	 * Default message hook; it returns false and subclasses may override it.
	 */
	protected boolean handleMessage(final Message msg){
		return false;
	}
	
    @Override
	public final void onEvent( final BaseEvent event ) {
    	// Bus events can come from any thread, so they are deferred to the UI thread.
    	runOnUiThread(new DeferredCallRunnable(this, event));
	}
    
    protected void onBusEvent(final BaseEvent event){}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MoSecurityApplication.getInstance().addActivity(this);
		ClientCore.getInstance().register("ui", this);
		
		
		// On API 11 and above with a smart bar, setActionBarViewCollapsable(boolean) is looked up
		// on ActionBar by reflection and called with true, then display options are cleared. Any
		// failure is printed or swallowed and leaves the Holo theme in place.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if(MoSecurityApplication.getInstance().checkSmartBar()){
				this.setTheme(R.style.FirewallSettingsStyle_Holo);
			      
			    @SuppressWarnings("rawtypes") 
				Method method;  
				try {
					method = Class.forName("android.app.ActionBar").getMethod("setActionBarViewCollapsable", Boolean.TYPE);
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
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}else {
	        	applyTheme(R.style.FirewallSettingsStyle);
	        }
		}else{
        	applyTheme(R.style.FirewallSettingsStyle);
        }
		
		// Theme and window features are applied before super.onCreate; requestWindowFeature must
		// be called before any content is added.
		initDisplay(savedInstanceState);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    
		// Status counts started activities: +1 here and -1 in onStop. E.g. with two started it is
		// 2, and stopping one leaves 1, so enabled stays false until it returns to 0.
		MoSecurityApplication.getInstance().setStatus(MoSecurityApplication.getInstance().getStatus()+1);

		if (MoSecurityApplication.getInstance().isEnabled()) {
			MoSecurityApplication.getInstance().setEnabled(false);
		}
	}
	
	@Override
	protected void onStop() {
		MoSecurityApplication.getInstance().setStatus(MoSecurityApplication.getInstance().getStatus()-1);

		if (MoSecurityApplication.getInstance().getStatus()==0) { 
			MoSecurityApplication.getInstance().setEnabled(true);
		}
		super.onStop();
	}
	
	private void initDisplay(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		// 48dp converted to pixels, e.g. density 2.0 gives 96.
		actionBarHeight = (int) (48f * dm.density); // 设定actionBar的高度为48dp
		checkOrientation(savedInstanceState);
	}
	
	protected void checkOrientation(Bundle savedInstanceState){
		// Throws when the manifest fixes an orientation on a fresh start (no saved state) and the
		// parent is not an ActivityGroup.
		if( getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && savedInstanceState == null && 
        		getParent()!= null &&
        		!(ActivityGroup.class.isAssignableFrom(getParent().getClass()) ))
        	throw new RuntimeException("You cannot use android:screenOrientation property in AndroidManifest.xml by "+this.getClass().toString()+"|"
        			+ScreenOrientationHelper.getInstance().orientationName(this.getRequestedOrientation()));
		ScreenOrientationHelper.getInstance().applyOrientation(this);
	}
	
	private void applyTheme(int style){
		setTheme(style);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(listenOnBus){
			ClientCore.getInstance().unregister("ui", this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(listenOnBus){
			ClientCore.getInstance().register("ui", this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ClientCore.getInstance().unregister("ui", this);
        MoSecurityApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu appears only when menuEnabled and a smart bar is reported; returning false
		// shows no menu.
		if( menuEnabled && MoSecurityApplication.getInstance().checkSmartBar() ){
			if( android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB
					&& useActionBarItems) {
	             menu.add(0, 0, 0, "").setIcon(R.drawable.main_menu_btn_selector).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	             return true;
	        }else {  
	        	return super.onCreateOptionsMenu(menu);
	        }
		}else{
			return false;
		}
	}
	
	@Override 
    public boolean onPrepareOptionsMenu(Menu menu) { 
		if( menuEnabled && MoSecurityApplication.getInstance().checkSmartBar() ){
			// The menu is rebuilt on every prepare, one item per MenuAction, followed by the id-0
			// menu button on API 11 and above.
			menu.clear();
			for(final MenuAction entry : menuEntries){
				menu.add(entry.getGroupId(), entry.getItemId(),
						entry.getOrder(), entry.getTitle()).setOnMenuItemClickListener(new MenuItemClickListener(this,entry)).setIcon(entry.getIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if( android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB
					&& useActionBarItems) {
	             menu.add(0, 0, 0, "").setIcon(R.drawable.main_menu_btn_selector).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	             return true;
	        } else { 
	        	return super.onPrepareOptionsMenu(menu); 
	        } 
		}else{
			return false;
		}
    } 
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
		switch (item.getItemId()) {
            // Item id 0 is the menu button; with useActionBarItems it runs optionsHandler,
            // otherwise the default handling applies.
            case 0:
            	if( useActionBarItems){
            		optionsHandler.execute();
            		ret =  true;
            	}else{
            		ret = super.onOptionsItemSelected(item);
            	}
                break;
            default:
            	ret = super.onOptionsItemSelected(item);
        }
		return ret;
	}
	
}
