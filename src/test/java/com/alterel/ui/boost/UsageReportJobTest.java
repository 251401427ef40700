/*
 * Starts the app with network access agreed and checked, then runs a junk clean and a boost. For
 * each it waits until the expected row shows in the analytics log, a tab-separated text file read
 * through rows. Turning off the settings screen's report switch must then keep a second boost from
 * adding a row. The boost row carries the same number that the boost screen's processCount held
 * after its scan.
 */
package com.alterel.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.main.NewMainActivityTest;
import com.ixvatra.security.main.PhoneState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Usage reports of a user who allowed the network: the junk and boost screens' reports pass the
 * private data controller into the analytics log, and the settings' report switch stops them.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The rows of the table in the analytics log. */
    private static List<String> rows(String table) throws Exception {
        // Keeps only lines that start with the table name and a tab and strips that prefix off; a
        // missing log gives an empty list.
        List<String> rows = new ArrayList<String>();
        File log = KInfocReporter.getLogFile();
        for (String row : log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>()) {
            if (row.startsWith(table + "\t")) {
                rows.add(row.substring(table.length() + 1));
            }
        }
        return rows;
    }

    /** The table's rows, once a row holding the part has passed the data controller's thread (up to 10 s of real time). */
    private static List<String> logged(AppHost host, String table, String part) throws Exception {
        // Up to 40 rounds of 250 ms; the rows are returned whether or not the part appeared, so
        // the caller's assertion reports a miss.
        for (int i = 0; i < 40 && rows(table).stream().noneMatch(row -> row.contains(part)); i++) {
            host.idle(1);
            Thread.sleep(250);
        }
        return rows(table);
    }

    /** Opens the boost screen from the main screen, lets it scan and leaves it with back. */
    private static int boostAndBack(AppHost host) {
        host.click(R.id.to_process);
        host.idle(10);
        // processCount is read after ten host steps, once the scan has run, and is later matched
        // against the logged ramper value.
        int percent = ((BoostMainActivity) host.top()).processCount;
        host.back();
        host.idle(3);
        return percent;
    }

    @Test
    public void junkAndBoostReportsAreLoggedUntilReportsAreTurnedOff() throws Exception {
        AppSettings.getInstance(context).setAccessNetAgreed(true);
        AppSettings.getInstance(context).setAccessNetChecked(true);
        NewMainActivityTest.noServers();
        PhoneState.fill();
        AppHost host = AppHost.start();

        host.click(R.id.to_junk);
        TextView button = (TextView) host.top().findViewById(R.id.bottom_button);
        // Up to 60 rounds of 100 ms until the bottom button's text starts with "CLEAN JUNK", which
        // marks the scan as done.
        for (int i = 0; i < 60 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            host.idle(1);
            Thread.sleep(100); // the scan's threads run in real time
        }
        host.idle(5); // the list slides in
        host.click(R.id.bottom_button);
        host.idle(10);
        assertTrue(logged(host, "cm_junk_button", "feature=0&btype=12").contains("feature=0&btype=12"));
        // The rows read before the wait become the failure message, and the first row after the
        // wait must end with "&first=1".
        assertTrue(rows("cm_clean_time").toString(), logged(host, "cm_clean_time", "&first=1").get(0).endsWith("&first=1"));
        host.back();
        host.click("Cancel"); // the main screen's storage dialog shows: the user closes it

        int percent = boostAndBack(host);
        List<String> boosts = logged(host, "cmlite_boost_op", "&ramper=");
        // Exactly one boost row must have been logged by the first boost.
        assertEquals(1, boosts.size());
        assertTrue(boosts.get(0), boosts.get(0).contains("&ramper=" + percent + "&"));

        // the settings screen's report switch, from the main screen's menu
        host.click(R.id.menu_layout);
        host.click("Settings");
        // Reporting was on, so one click on the switch turns it off, as the next assertion checks.
        host.click(R.id.allow_report);
        assertFalse(AppSettings.getInstance(context).isReportEnabled());
        host.back();

        boostAndBack(host);
        // The log is read right after the second boost, and the count must still be the one row
        // from the first boost.
        assertEquals(1, rows("cmlite_boost_op").size());
    }
}
