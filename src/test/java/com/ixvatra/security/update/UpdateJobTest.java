package com.ixvatra.security.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.util.MyAlertDialog;
import com.ixvatra.security.update.dns.VersionChecker;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The data files: copied out of the assets on the first run of the service process, then kept
 * up to date by the version check against the update server (its local stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private ConfigFile assetsIni() throws Exception {
        ConfigFile ini = new ConfigFile();
        try (InputStream is = context.getAssets().open("version.ini")) {
            assertTrue(ini.load(new InputStreamReader(is, "utf-8")));
        }
        return ini;
    }

    /** The service process's start: the version.ini of the assets handed to the UpdateManager. */
    private void firstRun() throws Exception {
        // the app's own start has run its update task (and opened the settings provider) first
        final CountDownLatch started = new CountDownLatch(1);
        UpdateConfig.getInstance().postTask(started::countDown, 0L);
        assertTrue(started.await(20, TimeUnit.SECONDS));
        // and its delayed start on the background thread has ended in the UI process's role (as
        // the service process it would start the version checker before the test's server runs)
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        AppSettings.getInstance(context).getLastUpdateTime();
        ProcessRole.initProcess(context.getPackageName() + ProcessRole.serviceSuffix);
        new UpdateCheckTask(UpdateConfig.getInstance(), assetsIni()).run();
    }

    /** The data file that the first run installed. */
    private File installedAfterFirstRun() throws Exception {
        firstRun();
        return new File(UpdateConfig.getInstance().getFilePath("ats_wl.dat"));
    }

    /** Starts the update server stand-in on the folder, with the app pointed at it and allowed on the net. */
    private void serve(File root) throws Exception {
        server = new UpdateServer(root);
        server.start();
        context.getSharedPreferences("update_cfg", 0).edit().putString("server_url", server.getUrl()).commit();
        AppSettings.getInstance(context).setAccessNetAgreed(true);
    }

    @Test
    public void firstRunCopiesTheDataFilesOutOfTheAssets() throws Exception {
        firstRun();

        assertTrue(UpdateManager.getInstance().isReady());
        UpdateConfig config = UpdateConfig.getInstance();
        try (InputStream is = context.getAssets().open("ats_wl.dat")) {
            assertArrayEquals(is.readAllBytes(), Files.readAllBytes(new File(config.getFilePath("ats_wl.dat")).toPath()));
        }
        // ats_sr.dat ships as .lzma and is decoded on the way
        assertEquals("1.0.0.1", config.getFileVersion("ats_sr.dat"));
    }

    private static byte[] dataFile(int build) {
        return new byte[] {1, 0, 0, (byte) build, 0, 0, 0, 0};
    }

    private static String md5(byte[] b) throws Exception {
        return StringUtils.toHexString(MessageDigest.getInstance("MD5").digest(b));
    }

    /** Waits until the data update that a version check starts has ended. */
    private void awaitUpdate(AtomicInteger ended, int before) throws Exception {
        for (int i = 0; i < 1000 && ended.get() == before; i++) {
            // the data check runs 40 s after the versions answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue("the data update did not end", ended.get() > before);
    }

    @Test
    public void versionCheckReplacesANewerDataFileButNotABrokenOne() throws Exception {
        UpdateConfig config = UpdateConfig.getInstance();
        File installed = installedAfterFirstRun();
        byte[] old = Files.readAllBytes(installed.toPath());

        File root = Files.createTempDirectory("update_server").toFile();
        new File(root, "data").mkdirs();
        byte[] newer = dataFile(2);
        File info = new File(root, "data/data_info.ini");
        Files.write(info.toPath(), ("[global]\ndescription=new lists\n[ats_wl.dat]\npath=/data/ats_wl.dat\nsize="
                + newer.length + "\nmd5=" + md5(newer) + "\n").getBytes());
        byte[] infoBytes = Files.readAllBytes(info.toPath());
        Files.write(new File(root, "data/version.ini").toPath(), ("[version]\ndata=1.0.1\ndata_switch=2\nats_wl.dat=1.0.0.2\n"
                + "[info]\npath=/data/data_info.ini\nsize=" + infoBytes.length + "\nmd5=" + md5(infoBytes) + "\n").getBytes());
        // a broken download first: the served bytes do not match the md5 the info lists
        Files.write(new File(root, "data/ats_wl.dat").toPath(), dataFile(9));
        serve(root);
        // the phone's storage has room for the download
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);

        final AtomicInteger ended = new AtomicInteger();
        MonitorManager.getInstance().addListener(MonitorManager.UPDATE_MONITOR, new MonitorListener() {
            @Override
            public int onMonitorEvent(int id, Object type, Object task) {
                if (task instanceof UpdateTask2 && ((UpdateTask2) task).getResultCode() == 8) {
                    ended.incrementAndGet();
                }
                return 0;
            }
        }, 0);

        // the service process starts the version checker; its first check runs at once
        VersionChecker.getInstance();
        awaitUpdate(ended, 0);
        assertArrayEquals(old, Files.readAllBytes(installed.toPath()));
        assertEquals("1.0.0", config.getDataVersion());

        Files.write(new File(root, "data/ats_wl.dat").toPath(), newer);
        // the next check comes with the alarm once the last one is old enough
        AppSettings.getInstance(context).setLastVersionsCheckTime(0L);
        context.sendBroadcast(new Intent("com.drarivik.alterel_lite_get_versions"));
        awaitUpdate(ended, 1);
        assertArrayEquals(newer, Files.readAllBytes(installed.toPath()));
        assertEquals("1.0.0.2", config.getFileVersion("ats_wl.dat"));
        assertEquals("1.0.1", config.getDataVersion());
    }

    @Test
    public void aNewerAppShowsTheUpdateDialogAndLaterLeavesAllAsItWas() throws Exception {
        UpdateConfig config = UpdateConfig.getInstance();
        File installed = installedAfterFirstRun();
        byte[] old = Files.readAllBytes(installed.toPath());

        File root = Files.createTempDirectory("update_server").toFile();
        File info = new File(root, "apk_info.ini");
        Files.write(info.toPath(), "[global]\ndescription=Faster scans\n[alterel.apk]\npath=/alterel.apk\nsize=4096\nmd5=0\n".getBytes());
        byte[] infoBytes = Files.readAllBytes(info.toPath());
        Files.write(new File(root, "version.ini").toPath(), ("[version]\nalterel.apk=99.0.0\nswitch=2\n[info]\npath=/apk_info.ini\nsize="
                + infoBytes.length + "\nmd5=" + md5(infoBytes) + "\n").getBytes());
        serve(root);

        // the main screen's update check
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateDialogHelper(screen).startUpdateCheck(true);
        // one task at a time, up to the dialog: it sizes its text again on every layout
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Dialog dialog = null;
        for (int i = 0; i < 4000 && (dialog == null || dialog.findViewById(R.id.update_info) == null); i++) {
            if (Duration.ZERO.equals(main.getNextScheduledTaskTime())) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.update_info)).getText().toString();
        assertTrue(text, text.contains("99.0.0") && text.contains("Faster scans"));

        ((MyAlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(old, Files.readAllBytes(installed.toPath()));
        assertEquals("1.0.0", config.getDataVersion());
    }
}
