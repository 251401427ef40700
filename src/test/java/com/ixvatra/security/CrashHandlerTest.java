/*
 * Checks the crash handler installed at app start in two ways. In the first test it is called
 * directly, and the test reads the dump file it writes and the report service intent carrying the
 * file's dump key. With no mail app installed, no feedback screen starts. In the second test a
 * mail app's package is installed and an exception is thrown on a real thread. The feedback screen
 * then opens, and its Send hands the log to that package.
 */
package com.ixvatra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alterel.functionactivity.CrashFeedbackActivity;
import com.alterel.lite.AppHost;
import com.alterel.service.CrashReportService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception is written to the crash file, then handed to the crash feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Lists dump-directory files with the crash_ prefix and takes the first entry; it returns null
     * when the listing itself is null.
     */
    private static File newestCrashFile() {
        File[] files = CrashHandler.getInstance().listDumpFiles(CrashHandler.getInstance().getDumpDir(), "crash_");
        return files == null ? null : files[0];
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFile() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // Called directly rather than by throwing, so the test thread survives and can read the
        // file afterwards.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        File crash = newestCrashFile();
        assertNotNull(crash);
        String text = new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("boom in test"));
        assertTrue(text, text.contains("IllegalStateException"));
        assertTrue(text, text.contains("dumpkey="));
        // a release build reports the crash's dump key through the crash report service
        String key = text.substring(text.indexOf("dumpkey=") + 8).trim();
        Intent report;
        // Started services are taken in order, and any that are not the crash report service are
        // skipped.
        do {
            report = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!CrashReportService.class.getName().equals(report.getComponent().getClassName()));
        // Requiring "&" after the key proves the whole key is present in the URL, not just a
        // prefix of a longer value.
        assertTrue(report.getStringExtra("extra_url"), report.getStringExtra("extra_url").contains("dumpkey=" + key + "&"));
        // no mail app: no feedback screen
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAMailAppTheCrashGoesToTheFeedbackScreen() throws Exception {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gmail);
        AppHost host = AppHost.start();
        Activity main = host.top();
        // The exception leaves the thread uncaught and so reaches the default handler, the path a
        // real crash takes.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("second");
        });
        thread.start();
        // join makes sure the handler has finished before the host idles and the next screen is
        // checked.
        thread.join();
        host.idle(2);
        assertTrue(host.top() instanceof CrashFeedbackActivity);

        // the feedback screen asks, and Send hands the crash log to the mail app, in front until
        // the user is back from it on the main screen
        host.click("Send");
        // The intent sent out of the app by Send, aimed at the mail app's package.
        Intent mail = host.other();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("crash@dump.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("second"));
        // The main screen stays paused while the mail app is in front, and it resumes only once
        // back returns to it.
        assertFalse(main.isResumed());
        assertEquals(main, host.back());
        assertTrue(main.isResumed());
    }
}
