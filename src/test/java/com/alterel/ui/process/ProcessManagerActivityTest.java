/*
 * Drives the app from its start to the process manager and its ignore list. Three helpers find
 * what a user would tap by the text on screen. `rowShowing` climbs from the text to its clickable
 * ancestor. `beside` picks a button on the same line, to the right of the text. `detail` touches a
 * list row and returns the shown detail window. The test seeds phone state and cached cloud text,
 * checks the detail window, ignores one app, adds and removes another on the ignore list, then
 * cleans and checks the freed-memory text.
 */
package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.ixvatra.security.main.PhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * From the app's start, Boost and its Memory row: the process manager lists the running apps, a
 * row opens the app's window (target/process_detail.png), its
 * menu opens the ignore list (whose add button lists the apps to add, each with its Add button on
 * its row; target/ignore_add.png, target/ignore_list.png), and it ends the checked apps and tells the
 * memory now free. (A row's Stop: ProcessStopTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessManagerActivityTest {

    /** The view that a user taps to act on the row showing the given text. */
    static View rowShowing(View view, String text) {
        // Depth-first, so the first shown TextView whose whole text equals `text` wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // Climbs to the nearest ancestor with a click listener. The result is null if none has
            // one.
            while (row != null && !row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The shown button reading word on the line of the shown text (at its right). */
    private static View beside(View root, String text, String word) {
        View name = AppHost.find(root, text);
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        // The button's vertical span must contain this middle line, and its left edge must lie
        // right of the text's left edge.
        int middle = at[1] + name.getHeight() / 2;
        int right = at[0];
        ArrayList<View> buttons = new ArrayList<View>();
        // `findViewsWithText` matches substrings ignoring case, so "Add" also finds "Added". The
        // Button, shown and position checks then narrow it, and the first match is returned.
        root.findViewsWithText(buttons, word, View.FIND_VIEWS_WITH_TEXT);
        for (View button : buttons) {
            button.getLocationOnScreen(at);
            if (button instanceof Button && button.isShown() && at[0] > right && at[1] <= middle && middle < at[1] + button.getHeight()) {
                return button;
            }
        }
        throw new AssertionError("no " + word + " beside " + text);
    }

    /** The user taps the app's row: the window that it opens. */
    static View detail(AppHost host, ProcessManagerActivity manager, String app) {
        ListView list = manager.findViewById(R.id.lv_processes);
        // Every row containing the text is touched, not just the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), app) != null) {
                host.touch(list.getChildAt(i), false);
            }
        }
        host.idle(1);
        View window = null;
        for (View shown : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Keeps the last shown window that has the detail app-name view, or null if there is
            // none.
            window = shown.isShown() && shown.findViewById(R.id.dialog_standard_detail_appname) != null ? shown : window;
        }
        return window;
    }

    @Test
    public void menuOpensTheIgnoreListAndTheCheckedAppsEnd() throws Exception {
        PhoneState.fill();
        // the cloud's text for mail, as the app keeps it once fetched
        File kept = new File(RuntimeEnvironment.getApplication().getDir("files", 0), "cloud_config/process_text");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "[process_text]\ncom.example.mail=Keeps your mail in sync\n".getBytes());
        AppHost host = AppHost.start();
        // Clicks the view directly, not through `host.click`.
        host.top().findViewById(R.id.to_process).performClick();
        host.idle(10);
        Activity boost = host.top();
        assertEquals(BoostMainActivity.class, boost.getClass());
        rowShowing(boost.getWindow().getDecorView(), boost.getString(R.string.boost_memeory_item_title)).performClick();
        host.idle(10);
        ProcessManagerActivity manager = (ProcessManagerActivity) host.top();
        // Its white title reads on the screen's coloured background.
        AppStart.Host.writePng(manager.getWindow().getDecorView(), new File("target/process_manager.png"));
        AppHost.assertReadable(manager.getWindow().getDecorView(), AppHost.find(manager.findViewById(R.id.process_manager_title),
                manager.getString(R.string.boost_memeory_item_title)));

        // A row opens its window: the app's name, size and the cloud's tip, its actions and buttons
        // read; Cancel and back keep the app, "Add to ignore list" takes it off for the ignore list.
        for (String close : new String[] {manager.getString(R.string.btn_cancel), null}) {
            View window = detail(host, manager, "mail");
            AppStart.Host.writePng(window, new File("target/process_detail.png"));
            AppHost.assertReadable(window, AppHost.find(window, "mail"), AppHost.find(window, "Keeps your mail in sync"),
                    window.findViewById(R.id.dialog_standard_detail_size), AppHost.find(window, "Add to ignore list"),
                    AppHost.find(window, "Stop"), AppHost.find(window, "Cancel"), AppHost.find(window, "OK"));
            if (close != null) {
                host.click(close);
            } else {
                host.back();
            }
            assertFalse(window.isShown());
            assertEquals(3, manager.adapter.getCount());
        }
        detail(host, manager, "news");
        host.click("Add to ignore list");
        // Adding to the ignore list removes the row at once.
        assertFalse(host.texts().toString(), host.texts().contains("news"));

        host.click(R.id.menuIb);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Choosing the item also dismisses the menu.
        host.click(manager.getString(R.string.settings_whitelist_task));
        assertFalse(menu.isShowing());
        assertEquals(ProcessWhiteListActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("news"));
        // Its add button lists the apps to add, each with its Add button beside it: the one beside
        // maps adds maps, which the ignore list then shows with its Remove button, taking it off.
        host.click(R.id.menuIb);
        View screen = host.top().getWindow().getDecorView();
        beside(screen, "maps", "Add").performClick();
        host.idle(1);
        AppStart.Host.writePng(screen, new File("target/ignore_add.png"));
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("mail", "Add", "maps", "Added")));
        host.back();
        screen = host.top().getWindow().getDecorView();
        AppStart.Host.writePng(screen, new File("target/ignore_list.png"));
        beside(screen, "maps", "Remove").performClick();
        host.idle(1);
        assertFalse(host.texts().toString(), host.texts().contains("maps"));

        // Back on the list, the checked apps are ended; the result tells the memory now free.
        assertEquals(manager, host.back());
        // News is still off the list, which leaves two rows to end.
        assertEquals(2, manager.adapter.getCount());
        host.click(R.id.data_clean_click_button);
        // Waits for up to 10 idles until no app is left to end.
        for (int i = 0; i < 10 && manager.remainingCount != 0; i++) {
            host.idle(1);
        }
        host.idle(3);
        ActivityManager am = (ActivityManager) manager.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the last package killed; it must be one of the seeded apps.
        assertTrue(Arrays.asList(PhoneState.APPS).contains(shadowOf(am).getBackgroundPackage()));
        // The expected text is built from the free RAM read now, formatted the same way.
        String free = CommonUtils.formatSize(ProcessMemoryUtils.getFreeRam());
        assertTrue(host.texts().toString(), host.texts().contains(manager.getString(R.string.result_page_memory_boost_desc, free)));
    }
}
