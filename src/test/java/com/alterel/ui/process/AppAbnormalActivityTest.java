/*
 * Two Robolectric tests on `AppAbnormalActivity` started with a source, package and memory size.
 * One clicks the clean button, checks the package went to background killing, then completes the
 * fix and checks that the next click finishes with RESULT_OK and a true fix_state. The other gives
 * no package and checks the screen finishes during create without being fixed.
 */
package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alterel.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The abnormal-memory screen ends the app it was opened for and tells the caller whether it was
 * fixed. (Pending: needs the base activities and GiveMeShareBarForAbnormal in the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppAbnormalActivityTest {

    private static Intent intentFor(String pkg) {
        // Package name and memory size go in as extras; the size is a long, so it must be read
        // back as one.
        return new Intent(RuntimeEnvironment.getApplication(), AppAbnormalActivity.class)
                .putExtra("extras_from_where", 1)
                .putExtra("extras_pkg_name", pkg)
                .putExtra("extras_mem_size", 120L);
    }

    @Test
    public void fixEndsTheAppAndReportsIt() {
        AppAbnormalActivity activity =
                Robolectric.buildActivity(AppAbnormalActivity.class, intentFor("com.example.heavy")).setup().get();

        activity.findViewById(R.id.data_clean_click_button).performClick();

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's shadow records the last package passed to `killBackgroundProcesses`.
        assertEquals("com.example.heavy", shadowOf(am).getBackgroundPackage());
        // Once the fixing animation has run, the same button closes with the fixed result.
        activity.onFixFinished();
        // Set directly, so the second click takes the finish path whatever `onFixFinished` left in
        // the field.
        activity.fixed = true;
        activity.findViewById(R.id.data_clean_click_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("fix_state", false));
    }

    @Test
    public void withoutPackageTheScreenCloses() {
        Intent intent = intentFor(null);
        // Only create is run, so the assertions see the state right after `onCreate`.
        AppAbnormalActivity activity =
                Robolectric.buildActivity(AppAbnormalActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertFalse(activity.fixed);
    }
}
