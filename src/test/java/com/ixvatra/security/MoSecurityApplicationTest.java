/*
 * Starts from the application object as Robolectric creates it and checks the main-process branch.
 * The crash handler is installed, and the splash screen, after two seconds on the main looper,
 * starts the main screen and finishes. On a first run the main screen asks for the licence through
 * a result request. The delayed init runs on a real background thread, so the test polls the
 * registered receivers for a screen-off filter.
 */
package com.ixvatra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alterel.functionactivity.SplashingActivity;
import com.alterel.lite.R;
import com.ixvatra.security.main.EULAActivity;
import com.ixvatra.security.main.NewMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app starts in its main process: the crash handler is in place, the delayed init registers
 * the monitors, and the launcher screen hands over to the main screen, which asks for the licence
 * on the first run.
 */
@RunWith(RobolectricTestRunner.class)
public class MoSecurityApplicationTest {

    @Test
    public void startsItsMainProcessBranchAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MoSecurityApplication.getInstance());
        assertTrue(ProcessRole.isMainProcess());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        SplashingActivity splash = Robolectric.buildActivity(SplashingActivity.class).setup().get();
        // Advances the main looper's clock two seconds, so the splash screen's delayed handover
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the intent the splash screen sent, so the main screen sees the same extras.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.to_junk));
        assertNotNull(main.findViewById(R.id.to_process));
        // No licence is stored on a first run, so the main screen asks for it with a result
        // request.
        assertEquals(EULAActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the delayed init runs on the background thread and registers the screen monitors
        boolean screenMonitored = false;
        // Up to 100 checks, 50 ms apart, about five seconds of real time. The |= keeps the flag
        // once any receiver's filter has the screen-off action.
        for (int i = 0; i < 100 && !screenMonitored; i++) {
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                screenMonitored |= wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF);
            }
            Thread.sleep(50);
        }
        assertTrue(screenMonitored);
    }
}
