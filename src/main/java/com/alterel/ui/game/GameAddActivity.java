/*
 * A screen listing apps for adding to the game list. launch passes, as extras, whether the list is
 * empty and a source type. onCreate reads them with defaults of false and 1, sets up the title bar
 * and list, and starts GameAppLoader on a new thread. The adapter is given the same games list
 * object, so whatever fills that list is what the adapter shows. onDestroy drops the adapter and
 * empties the list.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class GameAddActivity extends GATrackedBaseActivity implements View.OnClickListener {
	GameAddAdapter adapter;
	/**
	 * A raw list shared by reference with the adapter; onCreate creates it before setupList runs.
	 */
	List games;
	TextView emptyText;
	boolean userAdded;

	private PackageManager packageManager = null;
	GameAddHandler helper = new GameAddHandler(this);
	boolean loading = false;

	private ImageButton rotateButton;
	private TextView titleText;
	private View container;
	private ListView listView;
	boolean listEmpty;
	/**
	 * The default of 1 applies when the intent has no from_type extra, and the value becomes the
	 * adapter mode.
	 */
	private int fromType = 1;
	/**
	 * Two opaque ARGB colours, drawn top to bottom as the list container background.
	 */
	private final int[] gradientColors = { 0xFF2C64D9, 0xFF0BAAED };

	public static void launch(Activity activity, boolean listEmpty, int from) {
		Intent intent = new Intent(activity, GameAddActivity.class);
		intent.putExtra("game_list_empty", listEmpty);
		intent.putExtra("from_type", from);
		CommonUtils.startActivitySafely(activity, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTheme(savedInstanceState, R.style.TitleBarStyle);
		setContentView(R.layout.activity_game_add);

		Intent intent = getIntent();
		if (intent != null) {
			listEmpty = intent.getBooleanExtra("game_list_empty", false);
			fromType = intent.getIntExtra("from_type", 1);
		}

		games = new ArrayList();
		packageManager = getPackageManager();

		// The extras are read before setupList because the adapter mode comes from fromType.
		unregisterCloseReceiver();
		setupList();

		loadApps();
	}

	/**
	 * Sets the flag and writes it to AppSettings through the application instance.
	 */
	public void createView() {
		userAdded = true;
		AppSettings.getInstance(MoSecurityApplication.getInstance()).setUserAddedFlag(userAdded);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Hides and disables the rotate button, sets the title text and gives it a
	 * GameAddCloseListener click handler.
	 */
	private void unregisterCloseReceiver() {
		rotateButton = (ImageButton) findViewById(R.id.btn_rotate_main);
		rotateButton.setVisibility(View.INVISIBLE);
		rotateButton.setEnabled(false);
		titleText = ((TextView) findViewById(R.id.custom_title_txt));
		titleText.setText(R.string.gm_add_game_title);
		titleText.setOnClickListener(new GameAddCloseListener(this));
	}

	private GradientDrawable createGradient(int[] colors) {
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}

	private void setupList() {

		container = findViewById(R.id.view_container);
		listView = (ListView) findViewById(R.id.gameAddListView);
		adapter = new GameAddAdapter(this, games);
		adapter.setMode(fromType);
		listView.setAdapter(adapter);
		emptyText = ((TextView) findViewById(R.id.no_app_tv));
		container.setBackgroundDrawable(createGradient(gradientColors));
	}

	private void loadApps() {
		// Loading runs on a new thread, and GameAppLoader reaches this activity through the
		// reference it is given.
		new Thread(new GameAppLoader(this)).start();
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		if (games != null) {
			games.clear();
		}
		super.onDestroy();
	}
}
