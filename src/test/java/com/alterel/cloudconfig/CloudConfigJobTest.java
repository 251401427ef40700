/*
 * Starts the app through AppHost with network access agreed, and points the update settings at a
 * local UpdateServer that serves a file tree. The tree is main_cfg plus one process_text section
 * file whose md5 is listed in main_cfg. The test then idles the host until CloudConfigReader
 * returns the section's value, and checks that AppSettings kept the section's version 3.
 */
package com.alterel.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alterel.lite.AppHost;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.update.StringUtils;
import com.ixvatra.security.update.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the app's start (the network allowed), the service process's cloud config service fetches
 * the configuration when its alarm comes and keeps it, and the screens' process reads its values.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigJobTest {

    @Test
    public void serviceFetchesKeepsAndServesTheConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both flags are set so the fetch is allowed to use the network.
        AppSettings.getInstance(context).setAccessNetAgreed(true);
        AppSettings.getInstance(context).setAccessNetChecked(true);

        File root = Files.createTempDirectory("cloud_server").toFile();
        new File(root, "cfg").mkdirs();
        byte[] text = "[process_text]\ncom.example.app=Keeps your mail in sync\n".getBytes("utf-8");
        Files.write(new File(root, "cfg/process_text").toPath(), text);
        // The md5 is computed from the very bytes written above, so the check against the served
        // file passes.
        String md5 = StringUtils.toHexString(MessageDigest.getInstance("MD5").digest(text));
        Files.write(new File(root, "main_cfg").toPath(), ("[main_cfg]\nversion=2\n[process_text]\nversion=3\npath=/cfg/process_text\nmd5="
                + md5 + "\n").getBytes("utf-8"));
        UpdateServer server = new UpdateServer(root);
        server.start();
        try {
            // commit, not apply, writes the URL before the app starts and reads it.
            context.getSharedPreferences("update_cfg", 0).edit().putString("server_url", server.getUrl()).commit();

            AppHost host = AppHost.start();
            String value = null;
            // Up to 60 idle steps of 1, stopping as soon as the value appears; null means not yet
            // loaded.
            for (int i = 0; i < 60 && value == null; i++) {
                host.idle(1);
                value = CloudConfigReader.getStringValue("process_text", "com.example.app", null);
            }
            assertEquals("Keeps your mail in sync", value);
            assertEquals("3", AppSettings.getInstance(context).getCloudCfgVersion("process_text"));
        } finally {
            // In finally so the server stops even when an assertion fails.
            server.stop();
        }
    }
}
