package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.alterel.ui.app.provider.DownloadTaskManager;
import com.alterel.ui.app.provider.download.DownloadReceiver;
import com.alterel.ui.app.provider.download.DownloadService;
import com.ixvatra.security.update.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;

/** An APK download runs in DownloadService and, once done, its notification opens the file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final byte[] APK = new byte[100 * 1024];
    private UpdateServer server;

    @Before
    public void serveApk() throws Exception {
        File root = Files.createTempDirectory("downloads").toFile();
        Files.write(new File(root, "game.apk").toPath(), APK);
        Files.write(new File(root, "tool.apk").toPath(), new byte[40 * APK.length]);
        new File(root, "apps").mkdir();
        Files.write(new File(root, "apps/game.apk").toPath(), APK);
        server = new UpdateServer(root);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The service's thread of a row, which updates the notices last; null once it has ended. */
    private static Thread downloadThread(Uri row) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("download-" + ContentUris.parseId(row))) {
                return t;
            }
        }
        return null;
    }

    /** Whether the thread waits to enter DownloadNotifier while another thread updates the notices. */
    private static boolean waitsOnNotifier(Thread t) {
        StackTraceElement[] stack = t.getStackTrace();
        return t.getState() == Thread.State.BLOCKED && stack.length > 0
                && stack[0].getClassName().endsWith("DownloadNotifier");
    }

    /**
     * Holds the ongoing notice that the late thread posts (the first download done, with the other
     * still running) until the other thread has ended or waits to update the notices itself.
     */
    @Implements(NotificationManager.class)
    public static class LateNotice extends ShadowNotificationManager {
        static volatile Uri late;
        static volatile Uri other;

        @Implementation
        @Override
        protected void notify(int id, Notification n) {
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 && Thread.currentThread() == downloadThread(late)) {
                Thread t = downloadThread(other);
                for (int i = 0; i < 100 && t != null && t.isAlive() && !waitsOnNotifier(t); i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            super.notify(id, n);
        }
    }

    private static int status(Application app, Uri row) {
        Cursor c = app.getContentResolver().query(row, null, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("status")) : -1;
        } finally {
            c.close();
        }
    }

    @Test
    public void downloadsTheApkAndItsNotificationOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.getUrl() + "/game.apk";
        Uri row = DownloadTaskManager.getInstance().insertApkDownload(app, "com.example.game", url,
                "Game", null, 0, true);
        assertNotNull(row);

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && status(app, row) != 200; i++) {
            Thread.sleep(50);
        }
        assertEquals(200, status(app, row));
        shadowOf(Looper.getMainLooper()).idle();

        // The user taps the finished download's notification.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent saved = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            if (saved != null && "android.intent.action.cm_DOWNLOAD_OPEN".equals(saved.getAction())) {
                open = saved;
            }
        }
        assertNotNull(open);
        new DownloadReceiver().onReceive(app, open);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        File file = new File(view.getData().getPath());
        assertTrue(file.exists());
        assertEquals(APK.length, file.length());
    }

    @Test
    public void savesAFileWhoseUrlNameHoldsAnEncodedSlashInTheDownloadFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri row = DownloadTaskManager.getInstance().insertApkDownload(app, "com.example.game",
                server.getUrl() + "/apps%2Fgame.apk", "Game", null, 0, true);

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && status(app, row) != 200; i++) {
            Thread.sleep(50);
        }
        assertEquals(200, status(app, row));
        Cursor c = app.getContentResolver().query(row, null, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(c.getColumnIndexOrThrow("_data")));
        c.close();
        assertEquals(app.getExternalFilesDir("download"), file.getParentFile());
        assertEquals(APK.length, file.length());
    }

    @Test
    @Config(shadows = LateNotice.class)
    public void noDownloadingNoticeStaysOnceTwoDownloadsAreDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri game = DownloadTaskManager.getInstance().insertApkDownload(app, "com.example.game",
                server.getUrl() + "/game.apk", "Game", null, 0, true);
        Uri tool = DownloadTaskManager.getInstance().insertApkDownload(app, "com.example.tool",
                server.getUrl() + "/tool.apk", "Tool", null, 0, true);
        LateNotice.late = game;
        LateNotice.other = tool;

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && (status(app, game) != 200 || status(app, tool) != 200); i++) {
            Thread.sleep(50);
        }
        // Each row's thread updates the notices once more after writing its status; wait for both.
        for (Uri row : new Uri[] {game, tool}) {
            Thread t = downloadThread(row);
            if (t != null) {
                t.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Both are done: no notice still says a download is running.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(200, status(app, tool));
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        }
    }
}
