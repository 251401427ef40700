package com.alterel.functionactivity.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.base.InfocServerControllerBase;
import com.alterel.kinfoc.base.KinfocConfig;
import com.alterel.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A reporter's row reaches the analytics log with its fields, unless the user turned reporting off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsReportTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KinfocConfig.setEnvironment(new TestInfocEnvironment(app));
        InfocServerControllerBase.setController(null);
        BaseStatsReporter.report = true;
        AppSettings.getInstance(app).setAllowReport(true);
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
    public void nothingIsLoggedWhileReportingIsNotAllowed() throws Exception {
        AppSettings.getInstance(app).setAllowReport(false);
        new BrowserMgrReport().setEntrance(1).setRtype(2).report();
        assertTrue(loggedRows().isEmpty());

        AppSettings.getInstance(app).setAllowReport(true);
        new BrowserMgrReport().setEntrance(1).setRtype(2).report();
        assertEquals(1, loggedRows().size());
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
}
