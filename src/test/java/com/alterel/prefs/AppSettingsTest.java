/*
 * Shows that AppSettings stores one value under several accessor names, so a setter used by one
 * screen is seen by other screens' getters. The first test checks the defaults, then sets values
 * through the settings screen's setters and reads them back through the other names. The second
 * test checks the keyed records: action times, the weekly show limit, and the saved id lists. The
 * test config uses the plain Application class instead of the app's own.
 */
package com.alterel.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings written by the settings screens are read back under the names that other screens and the services use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test takes the application from Robolectric and passes it to
        // AppSettings.getInstance.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsScreenChoicesAreReadUnderTheOtherScreensNames() {
        AppSettings settings = AppSettings.getInstance(app);
        // Before any choice the reminders are on, with the middle thresholds.
        assertTrue(settings.isCacheReminderEnabled());
        assertEquals(90, settings.getMemoryUsedPercent());
        assertFalse(settings.isTaskAutoKillEnabled());

        // What NewSettingActivity writes when the user turns the switches and picks options.
        settings.setCacheReminderEnabled(false);
        // This one value is read back below as both getCacheCleanDays and getPushIntervalDays.
        settings.setCacheCleanTime(7);
        settings.setCacheCleanSize(300);
        settings.setMemoryUsedPercent(80);
        settings.setTaskAutoKillEnabled(true);
        // Clearing option 7 must clear bit 7 of the big-file mask (1 << 7 = 128) and leave type 2
        // filtered.
        settings.setScanOption(7, false);

        assertEquals(7, settings.getCacheCleanDays());
        assertFalse(settings.isFileTypeFiltered(7));
        assertTrue(settings.isFileTypeFiltered(2));
        // The process settings screen and the services read the same values under their own names.
        assertTrue(settings.isAutoKillEnabled());
        assertEquals(80, settings.getTaskThreshold());
        // isPushEnabled reads the value written by setCacheReminderEnabled(false), so it must now
        // be false.
        assertFalse(settings.isPushEnabled());
        assertEquals(7, settings.getPushIntervalDays());
        assertEquals(300, settings.getJunkThresholdMb());
        assertEquals(0, settings.getBigFileTypeMask() & (1 << 7));
    }

    @Test
    public void keyedRecordsFollowTheirRules() {
        AppSettings settings = AppSettings.getInstance(app);
        // An action time is stored under "LAST_ACTION_" + name and read by the bare name.
        assertEquals(-1L, settings.getActionTime("clean"));
        // The key is written with its prefix, but getActionTime takes the bare name; before this
        // put it returns -1.
        settings.putActionTime("LAST_ACTION_clean", 1234L);
        assertEquals(1234L, settings.getActionTime("clean"));

        // Only the shows of the last seven days count against the weekly limit.
        long old = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        // The record is a comma-separated list of times; both entries are eight days old, fall
        // outside the window, and leave the count at zero.
        settings.putString("unused", old + "," + old);
        assertTrue(settings.isUnderShowLimit(1, "unused"));
        // After one fresh show, a limit of 1 is reached, while a limit of 2 still has room.
        settings.recordShow("unused");
        assertFalse(settings.isUnderShowLimit(1, "unused"));
        assertTrue(settings.isUnderShowLimit(2, "unused"));

        // The latest id comes first and an id is kept once.
        assertEquals(0, settings.getIds("2000,3").length);
        settings.saveIds(5, "2000,3");
        settings.saveIds(9, "2000,3");
        // The saves give [5], then [9, 5], then [5, 9]: saving 5 again moves it to the front
        // instead of adding a duplicate.
        settings.saveIds(5, "2000,3");
        assertArrayEquals(new String[] {"5", "9"}, settings.getIds("2000,3"));
    }
}
