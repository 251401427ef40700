/*
 * Checks how reporter classes format rows in the analytics log. setUp clears the server
 * controller, forces the static report flag on and deletes the log, so each test sees only the
 * rows it writes. loggedRows returns every line of the log file, or an empty list when no file
 * exists yet.
 */
package com.alterel.functionactivity.stat;

import static org.junit.Assert.assertEquals;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.base.InfocServerControllerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A reporter's row reaches the analytics log with its fields as the reporter formats them. */
@RunWith(RobolectricTestRunner.class)
public class StatsReportTest {

    @Before
    public void setUp() {
        // rows are kept at once, without asking the private data controller of the app's start
        InfocServerControllerBase.setController(null);
        // The flag is static, so it stays on for any later test in the same run.
        BaseStatsReporter.report = true;
        KInfocReporter.getLogFile().delete();
    }

    static List<String> loggedRows() throws Exception {
        File log = KInfocReporter.getLogFile();
        // A missing file gives an empty list, so the size assertions fail plainly instead of
        // throwing.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    @Test
    public void junkCleanReportIsLoggedWithItsFields() throws Exception {
        JunkCleanStat stat = new JunkCleanStat();
        stat.setType(1);
        stat.addScanSize(3000);
        // The two sizes sum to 5120, which the row shows as scansize=5.
        stat.addScanSize(2120);
        stat.reportScanSize();
        stat.setScanCompleted(true);
        stat.report();

        List<String> rows = loggedRows();
        assertEquals(1, rows.size());
        // Keys appear in alphabetical order, joined by &, with untouched fields as 0; the expected
        // key cleancopleted is spelled as the reporter writes it.
        assertEquals("cmlite_junk_clean\tcleancopleted=0&cleannum=0&cleansize=0&cleantime=0&isfirst=0"
                + "&isfirstscan=0&scancompleted=1&scannum=0&scansize=5&scantime=0&type1=1", rows.get(0));
    }

    @Test
    public void fieldsKeptByTheReporterAreWrittenBeforeSendingAndStayForTheNextReport() throws Exception {
        PushStat push = new PushStat().setNotifyType(3).setReason(30);
        push.setAction(1);
        push.report();
        // Only action changes, and the second row keeps ntype=3 and reason=30 from the first
        // report.
        push.setAction(2);
        push.report();

        List<String> rows = loggedRows();
        assertEquals("cmlite_push_stat\taction=1&ntype=3&reason=30", rows.get(0));
        assertEquals("cmlite_push_stat\taction=2&ntype=3&reason=30", rows.get(1));
    }
}
