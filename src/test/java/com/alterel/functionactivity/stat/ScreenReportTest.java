/*
 * Checks that opening a screen writes a page-report row to the reporter's log file, and that the
 * allow-report switch in settings stops it. setUp sets the private-data config to now with "1" and
 * deletes the log, so each test counts only its own rows. pageRows re-reads the whole log while
 * idling the main looper and keeps only rows for the page table.
 */
package com.alterel.functionactivity.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.main.NewSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * In the app as it starts: opening a screen hands its page report to the reporter, which keeps it
 * in the analytics log, and the "allow report" switch of the settings screen stops that.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenReportTest {
    /**
     * Rows are matched by this table name followed by a tab at the start of the line.
     */
    private static final String PAGE_TABLE = "cmlite_act_slimming2";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the server last allowed private data reports a moment ago
        AppSettings.getInstance(context).setPrivateDataConfig(System.currentTimeMillis(), "1");
        KInfocReporter.getLogFile().delete();
    }

    /** The rows of the page reports, once the reporter has kept the count asked for. */
    private static List<String> pageRows(int count) throws Exception {
        // Up to 200 rounds of idling plus a 25 ms sleep, about 5 s; rows is cleared each round so
        // the whole file is recounted, and the last read is returned even if it is short of count.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 200 && rows.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            rows.clear();
            File log = KInfocReporter.getLogFile();
            if (log.exists()) {
                for (String row : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                    if (row.startsWith(PAGE_TABLE + "\t")) {
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    private static void openApkScreen() {
        // setup runs create, start and resume, which hands the screen's page report to the
        // reporter.
        Robolectric.buildActivity(AppAPKActivity.class).setup();
    }

    private static void clickAllowReport() {
        NewSettingActivity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        // Each click flips the switch, so the first call in a test turns reports off and the
        // second turns them back on.
        settings.findViewById(R.id.allow_report).performClick();
    }

    @Test
    public void openingAScreenLogsItsPageReport() throws Exception {
        openApkScreen();

        List<String> rows = pageRows(1);
        assertEquals(1, rows.size());
        // f=1 must follow the tab or an &, and pageid=5 must follow an &, each ending the row or
        // followed by &; "cmlite_act_slimming2\tf=1&pageid=5" matches, while "\tnf=1" does not.
        assertTrue(rows.get(0), rows.get(0).matches(".*[\t&]f=1(&.*)?") && rows.get(0).matches(".*&pageid=5(&.*)?"));
    }

    @Test
    public void theAllowReportSwitchStopsReportsWhileOff() throws Exception {
        clickAllowReport();
        openApkScreen();
        clickAllowReport();
        openApkScreen();

        // the report made while the switch was off never reaches the log
        assertEquals(1, pageRows(2).size());
    }
}
