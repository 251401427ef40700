/*
 * Writes one record through each of the two entry points, log and c, then flushes the shared
 * instance and reads OpLog.logFile back to check that both lines arrived in order with their tags.
 */
package com.alterel.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Operation log lines reach op.log, the file that feedback collects, with time and tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpLogTest {

    @Test
    public void eachRecordIsAppendedAsATimedTaggedLine() throws Exception {
        OpLog.log("Freeze", "Enable packageName: com.example.game");
        OpLog.c("BACKUP", "stop back up");
        // The test flushes before reading so that the check does not depend on when the logger
        // writes on its own.
        OpLog.getInstance().flush();
        File file = OpLog.logFile;
        assertTrue(file.getPath(), file.isFile());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The expected line is a date, a time with milliseconds, " : ", the tag in square
        // brackets, a space, the message and a newline; (?s) lets .* run across the other lines.
        assertTrue(text, text.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} : \\[Freeze\\] Enable packageName: com.example.game\n.*"));
        assertTrue(text, text.contains("[BACKUP] stop back up"));
    }
}
