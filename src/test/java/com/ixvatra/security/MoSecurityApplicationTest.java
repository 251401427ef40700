package com.ixvatra.security;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts in its main process: the crash handler is in place and the process is the UI one. */
@RunWith(RobolectricTestRunner.class)
public class MoSecurityApplicationTest {

    @Test
    public void startsItsMainProcessBranch() {
        assertSame(RuntimeEnvironment.getApplication(), MoSecurityApplication.getInstance());
        assertTrue(ProcessRole.isMainProcess());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
