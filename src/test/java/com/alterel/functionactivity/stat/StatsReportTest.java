package com.alterel.functionactivity.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.base.InfocServerControllerBase;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.GameShowTimeReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        BaseStatsReporter.report = true;
        KInfocReporter.getLogFile().delete();
    }

    static List<String> loggedRows() throws Exception {
        File log = KInfocReporter.getLogFile();
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    @Test
    public void junkCleanReportIsLoggedWithItsFields() throws Exception {
        JunkCleanStat stat = new JunkCleanStat();
        stat.setType(1);
        stat.addScanSize(3000);
        stat.addScanSize(2120);
        stat.reportScanSize();
        stat.setScanCompleted(true);
        stat.report();

        List<String> rows = loggedRows();
        assertEquals(1, rows.size());
        assertEquals("cmlite_junk_clean\tcleancopleted=0&cleannum=0&cleansize=0&cleantime=0&isfirst=0"
                + "&isfirstscan=0&scancompleted=1&scannum=0&scansize=5&scantime=0&type1=1", rows.get(0));
    }

    @Test
    public void fieldsKeptByTheReporterAreWrittenBeforeSendingAndStayForTheNextReport() throws Exception {
        PushStat push = new PushStat().setNotifyType(3).setReason(30);
        push.setAction(1);
        push.report();
        push.setAction(2);
        push.report();

        List<String> rows = loggedRows();
        assertEquals("cmlite_push_stat\taction=1&ntype=3&reason=30", rows.get(0));
        assertEquals("cmlite_push_stat\taction=2&ntype=3&reason=30", rows.get(1));
    }

    @Test
    public void aColdStartOfTheGameBoxIsReportedAsColdStart1() throws Exception {
        GameShowTimeReport.create(120, 300, 450, (short) 3, true).report();

        List<String> rows = loggedRows();
        assertEquals(1, rows.size());
        assertEquals("cmlite_game_show_time\tappnum=3&cold_start=1&loaddata=300&showbox=120&totaltime=450", rows.get(0));
    }

    @Test
    public void theGameRamReportGivesTheTotalMemoryAsRamSizeAndTheAvailableAsSurplus() throws Exception {
        // a phone of 2 GB with 512 MB available
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L * 1024 * 1024;
        memory.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        GameReport.reportRamFree(300, "com.example.racer");

        List<String> rows = loggedRows();
        assertEquals(1, rows.size());
        assertEquals("cmlite_game_ramfree\tramsize=2097152&surplussize=524288&wantram=300&pkg=com.example.racer", rows.get(0));
    }
}
