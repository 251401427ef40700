package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.model.GameModel;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opening the game box from its notice turns game boost on and puts the box on the home screen;
 * then the "game box created" notice shows, once.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxShortcutTest {

    private static Intent shortcutBroadcast(Application app) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())
                    && app.getString(R.string.gamebox_shortcut_name)
                            .equals(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void theShortcutIsCreatedAndTheNoticeShowsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.racer";
        info.applicationInfo.nonLocalizedLabel = "Racer";
        // The box icon is drawn from the games' own (bitmap) icons.
        info.applicationInfo.icon = 0x7f020001;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addDrawableResolution("com.example.racer", 0x7f020001,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        GameModel game = new GameModel();
        game.setLabel("com.example.racer");
        game.setDescription("Racer");
        game.setChecked(true);
        game.setState(1);
        assertTrue(GameDataCache.getInstance().saveOrUpdate(game));
        assertFalse(AppSettings.getInstance(app).isGameBoostEnabled());

        // The box opened from the notice about the unused game box (source 101).
        Intent open = new Intent(app, GameBoxActivity.class).putExtra("gamebox_open_from", 101);
        Robolectric.buildActivity(GameBoxActivity.class, open).setup();
        Looper background = BackgroundThread.getHandler().getLooper();
        // The background thread sends the broadcast, then records the shortcut: wait for both.
        for (int i = 0; i < 1000 && (shortcutBroadcast(app) == null
                || !AppSettings.getInstance(app).isBoxShortcutCreated()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shadowOf(background).idle();
        }

        assertTrue(AppSettings.getInstance(app).isGameBoostEnabled());
        Intent install = shortcutBroadcast(app);
        assertNotNull(install);
        assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent opens = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameBoxActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(AppSettings.getInstance(app).isBoxShortcutCreated());

        // The boost result page then asks for the notice.
        GameBoxManager.showCreateSuccessNotify(app);
        Intent notice = shadowOf(app).getNextStartedActivity();
        while (notice != null && !GameBoxCreateSuccessNotifyActivity.class.getName()
                .equals(notice.getComponent().getClassName())) {
            notice = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(notice);
        GameBoxCreateSuccessNotifyActivity shown = Robolectric
                .buildActivity(GameBoxCreateSuccessNotifyActivity.class, notice).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(app.getString(R.string.game_box_created_title),
                ((TextView) tip.findViewById(R.id.body_title)).getText().toString());
        assertTrue(tip.findViewById(R.id.dialog_standard_detail_apk_posbtn).performClick());
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());

        GameBoxManager.showCreateSuccessNotify(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
