/*
 * Sends the cleaner's alarm and screen broadcasts to the app under Robolectric and reads back what
 * the receivers leave behind. The first test checks that the alarm receiver arms the same alarm
 * again within a time window. The second test first idles the background thread so the screen
 * monitor is registered, then checks the screen state and the stored next prompt time. Each
 * broadcast is followed by idling the main looper, because receivers run only when that looper
 * turns.
 */
package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

/**
 * The scheduled alarm and the screen-on/unlock broadcasts reach the cleaner's receivers, which
 * set up what the code schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerReceiversTest {

    @Test
    public void unusedAppsAlarmRearmsItselfNineteenToTwentyFourHoursAhead() {
        Application app = RuntimeEnvironment.getApplication();
        // Taken before the broadcast, so it is the earliest clock the receiver could have used for
        // its delay.
        long before = ShadowSystem.currentTimeMillis(); // the phone's clock
        Intent alarm = new Intent("com.alterel.service.ALARM_SHOW_FREQUENCE_ACTION");
        alarm.setClass(app, AlarmReceiver.class);
        app.sendBroadcast(alarm);
        // Runs the queued broadcast on the main looper; the alarm manager holds nothing new until
        // this is done.
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(manager).getNextScheduledAlarm();
        assertNotNull(next);
        assertEquals(AlarmManager.RTC, next.getType());
        // The window is checked from both sides: at least 68,400,000 ms (19 × 3600 × 1000) past
        // the clock before sending, and at most 86,400,000 ms past the clock after. Any delay the
        // receiver picks in that range passes, however long the test itself takes.
        assertTrue(next.getTriggerAtMs() >= before + 19 * 3600 * 1000L);
        assertTrue(next.getTriggerAtMs() <= ShadowSystem.currentTimeMillis() + 24 * 3600 * 1000L);
        // The alarm's PendingIntent keeps the intent it wraps, so the next alarm is shown to fire
        // the same action at the same receiver again.
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals("com.alterel.service.ALARM_SHOW_FREQUENCE_ACTION", fired.getAction());
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void screenOnAndUnlockMarkTheScreenOnAndScheduleTheNextPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        long before = ShadowSystem.currentTimeMillis(); // the phone's clock
        // The app registers its screen-on monitor in its delayed start on the background thread.
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Delivers the screen-on broadcast to the monitor registered on the background thread's
        // start.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ScreenState.getInstance().isScreenOn());
        long next = AppSettings.getInstance(app).getNextPromptTime();
        // The prompt time must sit at least this fixed offset past the clock read before the
        // broadcast.
        assertTrue(next >= before + 1296000000L);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock broadcast moves the screen state on from on to unlocked.
        assertEquals(ScreenState.STATE_UNLOCKED, ScreenState.getInstance().getState());
        // A prompt time still ahead is kept as it is.
        assertEquals(next, AppSettings.getInstance(app).getNextPromptTime());
    }
}
