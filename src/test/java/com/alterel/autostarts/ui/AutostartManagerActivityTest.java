/*
 * Fills Robolectric's package manager with apps that have a BOOT_COMPLETED receiver, opens the
 * autostart manager through AppHost, and waits for its scan to end. It then checks the package
 * names in the adapter and that the result headers are readable. Comparing two renderings shows
 * that the scanning list draws nothing after the scan. Every action that would change autostarts
 * must raise the no-root dialog, which answersNoRoot checks and closes, and must leave the list
 * and the receiver as they were: the bottom button, each title menu entry and the detail window's
 * button.
 */
package com.alterel.autostarts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The autostart manager, opened as the game box opens it, lists the installed user apps that start
 * at boot (system apps have their own list); once its scan is done only the result list shows
 * under the header. Turning apps off needs root, and on this phone (not rooted) the screen says
 * so: for "Disable all", for each entry of the title's menu, and for a detail window's "Add to
 * white list".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutostartManagerActivityTest {

    private static void installBootApp(final String pkg, boolean system) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The system flag is the only difference between com.example.bootsys and the user apps,
        // and the test expects it to be left out of the list.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        spm.installPackage(info);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = pkg;
        receiver.name = pkg + ".BootReceiver";
        receiver.applicationInfo = info.applicationInfo;
        // The receiver and its BOOT_COMPLETED filter set these packages apart from other installed
        // apps, and the user ones are expected in the list.
        spm.addOrUpdateReceiver(receiver);
        spm.addIntentFilterForReceiver(new ComponentName(pkg, receiver.name), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    }

    private static List<String> names(List items) {
        List<String> names = new ArrayList<String>();
        for (Object o : items) {
            // Items are cast to AutostartItem, so anything else in the adapter fails the test with
            // a ClassCastException.
            names.add(((AutostartItem) o).packageName);
        }
        return names;
    }

    /** The shown text view that reads text, in any shown window (the screen, a dialog, a popup). */
    private static View shown(String text) {
        View found = null;
        // Keeps the first match in window order; later windows are still visited but not searched.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            found = found != null ? found : AppHost.find(window, text);
        }
        assertNotNull("\"" + text + "\" is not shown", found);
        return found;
    }

    private static Bitmap shot(View page) {
        // Uses the view's current size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        return shot;
    }

    /** The no-root window says why, and the user's finger on its OK closes it. */
    private static void answersNoRoot(AppHost host) {
        // Takes the newest dialog, so each call checks the one raised by the action just taken.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.autostart_no_root_dialog_content),
                String.valueOf(((TextView) dialog.findViewById(R.id.tv_apply_for_root_desc)).getText()));
        // The OK button is looked for in the dialog's own decor view, not the activity's.
        host.touch(AppHost.find(dialog.getWindow().getDecorView(), "OK"), false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsUserBootAppsAndSaysDisablingNeedsRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two user apps and a system app on the phone start by themselves at boot.
        installBootApp("com.example.bootuser", false);
        installBootApp("com.example.bootother", false);
        installBootApp("com.example.bootsys", true);
        AppHost host = AppHost.start();
        AutostartManagerActivity activity = (AutostartManagerActivity) host.open(AutostartManagerActivity.buildIntent(app, 6));
        // Waits up to 20 rounds of one idle step plus 250 ms, about 5 seconds, for the title menu
        // button to show. The loop never fails on its own; a slow scan shows up in the checks
        // after it.
        for (int i = 0; i < 20 && !activity.titleMenuButton.isShown(); i++) {
            host.idle(1);
            Thread.sleep(250);
        }
        host.idle(2);
        // The scan's end tells the user once that the phone is not rooted; the user answers it.
        answersNoRoot(host);
        // Names are read from the adapter's items, not from the drawn rows.
        List<String> shown = names(activity.adapter.getAllItems());
        assertTrue(shown.toString(), shown.contains("com.example.bootuser"));
        assertFalse(shown.toString(), shown.contains("com.example.bootsys"));

        // The scan is done: its group headers read whole under the header, and no scanning line
        // shows (the screen looks the same without them).
        View page = activity.getWindow().getDecorView();
        // The "2" is looked for in the list view only, so a 2 elsewhere on the page does not
        // satisfy it.
        AppHost.assertReadable(page, AppHost.find(page, "Stubborn"), AppHost.find(page, "None found"),
                AppHost.find(page, "Allowed"), AppHost.find(activity.listView, "2"));
        View scanning = activity.findViewById(R.id.scanning_listview);
        Bitmap withLines = shot(page);
        // The list is shown again afterwards so the rest of the test sees the screen unchanged.
        // Identical bitmaps mean the scanning list drew nothing after the scan.
        scanning.setVisibility(View.INVISIBLE);
        Bitmap withoutLines = shot(page);
        scanning.setVisibility(View.VISIBLE);
        assertTrue("the scanning lines show after the scan", withLines.sameAs(withoutLines));

        // "Disable all": no root on this phone, so the screen explains and nothing is turned off.
        host.touch(activity.findViewById(R.id.data_clean_click_button), false);
        answersNoRoot(host);
        // The same names in the same order as before the touch mean nothing was removed.
        assertEquals(shown, names(activity.adapter.getAllItems()));
        // The receiver must not have become disabled; any other enabled state passes.
        assertTrue(app.getPackageManager().getComponentEnabledSetting(new ComponentName("com.example.bootuser",
                "com.example.bootuser.BootReceiver")) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED);

        // The title's menu shows its entries; each asks for root, as the white list and the system
        // apps' list need it.
        for (String entry : new String[] {"White list", "System autostarts"}) {
            // The menu is opened again every round because touching an entry closes it.
            host.touch(activity.titleMenuButton, false);
            // The entry's root view is the menu's own window, which is used to check both entries
            // and then that the menu closed.
            View menu = shown(entry).getRootView();
            AppHost.assertReadable(menu, AppHost.find(menu, "White list"), AppHost.find(menu, "System autostarts"));
            host.touch(shown(entry), false);
            assertFalse(menu.isShown());
            answersNoRoot(host);
            // The activity is still on top, so the entry opened no other screen.
            assertEquals(activity, host.top());
        }

        // A finger on an app opens its detail window, whose "Add to white list" asks for root too
        // and closes the window; the app stays in the list.
        host.touch(AppHost.find(page, "com.example.bootuser"), false);
        // The detail window is found through its button text, searched across all windows.
        View detail = shown("Add to white list").getRootView();
        AppHost.assertReadable(detail, AppHost.find(detail, "com.example.bootuser"), AppHost.find(detail, "Add to white list"));
        host.touch(AppHost.find(detail, "Add to white list"), false);
        assertFalse(detail.isShown());
        answersNoRoot(host);
        assertEquals(shown, names(activity.adapter.getAllItems()));
    }
}
