/*
 * Serves a local catalog that knows one of two installed packages as a game. It then checks that
 * the box shows only that game plus the add cell, that a tap launches the game and sets its rank,
 * and that the service's boost toast and the box's freed-memory message follow. The catalog's
 * 20480 figure comes back at the end as 20480 × 1024 bytes in the message. install gives each
 * package a launcher activity, so the box has something to start.
 */
package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alterel.common.IntentFactory;
import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.util.CatalogServer;
import com.ixvatra.security.util.FormatUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game box lists the installed games the catalog knows as games, and starts them. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxContentTest {

    private CatalogServer catalog;

    @After
    public void tearDown() {
        System.clearProperty("alterel.catalog.server");
        // Stops the local catalog server that the test started.
        catalog.stop();
    }

    /**
     * Besides the package, registers a MainActivity with a MAIN/LAUNCHER filter, so a launch for
     * the package resolves to it; lastUpdateTime is set to now.
     */
    private static void install(Application app, String pkg, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.dataDir = "/data/data/" + pkg;
        info.lastUpdateTime = System.currentTimeMillis();
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Reads each cell's label in grid order, and returns an empty list while the grid is still
     * null, so callers can poll on its size.
     */
    private static List<String> labels(GameBoxActivity box) {
        List<String> labels = new ArrayList<String>();
        GameBoxDragGridView grid = box.contentFragment.dragGridView;
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.gamebox_item_label)).getText().toString());
        }
        return labels;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoxListsTheInstalledGamesAndStartsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The catalog knows the racer as a game (of 20 MB); the notes app it does not know.
        catalog = new CatalogServer();
        catalog.putCategory("com.example.racer", "game_racing", -1, 20480);
        catalog.start();
        System.setProperty("alterel.catalog.server", catalog.getUrl());
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        install(app, "com.example.racer", "Racer");
        install(app, "com.example.notes", "Notes");

        AppHost host = AppHost.start();
        // The user opens the game box from its home screen shortcut: the racer and the "add" cell.
        GameBoxActivity box = (GameBoxActivity) host.open(IntentFactory.createGameBoxIntent(app));
        // Two labels mean the scan and the catalog lookup have both finished, giving the game and
        // the add cell.
        for (int i = 0; i < 100 && labels(box).size() < 2; i++) {
            Thread.sleep(50);
            host.idle(0);
        }
        // Notes is absent because the catalog does not know it; the add cell comes last.
        assertEquals(Arrays.asList("Racer", app.getString(R.string.gamebox_add_btn_text)), labels(box));

        // The user taps the racer's cell.
        GameBoxDragGridView grid = box.contentFragment.dragGridView;
        View racer = grid.getChildAt(0);
        // The cell's centre in the grid's own coordinates; down and up at the same point 10 ms
        // apart form a tap.
        float x = racer.getLeft() + racer.getWidth() / 2f;
        float y = racer.getTop() + racer.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        Intent launched = shadowOf(box).peekNextStartedActivity();
        assertNotNull(launched);
        assertEquals("com.example.racer", launched.getComponent().getPackageName());
        // After this first launch, GameDataCache holds the racer with rank 1.
        assertEquals(1, GameDataCache.getInstance().queryApp("com.example.racer").getRank());

        // The game's screen covers the box; the service sees it on top and toasts that it is
        // boosted, in a toast window that wraps its view within the screen.
        for (int i = 0; i < 10 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(500); // the service looks at the phone's task list once a second
            host.idle(1);
        }
        View toast = ShadowToast.getLatestToast().getView();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The toast's view is measured with the screen's size as an upper bound and laid out at
        // the origin, giving it the bounds that assertReadable checks.
        toast.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        toast.layout(0, 0, toast.getMeasuredWidth(), toast.getMeasuredHeight());
        TextView boosted = (TextView) toast.findViewById(R.id.game_boost_toast_text);
        AppHost.assertReadable(toast, boosted);

        // Then the player is back in the box: it tells how much memory was freed for the game.
        assertEquals(box, host.back());
        TextView message = (TextView) box.findViewById(R.id.gamebox_message);
        assertNotNull(message);
        // 20480 × 1024 = 20971520 bytes, the catalog's figure, formatted with 0 as formatSize's
        // second argument.
        assertEquals(app.getString(R.string.game_boost_message, FormatUtils.formatSize(20480 * 1024L, 0)),
                message.getText().toString());
        AppHost.assertReadable(box.getWindow().getDecorView(), message);
    }
}
