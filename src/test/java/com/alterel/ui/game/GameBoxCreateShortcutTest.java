/*
 * Walks from the boost screen into the game manager, adds a game through its add cell, and checks
 * the hidden "Create the Game Box" control refuses a tap before that. Back in the manager, the
 * removal question must block taps beneath it, tick its box and keep the game on Cancel. Create
 * must then broadcast an INSTALL_SHORTCUT intent that names the box, opens GameBoxActivity,
 * carries an icon, and is followed by a toast. The steps depend on their order, since the create
 * control only takes taps once a game is added.
 */
package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * In the game manager, "Create the Game Box" (hidden while no game is boosted) puts the box on the
 * home screen with the games the dialog shows, and then tells the user so; a game's removal asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxCreateShortcutTest {

    /** The user taps the Games row of the boost screen. */
    private static void openGames(AppHost host) {
        // Climbs from the "Games" text to the first ancestor whose performClick reports a
        // listener, since the row's listener can sit on a parent view.
        View games = AppHost.find(host.top().getWindow().getDecorView(), "Games");
        while (!games.performClick()) {
            games = (View) games.getParent();
        }
        host.idle(3);
    }

    /**
     * Keeps overwriting, so the most recent INSTALL_SHORTCUT broadcast wins; null if none was
     * sent.
     */
    private static Intent lastShortcut(Application app) {
        Intent shortcut = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        return shortcut;
    }

    @Test
    public void createTheGameBoxSendsTheShortcutAndTellsSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.racer";
        info.applicationInfo.nonLocalizedLabel = "Racer";
        info.applicationInfo.sourceDir = "/data/app/com.example.racer.apk";
        // The box's icon is drawn from the games' own (bitmap) icons.
        info.applicationInfo.icon = 0x7f020001;
        shadowOf(app.getPackageManager()).installPackage(info);
        // That icon id resolves, for this package only, to a 48×48 ARGB bitmap drawable.
        shadowOf(app.getPackageManager()).addDrawableResolution("com.example.racer", 0x7f020001,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));

        // From the start: Boost, Games, and the game manager's "Add game" cell.
        AppHost host = AppHost.start();
        host.top().findViewById(R.id.to_process).performClick();
        host.idle(5);
        openGames(host);
        // fail also throws an AssertionError, so the message is checked to tell the expected
        // refusal ("nothing to click") apart from fail's own.
        try {
            host.click(R.id.gm_boost_instro_text);
            fail("the hidden \"Create the Game Box\" took the tap");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("nothing to click"));
        }
        GridView grid = (GridView) host.top().findViewById(R.id.gameGridView);
        // The add cell is the grid's last item, so its index is count − 1: 0 while the grid holds
        // only that cell.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        host.idle(1);
        ListView list = (ListView) host.top().findViewById(R.id.gameAddListView);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            host.idle(0);
        }
        // Row 0's add button adds the racer; the two backs leave the add list and the games page,
        // so openGames below can open Games again.
        list.getAdapter().getView(0, null, list).findViewById(R.id.addBtn).performClick();
        host.back();
        host.back();

        // Back in the game manager, the game's menu asks before it goes: the screen under the
        // question takes no tap, its box ticks, and Cancel keeps the game.
        openGames(host);
        host.click(R.id.gameMoreBtn);
        host.click(R.id.cancelBoostBtn);
        // A tap on the manager's own view while the question shows must be refused with the "under
        // its shown dialog" message.
        try {
            host.click(R.id.gm_boost_instro_text);
            fail("the tap went under the question");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("under its shown dialog"));
        }
        host.click(R.id.checkbox);
        // The last view in the window manager's list is the topmost window, the question's, so its
        // checkbox is the one that was clicked.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue(((CheckBox) windows.get(windows.size() - 1).findViewById(R.id.checkbox)).isChecked());
        host.click("Cancel");

        // The user taps "Create the Game Box" and then "Create".
        int sent = shadowOf(app).getBroadcastIntents().size();
        host.click(R.id.gm_boost_instro_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button is "Create".
        dialog.findViewById(R.id.dialog_standard_detail_apk_posbtn).performClick();
        host.idle(1);

        assertTrue(shadowOf(app).getBroadcastIntents().size() > sent);
        Intent install = lastShortcut(app);
        assertEquals(app.getString(R.string.gamebox_shortcut_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent opens = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameBoxActivity.class.getName(), opens.getComponent().getClassName());
        assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        assertEquals(app.getString(R.string.gb_recommend_open_toast), ShadowToast.getTextOfLatestToast());
    }
}
