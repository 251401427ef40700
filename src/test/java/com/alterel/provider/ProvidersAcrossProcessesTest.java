package com.alterel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alterel.dao.TaskWhiteListDAO;
import com.alterel.dao.TaskWhiteListMetaData;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.SyncIpcClient;
import com.ixvatra.security.ProcessRole;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's processes share settings and tables through the providers that live in the service
 * process: ConfigProvider for settings, DatebaseProvider for the DAO tables, and SyncIPCPrvidor,
 * which opens the socket that the UI process calls the service through.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersAcrossProcessesTest {

    @After
    public void backToTheUiProcess() {
        ProcessRole.initProcess("com.alterel.lite");
    }

    @Test
    public void settingsAndTablesCrossTheProcesses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // The UI process calls the service over the socket that SyncIPCPrvidor opens.
        ProcessRole.initProcess("com.alterel.lite");
        ISyncIpcService service = SyncIpcClient.getInstance().getService();
        assertTrue(service.isReady());
        service.putString("ipc_written", "from ui");
        assertEquals("from ui", AppSettings.getInstance(context).getString("ipc_written", null));

        // The providers answer in the service process, where their data lives. (One JVM here:
        // the provider is created first, as it takes its role from the JVM's process name.)
        context.getContentResolver().getType(ConfigProvider.configUri);
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix);
        AppSettings.getInstance(context).setInt("svc_written", 7);
        assertEquals(7, ConfigProvider.getInt("svc_written", 0));
        ConfigProvider.putString("ui_written", "hello");
        assertEquals("hello", AppSettings.getInstance(context).getString("ui_written", null));
        assertEquals("dflt", ConfigProvider.getString("never_written", "dflt"));

        new TaskWhiteListDAO(context).setChecked("com.example.keep", "Keep", 0x104);
        List entries = new TaskWhiteListDAO(context).getActiveEntries();
        assertEquals(1, entries.size());
        TaskWhiteListMetaData entry = (TaskWhiteListMetaData) entries.get(0);
        assertNotNull(entry);
        assertEquals("com.example.keep", entry.getPkgName());
    }
}
