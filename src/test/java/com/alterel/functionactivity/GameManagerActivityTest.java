package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.game.GameAddActivity;
import com.ixvatra.security.MoSecurityApplication;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game manager loads its game grid; the grid's last cell adds games. Its menu's "Turn off game
 * boost" asks first: back, Cancel and OK close the question (and back the menu) over the screen; its
 * "How it works" reads its title and lines, and its OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameManagerActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("alterel.catalog.server");
    }

    @Test
    public void gridEndsWithTheAddGameCellThatOpensTheGamePicker() throws Exception {
        Intent intent = new Intent(MoSecurityApplication.getInstance(), GameManagerActivity.class);
        GameManagerActivity activity = Robolectric.buildActivity(GameManagerActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gameGridView);
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        int last = grid.getAdapter().getCount() - 1;
        TextView cell = (TextView) grid.getChildAt(last).findViewById(R.id.gameTitleTv);
        assertEquals("Add game", cell.getText().toString());

        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backAndTheButtonsCloseTheMenuAndTheTurnOffQuestion() throws Exception {
        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        settings.setGameBoostEnabled(true);
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:9"); // no catalog: no games
        AppHost host = AppHost.start();
        BoostMainActivity boost = (BoostMainActivity) host.click(R.id.to_process);
        for (int i = 0; i < 30 && !boost.createView(); i++) {
            host.idle(1);
        }
        GameManagerActivity manager = (GameManagerActivity) host.click("Games");

        host.click(R.id.menuIb);
        assertEquals(manager, host.back());
        host.click(R.id.menuIb);
        host.click("Turn off game boost");
        View detail = null; // the question's message and its OK, whole and readable
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            detail = detail != null ? detail : AppHost.find(window, manager.getString(R.string.gm_close_boost_content_text));
        }
        AppHost.assertReadable(detail.getRootView(), detail, AppHost.find(detail.getRootView(), "OK"));
        assertEquals(manager, host.back());
        for (String button : new String[] {"Cancel", "OK"}) {
            host.click(R.id.menuIb); // the screen takes the tap: nothing covers it
            host.click("Turn off game boost");
            assertTrue(settings.isGameBoostEnabled());
            host.click(button);
        }
        assertFalse(settings.isGameBoostEnabled());
        assertEquals(manager, host.click(R.id.menuIb));

        // The menu's "How it works" reads its title and its three lines on the gradient; its OK closes it.
        View intro = host.click(manager.getString(R.string.gm_menu_boost_principle)).getWindow().getDecorView();
        AppHost.assertReadable(intro, AppHost.find(intro, manager.getString(R.string.gm_menu_boost_principle)),
                AppHost.find(intro, manager.getString(R.string.game_boost_intro_content_item1)),
                AppHost.find(intro, manager.getString(R.string.game_boost_intro_content_item2)),
                AppHost.find(intro, manager.getString(R.string.game_boost_intro_content_item3)));
        assertEquals(manager, host.touch(AppHost.find(intro, manager.getString(R.string.btn_ok)), false));
    }
}
