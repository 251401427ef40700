package com.alterel.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.update.StringUtils;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud config service fetches the configuration, keeps it, and the app reads its values. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigJobTest {

    @Test
    public void serviceFetchesKeepsAndServesTheConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProcessRole.initProcess(context.getPackageName() + ProcessRole.serviceSuffix);
        UpdateConfig.getInstance().init(context);
        AppSettings.getInstance(context).setAccessNetAgreed(true);

        File root = Files.createTempDirectory("cloud_server").toFile();
        new File(root, "cfg").mkdirs();
        byte[] text = "[process_text]\ncom.example.app=Keeps your mail in sync\n".getBytes("utf-8");
        Files.write(new File(root, "cfg/process_text").toPath(), text);
        String md5 = StringUtils.toHexString(MessageDigest.getInstance("MD5").digest(text));
        Files.write(new File(root, "main_cfg").toPath(), ("[main_cfg]\nversion=2\n[process_text]\nversion=3\npath=/cfg/process_text\nmd5="
                + md5 + "\n").getBytes("utf-8"));
        UpdateServer server = new UpdateServer(root);
        server.start();
        try {
            context.getSharedPreferences("update_cfg", 0).edit().putString("server_url", server.getUrl()).commit();

            Intent intent = new Intent(context, CloudCfgIntentService.class).setAction("com.alterel.service.ACTION_UPDATE_CLOUD_CFG");
            Robolectric.buildIntentService(CloudCfgIntentService.class, intent).create().handleIntent();

            CloudConfigManager manager = CloudConfigManager.getInstance();
            for (int i = 0; i < 200 && manager.getValue("process_text", "com.example.app", null) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("Keeps your mail in sync", manager.getValue("process_text", "com.example.app", null));
            assertTrue(new File(manager.updater.getConfigDir(), "process_text").isFile());
            assertEquals("3", AppSettings.getInstance(context).getCloudCfgVersion("process_text"));
        } finally {
            server.stop();
        }
    }
}
