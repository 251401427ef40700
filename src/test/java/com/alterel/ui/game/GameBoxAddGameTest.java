/*
 * Starts the app with game boost enabled and one non-system game installed, then opens the game
 * box from its intent and waits until only the "add" cell shows. It clicks that cell, adds the
 * racer on the add screen and goes back. The box must then show the racer in its first cell
 * without being reopened. Cells are read as the labels of the grid's children, and each wait is a
 * bounded loop of real sleeps and host steps.
 */
package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.common.IntentFactory;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A game added from the game box shows in the box as soon as the user is back in it. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxAddGameTest {

    @After
    public void tearDown() {
        // Clears the catalog property that the test sets.
        System.clearProperty("alterel.catalog.server");
    }

    private static List<String> cells(GameBoxActivity box) {
        List<String> labels = new ArrayList<String>();
        GameBoxDragGridView grid = box.contentFragment.dragGridView;
        // The null check gives an empty list while the fragment's grid is not yet built.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.gamebox_item_label)).getText().toString());
        }
        return labels;
    }

    private static List<String> waitForCells(AppHost host, GameBoxActivity box, int count) throws Exception {
        // Up to 100 rounds of 50 ms until the grid holds the given count; the last reading is
        // returned either way.
        for (int i = 0; i < 100 && cells(box).size() != count; i++) {
            Thread.sleep(50);
            host.idle(0);
        }
        return cells(box);
    }

    @Test
    public void aGameAddedFromTheBoxShowsAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No catalog answers here, so the box's own scan finds no games.
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:9");
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.racer";
        info.applicationInfo.nonLocalizedLabel = "Racer";
        // The source path is set along with the label when the racer is registered.
        info.applicationInfo.sourceDir = "/data/app/com.example.racer.apk";
        shadowOf(app.getPackageManager()).installPackage(info);

        AppHost host = AppHost.start();
        // The user opens the box from its home screen shortcut; it holds only the "add" cell.
        GameBoxActivity box = (GameBoxActivity) host.open(IntentFactory.createGameBoxIntent(app));
        List<String> shown = waitForCells(host, box, 1);
        assertEquals(1, shown.size());
        GameBoxDragGridView grid = box.contentFragment.dragGridView;
        // Position 0 is the "add" cell while the box is empty, and clicking it opens the add
        // screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle(1);

        // The add screen lists the racer; the user adds it and goes back to the box.
        GameAddActivity add = (GameAddActivity) host.top();
        ListView list = (ListView) add.findViewById(R.id.gameAddListView);
        // The add screen's list fills from another thread, so it gets up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            host.idle(0);
        }
        // Racer is the only app offered, so it is the adapter's first row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Racer", ((TextView) row.findViewById(R.id.appTitle)).getText().toString());
        row.findViewById(R.id.addBtn).performClick();
        // host.back returns the screen now on top, which must be the same box instance.
        assertEquals(box, host.back());

        // Two cells means the racer plus the "add" cell, with the racer first.
        assertEquals("Racer", waitForCells(host, box, 2).get(0));
    }
}
