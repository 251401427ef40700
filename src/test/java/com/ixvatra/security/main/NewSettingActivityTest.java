/*
 * Checks that the settings screen keeps every choice across a restart. The test reaches the screen
 * through the main screen's menu, flips four switches and picks a value in three option popups. It
 * then finishes the activity and builds a second one from the same intent. That second instance
 * must show each switch inverted, format the chosen numbers into their rows and hold them in
 * AppSettings, so the choices must come from stored settings rather than the first activity's
 * views. The helpers read a switch's state from its drawable's resource and drive a popup's radio
 * options by their tags.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.JunkWhiteListActivity;
import com.alterel.ui.process.ProcessWhiteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewSettingActivityTest {

    /**
     * A switch counts as on only when its icon's drawable was created from the on resource; any
     * other drawable reads as off.
     */
    private static boolean isOn(NewSettingActivity activity, int id) {
        ImageView icon = (ImageView) activity.findViewById(id);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.cm_settings_switch_on;
    }

    private static void choose(NewSettingActivity activity, int rowId, int value) {
        activity.findViewById(rowId).performClick();
        // The row's click must open a PopupWindow, and the shadow application's most recent popup
        // is taken to be that one.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        RadioGroup options = (RadioGroup) dialog.getContentView().findViewById(R.id.option_rg);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Children are looked up by view id i, so each radio button needs an id from 0 to
            // count-1 and an Integer tag holding its value. A value that matches no tag clicks
            // nothing, and the popup then stays open, which fails the last assertion.
            View option = options.findViewById(i);
            if (((Integer) option.getTag()) == value) {
                option.performClick();
            }
        }
        // The popup closing proves the option's click was taken as the choice.
        assertTrue(!dialog.isShowing());
    }

    private static String text(NewSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachChoiceIsKeptAndReadBack() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();
        main.findViewById(R.id.menu_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_menu_setting).performClick();
        // The same intent starts both settings instances, so both see the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();

        NewSettingActivity first = Robolectric.buildActivity(NewSettingActivity.class, intent).setup().get();
        // Each switch's state is recorded before the clicks, so the checks hold whatever the
        // stored defaults are.
        boolean reminder = isOn(first, R.id.cache_reminder_icon);
        boolean autoKill = isOn(first, R.id.task_auto_kill);
        boolean report = isOn(first, R.id.allow_report);
        boolean memory = isOn(first, R.id.task_reminder);
        first.findViewById(R.id.cache_reminder_icon).performClick();
        first.findViewById(R.id.task_auto_kill).performClick();
        first.findViewById(R.id.allow_report).performClick();
        first.findViewById(R.id.task_reminder).performClick();
        choose(first, R.id.setting_cache_clean_time, 7);
        choose(first, R.id.setting_cache_clean_size, 500);
        choose(first, R.id.setting_memory_used_percent, 80);
        // With the first instance finished, the second can learn the choices only from what was
        // stored.
        first.finish();

        NewSettingActivity again = Robolectric.buildActivity(NewSettingActivity.class, intent).setup().get();
        // Each switch must read the opposite of its recorded start; for example, a reminder that
        // was on reads off.
        assertEquals(!reminder, isOn(again, R.id.cache_reminder_icon));
        assertEquals(!autoKill, isOn(again, R.id.task_auto_kill));
        assertEquals(!report, isOn(again, R.id.allow_report));
        assertEquals(!memory, isOn(again, R.id.task_reminder));
        // The rows' titles are plain words; the chosen values are formatted beside them.
        assertEquals(again.getString(R.string.settings_cache_clean_time_title), text(again, R.id.setting_cache_clean_time_title));
        assertEquals(again.getString(R.string.settings_cache_clean_size_title), text(again, R.id.setting_cache_clean_size_title));
        assertEquals(again.getString(R.string.settings_cache_clean_time, 7), text(again, R.id.setting_cache_clean_time_option));
        assertEquals(again.getString(R.string.settings_cache_clean_size, 500), text(again, R.id.setting_cache_clean_size_option));
        assertEquals(again.getString(R.string.settings_mem_pecentage_value, "80%"), text(again, R.id.memory_used_pecentage_select));
        // The stored numbers are checked too, so the rows' texts are shown to come from the saved
        // values.
        AppSettings settings = AppSettings.getInstance(again);
        assertEquals(7, settings.getCacheCleanDays());
        assertEquals(500, settings.getCacheCleanSize());
        assertEquals(80, settings.getMemoryUsedPercent());

        again.findViewById(R.id.whitelist_task_layout).performClick();
        // Each whitelist row must start its own activity, identified by the class name in the next
        // started intent.
        assertEquals(ProcessWhiteListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.whitelist_junk_layout).performClick();
        assertEquals(JunkWhiteListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
