/*
 * Sends a crash report through CrashHandler to a FeedbackServer on the local machine and checks
 * the one request that arrives. The report does not go out directly: sendCrashReport starts
 * CrashReportService. The test finds that service among the started services and runs it by hand,
 * and only then does the server receive the query.
 */
package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alterel.net.FeedbackServer;
import com.ixvatra.security.CrashHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash handler's report goes through CrashReportService to the dump server (here a local stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CrashReportServiceTest {

    @Test
    public void crashReportReachesTheServer() throws Exception {
        FeedbackServer server = new FeedbackServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Empties the started-services queue of whatever the app's start queued, so the next
            // entry read is the one that sendCrashReport starts.
            while (shadowOf(app).getNextStartedService() != null) {
                // what the app's start asked for
            }
            CrashHandler.getInstance().sendCrashReport(server.getUrl("/dump/publicnet/querydumpkey.php"),
                    "1234abcd", "11", "com.alterel.lite", "35", "com.alterel.lite", "1.0", "uuid-1", "5.0");
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(CrashReportService.class.getName(), intent.getComponent().getClassName());
            // Robolectric does not run started services on its own, so the service is built with
            // the captured intent and given one start command.
            Robolectric.buildService(CrashReportService.class, intent).create().startCommand(0, 1);

            List<FeedbackServer.Received> got = server.await(1, 10000);
            assertEquals(1, got.size());
            String request = got.get(0).pathAndQuery;
            assertTrue(request, request.startsWith("/dump/publicnet/querydumpkey.php?ver=1.6&upflag=0&dumpkey=1234abcd"));
            // The query must end with product_ver taken from the last argument, 5.0, followed by a
            // numeric calc field.
            assertTrue(request, request.matches(".*&product_ver=5\\.0&calc=\\d+$"));
        } finally {
            server.stop();
        }
    }
}
