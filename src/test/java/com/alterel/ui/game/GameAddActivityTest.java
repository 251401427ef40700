/*
 * Installs packages through Robolectric's package manager and opens the add screen with the intent
 * that GameAddActivity.launch starts. It waits for the app list, which is read on its own thread.
 * Rows are rebuilt from the adapter each time, so they show the state after every click. Adding a
 * game saves it to GameDataCache, hides it from a later add screen and puts it in the game box's
 * grid. Removing it from the box changes its state, drops it from the recorded apps and offers it
 * again. The grid waits run both BackgroundThread's looper and the main looper.
 */
package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.common.IntentFactory;
import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.watcher.BackgroundThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Adding a game in the add screen puts it in the game list and box; removing it takes it out. */
@RunWith(RobolectricTestRunner.class)
public class GameAddActivityTest {

    @Before
    public void setUp() {
        // No catalog server answers here, so the box's own scan for games finds none.
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:9");
    }

    @After
    public void tearDown() {
        // The property is cleared so later tests in the same JVM do not inherit it.
        System.clearProperty("alterel.catalog.server");
    }

    /**
     * nonLocalizedLabel lets the package manager return the label without a string resource.
     */
    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the add screen the way the game box opens it. */
    private static GameAddActivity openAddScreen(boolean listEmpty) throws Exception {
        Activity box = Robolectric.buildActivity(Activity.class).setup().get();
        // The box's next started intent is captured and replayed, so the add screen gets exactly
        // the extras that launch put in it.
        GameAddActivity.launch(box, listEmpty, 1);
        Intent started = shadowOf(box).getNextStartedActivity();
        assertEquals(GameAddActivity.class.getName(), started.getComponent().getClassName());
        GameAddActivity activity = Robolectric.buildActivity(GameAddActivity.class, started).setup().get();
        // The apps are read on a thread of their own and handed to the main looper.
        ListView list = (ListView) activity.findViewById(R.id.gameAddListView);
        // Up to 200 rounds of 20 ms until the adapter holds any app.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static View rowOf(GameAddActivity activity, String label) {
        ListView list = (ListView) activity.findViewById(R.id.gameAddListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, which reflects its current
            // data.
            View row = adapter.getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.appTitle)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void anAddedGameJoinsTheListUntilItIsRemovedFromTheBox() throws Exception {
        install("com.example.racer", "Racer");
        install("com.example.chess", "Chess");

        GameAddActivity activity = openAddScreen(true);
        View racer = rowOf(activity, "Racer");
        assertNotNull(racer);
        assertNotNull(rowOf(activity, "Chess"));
        assertNull(GameDataCache.getInstance().queryApp("com.example.racer"));

        // performClick returns true only when a click listener handled the click.
        assertTrue(racer.findViewById(R.id.addBtn).performClick());

        GameModel saved = GameDataCache.getInstance().queryApp("com.example.racer");
        assertNotNull(saved);
        // The row is looked up again because the earlier row view was built before the click.
        View shown = rowOf(activity, "Racer");
        assertEquals(View.VISIBLE, shown.findViewById(R.id.addedTv).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.addBtn).getVisibility());

        // The game list keeps it: it is among the recorded apps, and the add screen opened again
        // only offers the apps that are not in the list yet.
        boolean listed = false;
        // Each recorded model's getLabel is compared with the package name, not with the label
        // "Racer".
        for (TaskModel model : (List<TaskModel>) GameDataCache.getInstance().getAllApps()) {
            listed |= "com.example.racer".equals(model.getLabel());
        }
        assertTrue(listed);
        activity.finish();
        GameAddActivity again = openAddScreen(false);
        assertNull(rowOf(again, "Racer"));
        assertNotNull(rowOf(again, "Chess"));
        again.finish();

        // The game box shows it; a long press and "remove" take it out of the box and the list.
        GameBoxActivity box = Robolectric.buildActivity(GameBoxActivity.class,
                IntentFactory.createGameBoxIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Two cells means the racer plus the box's "add" cell.
        GameBoxDragGridView grid = waitForCells(box, 2);
        View cell = grid.getChildAt(0);
        assertEquals("Racer", ((TextView) cell.findViewById(R.id.gamebox_item_label)).getText().toString());
        // The long-click listener is called directly with the cell and position 0, which opens the
        // edit popup.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        assertTrue(box.contentFragment.editPopup.getContentView().findViewById(R.id.gamebox_pop_cancel).performClick());

        // The removed game stays in the cache with state 2 rather than being deleted.
        assertEquals(2, GameDataCache.getInstance().queryApp("com.example.racer").getState());
        for (TaskModel model : (List<TaskModel>) GameDataCache.getInstance().getAllApps()) {
            assertFalse("com.example.racer".equals(model.getLabel()));
        }
        assertEquals(1, waitForCells(box, 1).getChildCount());
        // Removed, it is offered again.
        assertNotNull(rowOf(openAddScreen(false), "Racer"));
    }

    @Test
    public void systemAppsAndThisAppAreNotOffered() throws Exception {
        install("com.example.racer", "Racer");
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.settings";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = "com.example.settings";
        system.applicationInfo.nonLocalizedLabel = "Settings";
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);

        GameAddActivity activity = openAddScreen(true);
        ListView list = (ListView) activity.findViewById(R.id.gameAddListView);
        // Only Racer is listed: the FLAG_SYSTEM package is left out, and so is the app under test.
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(rowOf(activity, "Racer"));
    }

    /** Runs the loopers until the box's grid holds the given number of cells or time runs out. */
    private static GameBoxDragGridView waitForCells(GameBoxActivity box, int cells) throws Exception {
        // The box loads on BackgroundThread's looper, so that looper is idled along with the main
        // one.
        Looper background = BackgroundThread.getHandler().getLooper();
        for (int i = 0; i < 200; i++) {
            shadowOf(background).idle();
            ShadowLooper.idleMainLooper();
            GameBoxDragGridView grid = box.contentFragment.dragGridView;
            // The fragment's grid is null until it is built, so a null grid keeps the loop
            // waiting.
            if (grid != null && grid.getChildCount() == cells) {
                return grid;
            }
            Thread.sleep(20);
            // Advancing the main clock by 100 ms runs posts that were delayed.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // After 200 rounds the grid is returned whatever its count, so the caller's assertion
        // reports a miss.
        return box.contentFragment.dragGridView;
    }
}
