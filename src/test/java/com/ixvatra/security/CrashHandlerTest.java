package com.ixvatra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import com.alterel.functionactivity.CrashFeedbackActivity;
import com.alterel.service.CrashReportService;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An uncaught exception is written to the crash file, then handed to the crash feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private static File newestCrashFile() {
        File[] files = CrashHandler.getInstance().listDumpFiles(CrashHandler.getInstance().getDumpDir(), "crash_");
        return files == null ? null : files[0];
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFile() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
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
        do {
            report = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!CrashReportService.class.getName().equals(report.getComponent().getClassName()));
        assertTrue(report.getStringExtra("extra_url"), report.getStringExtra("extra_url").contains("dumpkey=" + key + "&"));
        // no mail app: no feedback screen
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAMailAppTheCrashGoesToTheFeedbackScreen() {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gmail);
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
        Intent feedback = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashFeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        // the feedback screen asks, and Send hands the crash log to the mail app
        CrashFeedbackActivity screen = Robolectric.buildActivity(CrashFeedbackActivity.class, feedback).setup().get();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("crash@dump.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("second"));
        assertTrue(screen.isFinishing());
    }
}
