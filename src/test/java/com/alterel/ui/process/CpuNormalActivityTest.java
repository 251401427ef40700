package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** With no app running hot, the CPU screen ends its scan on the CPU-normal page. */
@RunWith(RobolectricTestRunner.class)
public class CpuNormalActivityTest {

    @Test
    public void showsTheNormalPageWhenNoAppIsFound() throws Exception {
        CpuNormalActivity activity = Robolectric.buildActivity(CpuNormalActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.resultShown; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(activity.resultShown);
        assertTrue(activity.processes.isEmpty());
        assertEquals(View.VISIBLE, activity.resultView.getVisibility());
    }
}
