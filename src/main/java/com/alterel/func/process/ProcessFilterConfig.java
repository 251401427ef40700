/*
 * Loads a per-process threshold table from the bundled clearprocess.filter asset and answers cpu,
 * flexible and process threshold lookups by process name. The table is read once, in the
 * constructor of the synchronized singleton, and each lookup locks on the table itself.
 */
package com.alterel.func.process;

import com.alterel.util.IoUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.ConfigFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessFilterConfig {

    private static ProcessFilterConfig instance = null;

    private ConfigFile filterTable = new ConfigFile();

    private ProcessFilterConfig() { loadFilter(); }

    public static synchronized ProcessFilterConfig getInstance() {
        if (null == instance) {
            instance = new ProcessFilterConfig();
        }
        return instance;
    }

    public int getCpuThreshold(String processName) {
        synchronized (filterTable) {
            return parseInt(filterTable.getValue("cpu", processName));
        }
    }

    public int getFlexibleThreshold(String processName) {
        synchronized (filterTable) {
            return parseInt(filterTable.getValue("flexible", processName));
        }
    }

    public int getProcessThreshold(String processName) {
        synchronized (filterTable) {
            return parseInt(filterTable.getValue("process", processName));
        }
    }

    /**
     * Missing or non-numeric values, including null, map to 0, so an unlisted process gets a
     * threshold of 0.
     */
    private int parseInt(String intString) {
        int ret = 0;
        try {
            ret = Integer.parseInt(intString);
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }

    private void loadFilter() {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = MoSecurityApplication.getInstance()
                    .getAssets().open("clearprocess.filter");
            // The asset is decoded as UTF-8; a read failure is only printed, and lookups then
            // return 0 for anything not loaded.
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            filterTable.load(inputStreamReader);
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStreamReader);
            IoUtils.closeQuietly(inputStream);
        }
    }
}
