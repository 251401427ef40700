/*
 * Shows a game boost explanation screen with a top-to-bottom two-color gradient background, a
 * title that closes the screen when tapped, and a list fed by GameBoostIntroAdapter inside a
 * scroll view. onCreate chooses the window style before super.onCreate and setContentView. It then
 * collects up to three non-empty intro strings into contentItems and wires up the views.
 */
package com.alterel.ui.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GameBoostIntroActivity extends Activity implements View.OnClickListener{

	
	/**
	 * Start and end ARGB colors of the vertical background gradient.
	 */
	private final int[] gradientColors = new int[] {0xFF2C64D9, 0xFF0BAAED};
	
	/**
	 * Filled by loadContentItems with non-empty strings only, so it holds between zero and three
	 * entries.
	 */
	ArrayList<String> contentItems;
	
	private TextView  titleView;
	private GameBoostIntroListView listView;
	private GameBoostIntroAdapter  adapter;
	private ScrollView scrollView;
	private ImageButton rotateButton;
	private View containerView;
	
	/**
	 * A null context is ignored, and the intent carries no extras.
	 */
	public static void start(Context context){
		if(context != null) {
			 Intent intent = new Intent(context, GameBoostIntroActivity.class);
		     context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this choice runs first.
        // When checkSmartBar is true an action bar is configured; otherwise the title bar is
        // removed.
        if(MoSecurityApplication.getInstance().checkSmartBar()){
        	configureActionBar();
        }else{
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_boost_intro);
		containerView = findViewById(R.id.contain_view);
		containerView.setBackgroundDrawable(createGradientDrawable(gradientColors));
		loadContentItems();
		initViews();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureActionBar() {
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.setTheme(android.R.style.Theme_Holo);
        try {
            // API 级别11以上，支持ActionBar
            Class actionBarClass = Class.forName("android.app.ActionBar");
            Method setCollapsableMethod = actionBarClass.getMethod("setActionBarViewCollapsable",
                    new Class[] {Boolean.TYPE});
            try {
                setCollapsableMethod.invoke(getActionBar(), new Object[] {true});
                // Passing zero clears every display option flag, so the bar shows no title, home
                // icon or custom view.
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
        } catch (ClassNotFoundException e) {
            e.printStackTrace();            
        }
    }
	
	private void loadContentItems(){
		contentItems = new ArrayList<String>();
		String item1 = getString(R.string.game_boost_intro_content_item1);
		String item2 = getString(R.string.game_boost_intro_content_item2);
		String item3 = getString(R.string.game_boost_intro_content_item3);
		if(!TextUtils.isEmpty(item1))
			contentItems.add(item1);
		if(!TextUtils.isEmpty(item2))
			contentItems.add(item2);
		if(!TextUtils.isEmpty(item3))
			contentItems.add(item3);
		
	}
	
	private void  initViews(){
		rotateButton = (ImageButton) findViewById(R.id.btn_rotate_main);
		// The layout's rotate button is hidden and disabled on this screen.
		rotateButton.setVisibility(View.GONE);
		rotateButton.setEnabled(false);
		titleView = (TextView) findViewById(R.id.custom_title_txt);
		titleView.setText(R.string.gm_menu_boost_principle);
		titleView.setOnClickListener(this);
		listView = (GameBoostIntroListView) findViewById(R.id.game_boost_instro_list);
		adapter = new GameBoostIntroAdapter(GameBoostIntroActivity.this);
		listView.setAdapter(adapter);
		scrollView = (ScrollView) findViewById(R.id.game_boost_intro_scroll);
		// Scrolls to the top so the page opens at its start, even though the fully expanded list
		// below can be tall.
		scrollView.smoothScrollTo(0, 0);
	}
	
	private GradientDrawable createGradientDrawable(int[] colors){

		// The first color in the array is drawn at the top and the last at the bottom.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		
	}

	@Override
	public void onClick(View v) {
		// The title and the bottom button both close the screen; any other id is ignored.
		switch (v.getId()){
		case R.id.custom_title_txt:
		case R.id.game_boost_instro_bottom_btn:
			finish();
			break;
			default:
				break;
		}
	}
	
}
