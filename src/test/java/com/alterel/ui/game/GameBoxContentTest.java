package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alterel.common.IntentFactory;
import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.util.FormatUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The game box lists the installed games the catalog knows as games, and starts them. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxContentTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = ("{\"num\":2,\"items\":["
                    + "{\"pkg_name\":\"com.example.racer\",\"category\":\"game_racing\",\"priority\":20480},"
                    + "{\"pkg_name\":\"com.example.notes\",\"category\":\"tools\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:" + server.getAddress().getPort());
        install("com.example.racer", "Racer");
        install("com.example.notes", "Notes");
    }

    @After
    public void tearDown() {
        System.clearProperty("alterel.catalog.server");
        server.stop(0);
    }

    private void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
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

    /** The user taps the game box's home screen shortcut. */
    private static ActivityController<GameBoxActivity> openFromShortcut() {
        Intent shortcut = IntentFactory.createGameBoxIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(GameBoxActivity.class, shortcut).setup();
    }

    /** Runs the main and background loopers until the box's grid shows or time runs out. */
    private GameBoxDragGridView waitForGrid(GameBoxActivity activity) throws Exception {
        Looper background = BackgroundThread.getHandler().getLooper();
        for (int i = 0; i < 200; i++) {
            shadowOf(background).idle();
            ShadowLooper.idleMainLooper();
            GameBoxDragGridView grid = activity.contentFragment.dragGridView;
            if (grid != null && grid.getChildCount() > 1) {
                return grid;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity.contentFragment.dragGridView;
    }

    private static List<String> labels(GameBoxDragGridView grid) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.gamebox_item_label);
            labels.add(label.getText().toString());
        }
        return labels;
    }

    @Test
    public void theBoxListsTheInstalledGames() throws Exception {
        GameBoxActivity activity = openFromShortcut().get();

        GameBoxDragGridView grid = waitForGrid(activity);

        assertNotNull(grid);
        List<String> labels = labels(grid);
        // The racer and the trailing "add" cell; the notes app is no game.
        assertEquals(2, labels.size());
        assertEquals("Racer", labels.get(0));
        assertEquals(activity.getString(R.string.gamebox_add_btn_text), labels.get(1));
    }

    @Test
    public void startingAGameFromTheBoxLaunchesItAndTellsWhatWasFreed() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setGameBoostEnabled(true);
        ActivityController<GameBoxActivity> controller = openFromShortcut();
        GameBoxActivity activity = controller.get();
        GameBoxDragGridView grid = waitForGrid(activity);
        View racer = grid.getChildAt(0);

        // The user taps the racer's cell.
        float x = racer.getLeft() + racer.getWidth() / 2f;
        float y = racer.getTop() + racer.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals("com.example.racer", launched.getComponent().getPackageName());
        assertEquals(1, GameDataCache.getInstance().queryApp("com.example.racer").getRank());

        // Back in the box after the game, it tells how much memory was freed for it.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        TextView message = (TextView) activity.findViewById(R.id.gamebox_message);
        assertNotNull(message);
        assertEquals(activity.getString(R.string.game_boost_message,
                FormatUtils.formatSize(20480 * 1024L, 0)), message.getText().toString());
    }
}
