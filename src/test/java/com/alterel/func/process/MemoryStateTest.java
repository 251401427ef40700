/*
 * Sets the shadowed ActivityManager to 4 GB total and 1 GB free, then refreshes MemoryInfoManager
 * so ProcessMemoryUtils reads those values. A clean's MemoryChangeParam then replaces that reading
 * with its estimate, until a package launch brings back the ActivityManager figure.
 */
package com.alterel.func.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.synipc.MemoryChangeParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The memory state the screens show: read from the ActivityManager, then the estimate a clean reports. */
@RunWith(RobolectricTestRunner.class)
public class MemoryStateTest {

    private static final long GB = 1024L * 1024L * 1024L;

    @Before
    public void phoneWithFourGigabytesOneFree() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4 * GB;
        info.availMem = 1 * GB;
        shadowOf(am).setMemoryInfo(info);
        // Without this refresh the cached values would not reflect the shadowed memory info.
        MemoryInfoManager.refreshMemoryInfo();
    }

    @Test
    public void usedPercentIsReadFromTheActivityManager() {
        // Used is 4 GB minus 1 GB free, 3 GB, which is 75% of the total.
        assertEquals(75, ProcessMemoryUtils.getUsedPercent());
        assertEquals(4 * GB, ProcessMemoryUtils.getTotalMemory());
        assertEquals(3 * GB, ProcessMemoryUtils.getUsedMemory());
        assertEquals(1, ProcessMemoryUtils.getMemoryStatus().getCode());
    }

    @Test
    public void aCleanShowsItsEstimateUntilAnAppIsLaunched() {
        // The 2 GB is taken as the new free memory: used becomes 2 of 4 GB, 50%, and the release
        // is 2 minus the former 1 GB free.
        ProcessMemoryUtils.notifyChange(new MemoryChangeParam(12, 2 * GB));

        assertEquals(50, ProcessMemoryUtils.getUsedPercent());
        assertEquals(1 * GB, ProcessMemoryUtils.getReleasedMemory());
        assertEquals(2, ProcessMemoryUtils.getMemoryStatus().getCode());

        MemoryInfoManager.getInstance().onPackageLaunched("com.example.game");
        // After the launch, the reading goes back to the ActivityManager's 75%.
        assertEquals(75, ProcessMemoryUtils.getUsedPercent());
    }
}
