/*
 * Feeds process names to ProcessRole's parser and checks which role each selects, including names
 * padded with NUL characters. It also checks that service-only work throws in the UI process.
 */
package com.ixvatra.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The process name, as /proc/self/cmdline gives it, decides the branch of the app's start. */
public class ProcessRoleTest {

    /**
     * ProcessRole's role is static and outlives a test, so it is set back to the bare name the
     * other tests expect.
     */
    @After
    public void reset() {
        ProcessRole.initProcess("com.alterel.lite");
    }

    @Test
    public void bareNameIsTheMainProcessAndSuffixesNameTheOthers() {
        // Trailing NULs pad the name as the cmdline file does, and they do not change the role.
        ProcessRole.initProcess("com.alterel.lite\0\0\0");
        assertTrue(ProcessRole.isMainProcess());
        assertFalse(ProcessRole.isServiceProcess());

        // Built from ProcessRole's own suffix, so the test follows that constant.
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix + "\0");
        assertTrue(ProcessRole.isServiceProcess());
        assertFalse(ProcessRole.isMainProcess());

        ProcessRole.initProcess("com.alterel.lite:crash");
        assertTrue(ProcessRole.isCrashProcess());
        ProcessRole.initProcess("com.alterel.lite:bg.scan");
        assertTrue(ProcessRole.isBgScanProcess());
        ProcessRole.initProcess("com.alterel.lite:float");
        assertTrue(ProcessRole.isFloatProcess());
    }

    @Test(expected = IllegalStateException.class)
    public void serviceOnlyWorkIsRefusedInTheUiProcess() {
        ProcessRole.initProcess("com.alterel.lite");
        ProcessRole.checkServiceProcess();
    }
}
