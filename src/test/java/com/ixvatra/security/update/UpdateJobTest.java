/*
 * Drives the app end to end under Robolectric against a local UpdateServer that serves a temp
 * folder. Opening the launcher and accepting the licence leads to the first-run copy of the data
 * files out of the assets, and the "Allow" dialog then starts the network checks. Two
 * MonitorManager listeners count version answers and finished data tasks, and await advances
 * simulated time until a count moves. Between waits the test rewrites the served files with
 * serveData. The phases must run in this order because each asserts on the file the previous phase
 * left installed.
 */
package com.ixvatra.security.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The data files: copied out of the assets on the first run of the service process, then kept
 * up to date by the version check against the update server (its local stand-in) once the user
 * allowed the network.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * The Robolectric application, whose preferences and connectivity the test sets up before the
     * app starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Temp folder the server serves; serveData writes under its data subfolder, which the test
     * creates before the first call.
     */
    private File root;
    /**
     * Null until the test creates it, so tearDown checks before stopping it.
     */
    private UpdateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The data file that the first run installed. */
    private static File installed() {
        // Resolved through UpdateConfig on each call, so it follows the path the app itself uses
        // for ats_wl.dat.
        return new File(UpdateConfig.getInstance().getFilePath("ats_wl.dat"));
    }

    private static byte[] dataFile(int build) {
        // Eight bytes that differ only in byte 3, so each build gives other contents and another
        // MD5. Build 2 gives {1,0,0,2,0,0,0,0}, and build 9 serves as a download that does not
        // match a listed build 3.
        return new byte[] {1, 0, 0, (byte) build, 0, 0, 0, 0};
    }

    private static String md5(byte[] b) throws Exception {
        return StringUtils.toHexString(MessageDigest.getInstance("MD5").digest(b));
    }

    /** The server's data: version, the version of ats_wl.dat, the md5 its info lists and the bytes it serves. */
    private void serveData(String version, int build, byte[] listed, byte[] served) throws Exception {
        // The info file is written first because version.ini lists its size and MD5, taken from
        // the bytes read back, so the info file always passes its own check and only ats_wl.dat
        // can be made to mismatch.
        File info = new File(root, "data/data_info.ini");
        // The info lists the size and MD5 of listed, not of served; passing two different arrays
        // makes the download fail its check.
        Files.write(info.toPath(), ("[global]\ndescription=new lists\n[ats_wl.dat]\npath=/data/ats_wl.dat\nsize="
                + listed.length + "\nmd5=" + md5(listed) + "\n").getBytes());
        byte[] infoBytes = Files.readAllBytes(info.toPath());
        // Holds the data version and the per-file version 1.0.0.<build>; for example, build 3
        // gives 1.0.0.3.
        Files.write(new File(root, "data/version.ini").toPath(), ("[version]\ndata=" + version
                + "\ndata_switch=2\nats_wl.dat=1.0.0." + build + "\n[info]\npath=/data/data_info.ini\nsize="
                + infoBytes.length + "\nmd5=" + md5(infoBytes) + "\n").getBytes());
        Files.write(new File(root, "data/ats_wl.dat").toPath(), served);
    }

    /**
     * Lets the phone run, a minute at a time up to a day, until the count moves past the value (the
     * data check runs 40 s after the versions answer).
     */
    private static void await(AppHost host, AtomicInteger count, int before) throws Exception {
        // At most 1440 one-minute steps, which is 24 simulated hours; the loop ends as soon as the
        // count differs from before.
        for (int i = 0; i < 1440 && count.get() == before; i++) {
            host.idle(60);
            // A short real pause lets threads outside the Robolectric looper, such as the
            // server's, make progress between steps.
            Thread.sleep(20);
        }
        assertTrue("nothing came", count.get() > before);
    }

    @Test
    public void firstRunCopiesTheDataFilesAndAfterAllowNewerOnesReplaceThemButNotEqualOrBrokenOnes() throws Exception {
        // A fresh folder on each run, so files from an earlier run are never served.
        root = Files.createTempDirectory("update_server").toFile();
        new File(root, "data").mkdirs();
        server = new UpdateServer(root);
        server.start();
        // Points update_cfg's server_url at the local server; commit, unlike apply, writes before
        // the next line runs.
        context.getSharedPreferences("update_cfg", 0).edit().putString("server_url", server.getUrl()).commit();
        // First served state: data version 1.0.1 with ats_wl.dat build 2, listed and served alike,
        // so the first network check replaces the asset copy.
        serveData("1.0.1", 2, dataFile(2), dataFile(2));
        // the phone's data partition has room for the download: the machine's disk
        AppHost.machine();
        // the phone is on Wi-Fi, where the data files update with no 15-day wait
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // answers counts every cloud data version event; ended counts only finished
        // DataUpdateTasks whose result code is 8.
        final AtomicInteger answers = new AtomicInteger();
        final AtomicInteger ended = new AtomicInteger();
        MonitorManager.getInstance().addListener(MonitorManager.TYPE_CLOUD_DATA_VERSION, new MonitorListener() {
            @Override
            public int onMonitorEvent(int id, Object type, Object task) {
                answers.incrementAndGet();
                return 0;
            }
        }, 0);
        MonitorManager.getInstance().addListener(MonitorManager.UPDATE_MONITOR, new MonitorListener() {
            @Override
            public int onMonitorEvent(int id, Object type, Object task) {
                // Other monitor events and other result codes leave the count unchanged.
                if (task instanceof DataUpdateTask && ((DataUpdateTask) task).getResultCode() == 8) {
                    ended.incrementAndGet();
                }
                return 0;
            }
        }, 0);

        // a new user: the licence, then "Allow" on the network question
        AppHost host = new AppHost();
        // Starts at the launcher activity, as a tap on the app icon would.
        host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, "com.alterel.functionactivity.SplashingActivity"));
        host.top().findViewById(R.id.eula_enter).performClick();
        host.idle(2);
        // the service process has copied the data files out of the assets
        assertTrue(UpdateManager.getInstance().isReady());
        // The installed file must equal the asset byte for byte.
        try (InputStream is = context.getAssets().open("ats_wl.dat")) {
            assertArrayEquals(is.readAllBytes(), Files.readAllBytes(installed().toPath()));
        }
        // ats_sr.dat ships as .lzma and is decoded on the way
        assertEquals("1.0.0.1", UpdateConfig.getInstance().getFileVersion("ats_sr.dat"));
        // The data version before any network check.
        assertEquals("1.0.0", UpdateConfig.getInstance().getDataVersion());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the first finished data task after Allow.
        await(host, ended, 0);
        // Build 2 replaced the asset copy, and both the file version and the data version moved
        // on.
        assertArrayEquals(dataFile(2), Files.readAllBytes(installed().toPath()));
        assertEquals("1.0.0.2", UpdateConfig.getInstance().getFileVersion("ats_wl.dat"));
        assertEquals("1.0.1", UpdateConfig.getInstance().getDataVersion());

        // the user leaves the app; the next checks come with the alarm once the last one is eight
        // hours old: an equal data version downloads nothing
        serveData("1.0.1", 3, dataFile(3), dataFile(3));
        // Presses back at most three times, stopping once no activity is left on top.
        for (int i = 0; i < 3 && host.back() != null; i++) {
            // back again, until the home screen shows
        }
        assertNull(host.top());
        await(host, answers, 1);
        // One more simulated minute lets any download that had started finish before ended is
        // checked.
        host.idle(60);
        assertEquals(1, ended.get());
        assertArrayEquals(dataFile(2), Files.readAllBytes(installed().toPath()));

        // a newer one whose bytes do not match the md5 its info lists is refused; the old file stays
        serveData("1.0.2", 3, dataFile(3), dataFile(9));
        // dataFile(9) differs from the listed dataFile(3) in byte 3, so its MD5 does not match.
        // The refused attempt still ends with code 8, because the wait needs ended to move past 1.
        await(host, ended, 1);
        // The old build 2 file and data version 1.0.1 stay in place.
        assertArrayEquals(dataFile(2), Files.readAllBytes(installed().toPath()));
        assertEquals("1.0.1", UpdateConfig.getInstance().getDataVersion());

        // the next check brings a good newer one
        serveData("1.0.2", 3, dataFile(3), dataFile(3));
        // The refused attempt left 1.0.1 recorded, so 1.0.2 is still newer and is fetched this
        // time.
        await(host, ended, 2);
        assertArrayEquals(dataFile(3), Files.readAllBytes(installed().toPath()));
        assertEquals("1.0.2", UpdateConfig.getInstance().getDataVersion());
    }
}
