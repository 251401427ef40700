/*
 * Checks the splash screen's delayed jump on Robolectric's paused main looper. The first test
 * advances time and expects the main screen to start and the splash to finish. The second test
 * sends the close-system-dialogs broadcast first and expects the splash to finish with no jump.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvatra.security.main.NewMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashingActivityTest {

    @Test
    public void splashOpensTheMainScreenAfterItsDelay() {
        SplashingActivity splash = Robolectric.buildActivity(SplashingActivity.class).setup().get();
        // Nothing is started during setup, so the jump depends on looper time passing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeKeyCancelsTheJump() {
        SplashingActivity splash = Robolectric.buildActivity(SplashingActivity.class).setup().get();

        splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Three seconds is longer than the two that sufficed in the first test, so a jump still
        // scheduled would have fired by now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
