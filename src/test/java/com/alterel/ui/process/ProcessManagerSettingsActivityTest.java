/*
 * Checks that the process settings screen writes each switch to AppSettings as soon as it is
 * clicked, and draws the saved state again when a new copy of the activity opens. Each test reads
 * the current value first and checks for its inverse, so it passes whatever value was stored at
 * the start. A second Robolectric build of the same activity plays the part of the user reopening
 * the screen.
 */
package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The process settings (auto-kill, reminders) are kept and shown again when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ProcessManagerSettingsActivityTest {

    @Test
    public void autoKillSwitchIsSavedAndShownAgain() {
        ActivityController<ProcessManagerSettingsActivity> first =
                Robolectric.buildActivity(ProcessManagerSettingsActivity.class).setup();
        ProcessManagerSettingsActivity activity = first.get();
        // The starting value is read, not assumed, so the test holds whether auto-kill starts on
        // or off.
        boolean before = AppSettings.getInstance(activity).isAutoKillEnabled();

        activity.findViewById(R.id.task_auto_kill).performClick();

        assertNotEquals(before, AppSettings.getInstance(activity).isAutoKillEnabled());
        // Turning auto-kill on or off takes the toast switch with it.
        assertEquals(!before, AppSettings.getInstance(activity).isAutoKillToastEnabled());
        // The first screen goes through its whole life cycle before the second one is built, so
        // the stored setting is the only link between them.
        first.pause().stop().destroy();

        ProcessManagerSettingsActivity again =
                Robolectric.buildActivity(ProcessManagerSettingsActivity.class).setup().get();
        ImageView sw = again.findViewById(R.id.task_auto_kill);
        // Example: if auto-kill was off before (before is false), the click turned it on, so the
        // reopened switch must be drawn from cm_settings_switch_on.
        assertEquals(before ? R.drawable.cm_settings_switch_off : R.drawable.cm_settings_switch_on,
                shadowOf(sw.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reminderSwitchIsSaved() {
        ProcessManagerSettingsActivity activity =
                Robolectric.buildActivity(ProcessManagerSettingsActivity.class).setup().get();
        // This follows the same pattern as auto-kill, without a reopen: only the stored value is
        // checked.
        boolean before = AppSettings.getInstance(activity).isCpuReminderEnabled();

        activity.findViewById(R.id.cpu_reminder_switch).performClick();

        assertEquals(!before, AppSettings.getInstance(activity).isCpuReminderEnabled());
    }

    @Test
    public void toastSwitchTurnedOffStaysOffWhenTheScreenOpensAgain() {
        ProcessManagerSettingsActivity activity =
                Robolectric.buildActivity(ProcessManagerSettingsActivity.class).setup().get();
        // Auto-kill is turned on first. Turning it on also turns the toast switch on, as the first
        // test checks, so the next click has a known start: from on to off.
        if (!AppSettings.getInstance(activity).isAutoKillEnabled()) {
            activity.findViewById(R.id.task_auto_kill).performClick();
        }
        activity.findViewById(R.id.task_auto_kill_toast).performClick();
        assertEquals(false, AppSettings.getInstance(activity).isAutoKillToastEnabled());

        ProcessManagerSettingsActivity again =
                Robolectric.buildActivity(ProcessManagerSettingsActivity.class).setup().get();
        ImageView sw = again.findViewById(R.id.task_auto_kill_toast);
        // The reopened screen must draw the off image and also read false from the stored setting.
        assertEquals(R.drawable.cm_settings_switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
        assertEquals(false, AppSettings.getInstance(again).isAutoKillToastEnabled());
    }
}
