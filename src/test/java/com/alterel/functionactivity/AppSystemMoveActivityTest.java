/*
 * Checks AppSystemMoveActivity, which lists only internally stored, non-system apps. Ticking an
 * app and pressing Move leads to the system's app details page for that package. After the package
 * turns up on external storage and the screen resumes, the list empties. The second test follows
 * the restore entry into AppRestoreActivity, which lists only apps on the card and hands the
 * chosen one to its details page. Screens send their work to LocalService, so runLocalService must
 * be called after every step that needs that work done.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.service.LocalService;
import com.alterel.settings.AppRestoreActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The move screen lists the apps that can move to the SD card; Move opens the system's app page
 * of each ticked app (this phone is not rooted), and the list follows what the user moved there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSystemMoveActivityTest {

    /**
     * Joins the text of every TextView under the view, depth first, one per line, so a dialog's
     * whole wording can be searched as one string.
     */
    static String collect(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(collect(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Registers a package with the shadow package manager using the given label and
     * ApplicationInfo flags; the first test installs the same package again with new flags to show
     * it after a move.
     */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the requests the screens sent to the app's local service, as the system does. */
    static void runLocalService(Application app) throws Exception {
        // Drains every queued startService intent, running only those aimed at LocalService and
        // dropping the rest; the loop ends when the queue is empty.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (LocalService.class.getName().equals(start.getComponent().getClassName())) {
                // Each intent is handled synchronously on a newly built IntentService instance.
                Robolectric.buildIntentService(LocalService.class, start).create().handleIntent();
            }
        }
        // Then idles the main looper ten times by 200 ms, with short real sleeps, so results
        // posted back to the screens are delivered.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void moveOpensTheAppPageAndTheListFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One internal app, one already on external storage and one system app: only the first may
        // be listed.
        install("com.example.movable", "Movable Game", 0);
        install("com.example.oncard", "On Card", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        install("com.example.system", "System Part", ApplicationInfo.FLAG_SYSTEM);

        ActivityController<AppSystemMoveActivity> controller = Robolectric.buildActivity(AppSystemMoveActivity.class,
                AppSystemMoveActivity.createIntent(app, 55)).setup();
        AppSystemMoveActivity screen = controller.get();
        // The list fills only once the screen's LocalService requests have run.
        runLocalService(app);
        View root = screen.getWindow().getDecorView();
        assertEquals(1, screen.getChildCount());
        View row = AppHost.find(root, "Movable Game");
        assertTrue(row != null);
        assertTrue(AppHost.find(root, "On Card") == null);
        assertTrue(AppHost.find(root, "System Part") == null);

        // A tap on the app tells when it was installed and what moving it changes.
        ((View) row.getParent().getParent()).performClick();
        android.app.Dialog about = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String text = collect(about.getWindow().getDecorView());
        // The text is the assertion message; the dialog must name the install time, and no field
        // may print as null.
        assertTrue(text, text.contains("Installed ") && !text.contains("null"));
        about.dismiss();

        // The user ticks the app and presses Move.
        CheckBox box = (CheckBox) ((View) row.getParent().getParent().getParent()).findViewById(R.id.image_app_item_check);
        // Clicks only when unticked, so the box ends checked whatever its starting state.
        if (!box.isChecked()) {
            box.performClick();
        }
        screen.findViewById(R.id.data_clean_click_button).performClick();
        // Move goes through LocalService, so the settings page is started only once it runs.
        runLocalService(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The page's data is "package:" followed by the package name.
        assertEquals("package:com.example.movable", page.getDataString());

        // On the system's page the user moves it to the SD card, then comes back.
        install("com.example.movable", "Movable Game", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        // Pause then resume is the return from the settings page; the screen refreshes its list
        // through LocalService.
        controller.pause().resume();
        runLocalService(app);
        assertEquals(0, screen.getChildCount());
        assertFalse(AppHost.find(root, "Movable Game") != null);
    }

    @Test
    public void restoreHandsTheTickedAppOnToItsAppPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.movable", "Movable Game", 0);
        install("com.example.oncard", "On Card", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        AppSystemMoveActivity screen = Robolectric.buildActivity(AppSystemMoveActivity.class,
                AppSystemMoveActivity.createIntent(app, 55)).setup().get();
        runLocalService(app);

        // The entry below the list opens the apps that can be moved back.
        screen.findViewById(R.id.to_system_app_enter).performClick();
        // The entry starts AppRestoreActivity from this screen, so the intent is taken from the
        // activity's started intents.
        Intent open = shadowOf(screen).getNextStartedActivity();
        AppRestoreActivity restore = Robolectric.buildActivity(AppRestoreActivity.class, open).setup().get();
        View row = null;
        // Polls up to 100 rounds of 20 ms real time plus 100 ms of looper time until the On Card
        // row shows.
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            row = AppHost.find(restore.getWindow().getDecorView(), "On Card");
        }
        assertTrue(AppHost.find(restore.getWindow().getDecorView(), "Movable Game") == null);
        ((View) row.getParent()).findViewById(R.id.removeBtn).performClick();
        runLocalService(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.example.oncard", page.getDataString());
    }
}
