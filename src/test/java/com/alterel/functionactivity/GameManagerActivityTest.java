/*
 * Exercises GameManagerActivity in two ways. One path builds the screen directly and checks that
 * the grid's last cell adds games. The other starts the whole app, with three installed packages
 * that a local CatalogServer reports as games. That test walks the menu: back, Cancel and OK each
 * close the turn-off question, and only OK turns game boost off. It then checks that the intro
 * dialog, the Boost(3) header and the tip shown with boost off are all readable. The catalog
 * property must be set before AppHost starts, and tearDown clears it and stops the server so later
 * tests do not inherit them.
 */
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
import com.alterel.ui.game.GameExitProblemTest;
import com.alterel.util.CatalogServer;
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
 * "How it works" reads its title and lines, and its OK closes it. Boost(3) then boosts the three
 * games again, under a header that reads whole; with boost off, the tip reads whole.
 */
@RunWith(RobolectricTestRunner.class)
public class GameManagerActivityTest {

    /**
     * Started only by the second test; it stays null otherwise, so tearDown skips stopping it.
     */
    private CatalogServer catalog;

    @After
    public void tearDown() {
        // Clears the server address so later tests do not query a stopped server.
        System.clearProperty("alterel.catalog.server");
        if (catalog != null) {
            catalog.stop();
        }
    }

    @Test
    public void gridEndsWithTheAddGameCellThatOpensTheGamePicker() throws Exception {
        Intent intent = new Intent(MoSecurityApplication.getInstance(), GameManagerActivity.class);
        GameManagerActivity activity = Robolectric.buildActivity(GameManagerActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gameGridView);
        // Polls up to 100 rounds for the grid's adapter to lay out its cells.
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The add cell is the adapter's last item, and the test expects it to be the last laid-out
        // child as well.
        int last = grid.getAdapter().getCount() - 1;
        TextView cell = (TextView) grid.getChildAt(last).findViewById(R.id.gameTitleTv);
        assertEquals("Add game", cell.getText().toString());

        // Position and id are both the last index.
        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backAndTheButtonsCloseTheMenuAndTheTurnOffQuestion() throws Exception {
        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        // Boost starts enabled so that turning it off can be observed.
        settings.setGameBoostEnabled(true);
        // Three installed games, which the catalog knows as games.
        catalog = new CatalogServer();
        for (String game : new String[] {"racer", "chess", "tetris"}) {
            catalog.putCategory("com.example." + game, "game_racing", -1, 20480);
            GameExitProblemTest.install(MoSecurityApplication.getInstance(), "com.example." + game, game);
        }
        catalog.start();
        // Set before AppHost starts so the app's catalog lookups reach this server.
        System.setProperty("alterel.catalog.server", catalog.getUrl());
        AppHost host = AppHost.start();
        BoostMainActivity boost = (BoostMainActivity) host.click(R.id.to_process);
        // Waits up to 30 idle rounds for the boost screen to report its view created.
        for (int i = 0; i < 30 && !boost.createView(); i++) {
            host.idle(1);
        }
        host.click("Games"); // the first visit finds the games and counts them boosted
        host.back();
        GameManagerActivity manager = (GameManagerActivity) host.click("Games");

        host.click(R.id.menuIb);
        // Back closes the menu; host.back returns the activity then on top, which must be the
        // manager.
        assertEquals(manager, host.back());
        host.click(R.id.menuIb);
        host.click("Turn off game boost");
        View detail = null; // the question's message and its OK, whole and readable
        // The question sits in its own window, so every window root is searched and the first
        // match is kept.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            detail = detail != null ? detail : AppHost.find(window, manager.getString(R.string.gm_close_boost_content_text));
        }
        AppHost.assertReadable(detail.getRootView(), detail, AppHost.find(detail.getRootView(), "OK"));
        assertEquals(manager, host.back());
        // The check inside the loop runs before each click, so on the OK pass it shows that Cancel
        // left boost on; only OK turns it off.
        for (String button : new String[] {"Cancel", "OK"}) {
            host.click(R.id.menuIb); // the screen takes the tap: nothing covers it
            host.click("Turn off game boost");
            assertTrue(settings.isGameBoostEnabled());
            host.click(button);
        }
        assertFalse(settings.isGameBoostEnabled());
        // With the question closed, the menu button click lands on the manager itself.
        assertEquals(manager, host.click(R.id.menuIb));

        // The menu's "How it works" reads its title and its three lines on the gradient; its OK closes it.
        View intro = host.click(manager.getString(R.string.gm_menu_boost_principle)).getWindow().getDecorView();
        AppHost.assertReadable(intro, AppHost.find(intro, manager.getString(R.string.gm_menu_boost_principle)),
                AppHost.find(intro, manager.getString(R.string.game_boost_intro_content_item1)),
                AppHost.find(intro, manager.getString(R.string.game_boost_intro_content_item2)),
                AppHost.find(intro, manager.getString(R.string.game_boost_intro_content_item3)));
        // OK closes the intro, leaving the manager on top.
        assertEquals(manager, host.touch(AppHost.find(intro, manager.getString(R.string.btn_ok)), false));

        // Boost(3) boosts the games again: the header's number, unit and "Boosted", and "Create the
        // Game Box" under it, read whole and apart.
        View screen = manager.getWindow().getDecorView();
        host.touch(AppHost.find(screen, "Boost(3)"), false);
        // Three idle rounds let the boost run finish before the header is checked.
        host.idle(3);
        AppHost.assertReadable(screen, manager.findViewById(R.id.flipper_number), AppHost.find(screen, "%"),
                AppHost.find(screen, "Boosted"), AppHost.find(screen, "Create the Game Box"));

        // With boost turned off, the next visit's tip reads whole.
        host.click(R.id.menuIb);
        host.click("Turn off game boost");
        // Boost must be off before leaving, so the next visit shows the tip.
        host.click("OK");
        host.back();
        screen = host.click("Games").getWindow().getDecorView();
        AppHost.assertReadable(screen, screen.findViewById(R.id.tips_text));
    }
}
