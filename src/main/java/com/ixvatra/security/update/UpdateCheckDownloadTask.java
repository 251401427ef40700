/*
 * Asks the update server whether new app or data versions exist and keeps the fetched ini files
 * for the download tasks. run() reports state 1, runs checkUpdate() and then reports 2.
 * checkUpdate() fetches the app version ini, the data version ini, or both depending on
 * updateType. It fetches the matching info ini only when an update is due and that version ini has
 * changed, and stores all four in static fields shared by every instance. Whichever way
 * checkUpdate() exits, its finally block builds the UpdateResult only while progress is still 0.
 */
package com.ixvatra.security.update;

import android.text.TextUtils;

import com.alterel.common.CloudUrlBuilder;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * updateType 1 runs both checks, 2 and 4 only the app check, and 3 and 5 only the data check.
 */
public class UpdateCheckDownloadTask extends AbstractDownloadTask {
    private int updateType = 0;
    /**
     * Static, so a later check can compare against them and skip fetching an info ini that is
     * already current.
     */
    private static ConfigFile versionIni;
    private static ConfigFile apkIni;
    private static ConfigFile dataVersionIni;
    private static ConfigFile dataInfoIni;
    /**
     * Cleared when checkUpdate() starts; set only when buildResult() succeeds.
     */
    private UpdateResult result;

    public UpdateResult getResult() {
        return result;
    }

    public ConfigFile getVersionIni() {
        return versionIni;
    }

    public ConfigFile getApkIni() {
        return apkIni;
    }

    public ConfigFile getDataVersionIni() {
        return dataVersionIni;
    }

    public ConfigFile getDataInfoIni() {
        return dataInfoIni;
    }

    public UpdateCheckDownloadTask(int updateType) {
        super(updateType);
        this.updateType = updateType;
    }

    public void run() {
        setProgress(0);
        this.setResultAndReport(1);
        this.checkUpdate();
        this.setResultAndReport(2);
    }

    private void checkUpdate() {
        int newSwitch = 0;
        int newDataSwitch = 0;
        this.result = null;

        try {
            UpdateConfig data = UpdateConfig.getInstance();
            String productKey = data.getProductKey();
            // When the cached version ini already had switch 5, the server is not asked again, yet
            // newSwitch 5 still reaches the result built in finally.
            if ( UpdateCheckDownloadTask.isUpdateNeeded(productKey) ) {
                newSwitch = 5;
                return;
            }

            String remoteBase = data.getBaseUrl();
            if (2 == updateType || 1 == updateType || 4 == updateType) {
                UpdateFileInfo info = new UpdateFileInfo();
                info.path = data.getVersionPath();

                // Add Post Parameter
                info.path += CloudUrlBuilder.baseParams();

                // Version inis are always downloaded anew. Every null return from fetchIni() has
                // already set a non-zero progress, so no result is built.
                ConfigFile remoteConfig = fetchIni(remoteBase, info, false);
                if (null == remoteConfig) { // can not get the version.ini, return;
                    return;
                }

                // Switch 5 also ends the check here, so the data part does not run even when
                // updateType asks for it.
                newSwitch = PathUtil.getUpdateSwitch(remoteConfig, productKey);
                if (newSwitch == 5) {
                    return;
                }

                UpdateSession.getInstance().reportEvent("the switch is = " + newSwitch);

                // switches 2 and 3 end the check for this update type
                if (updateType == 4 && (newSwitch == 2 || newSwitch == 3)) {
                    newSwitch = 5;
                    return;
                }

                if (newSwitch == 1) {
                    UpdateSession.getInstance().reportEvent(" -------set Fore Update-");
                    data.markForeUpdate();
                }

                if (this.isAutoUpdateSwitch(newSwitch)) {
                    // When the app is current, the new ini is cached and the stored last update
                    // time is reset to 0, which lets DataUpdateTask's 15-day mobile-data wait pass
                    // at once.
                    if (!this.needToUpdate(remoteConfig, "alterel.apk", productKey)) {
                        versionIni = remoteConfig;
                        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
                        settings.setLastUpdateTime(0L);
                    } else {
                        // The apk info ini is fetched only when the version ini changed since the
                        // last check; otherwise the cached apkIni stays.
                        if ( null == versionIni || !versionIni.isSameAs(remoteConfig)) {
                            info.load(remoteConfig, "info");
                            // A cached file with the expected size and md5 is parsed without
                            // downloading.
                            ConfigFile apkConfig = fetchIni(remoteBase, info, true);

                            if (null != apkConfig) {
                                // Both are stored only once the info ini has arrived, so
                                // versionIni never advances without its apkIni.
                                versionIni = remoteConfig;
                                apkIni = apkConfig;

                            } else {
                                return;
                            }
                        }
                    }
                }
            }

            // data module
            if (1 == updateType || 3 == updateType || 5 == updateType) {
            	UpdateSession.getInstance().recordEvent("--- auto check for db ----");

                UpdateFileInfo info = new UpdateFileInfo();
                info.reset();
                info.path = data.getDataVersionPath();

                // Add Post Parameter
                info.path += CloudUrlBuilder.defaultParams();

                //fetch data version.ini
                ConfigFile remoteConfig = fetchIni(remoteBase, info, false);
                UpdateSession.getInstance().recordEvent("--- after version_data.ini download 111----");
                if (remoteConfig == null) {
                	UpdateSession.getInstance().recordEvent("dataVersionIni == null");
                    return;
                }

                String localData = data.getDataVersion();
                // A missing or non-numeric data_switch becomes 0.
                newDataSwitch = PathUtil.getSwitchValue( remoteConfig.getValue("version", "data_switch") );
                UpdateSession.getInstance().recordEvent("update data module  the updateDataSwitch = " + newDataSwitch);

                if (!this.needToUpdate(remoteConfig, "data", localData)) {
                    dataVersionIni = remoteConfig;
                } else {
                    // If the version ini is unchanged, the cached dataInfoIni is kept and nothing
                    // is fetched.
                    if ( null != dataVersionIni && dataVersionIni.isSameAs(remoteConfig)) {
                    } else {
                        info.load(remoteConfig, "info");
                        ConfigFile infoConfig = fetchIni(remoteBase, info, true);
                        UpdateSession.getInstance().recordEvent("--- after data_info.ini download 222----");

                        if (null != infoConfig){
                            dataVersionIni = remoteConfig;
                            dataInfoIni = infoConfig;
                        } else {
                        	UpdateSession.getInstance().recordEvent(" UpdateCheck dataInfoIni == null");
                            return;
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any exception becomes progress 1 and suppresses the result.
            this.setProgress(1);
        } finally {
            // Early returns pass through here too; for example, an exit after switch 5 with
            // progress still 0 produces a result.
            if (this.getProgress() == 0) {
                buildResult(newSwitch, newDataSwitch);
            } else {
            	UpdateSession.getInstance().recordEvent(" updatecheck error = " + this.getProgress());
            }
        }
    }

    private ConfigFile fetchIni(String remoteBase, UpdateFileInfo info, boolean needCacheIfExist) {
        ConfigFile ret = null;
        try {
            UpdateCache cache = UpdateCache.getInstance();
            // The cache name is the md5 of the full URL, so each URL, query parameters included,
            // gets its own file.
            String iniKey = cache.md5Hex(remoteBase + info.path);
            String savePath = cache.getFilePath(iniKey);

            // Downloads when caching is off or the cached file fails the size/md5 check,
            // overwriting savePath.
            if (!needCacheIfExist || !cache.isValidFile(iniKey, info.size, info.md5)) {
                DataWriter writer = null;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(savePath);
                    writer = new DataWriter(this, fos);

                    int downloadResult = downloadFileWithSuffix(remoteBase, info, writer);
                    if (0 == downloadResult) {
                    } else {
                            setProgress(downloadResult);
                            return null;
                    }
                } finally {
                    if (null != fos) {
                        fos.close();
                    }
                    fos = null;
                }
            }

            // Plain files are parsed straight from disk; a parse failure sets progress 3.
            if (!info.compressed) {
                ConfigFile tmpFile = new ConfigFile();
                if (tmpFile.load(new File(savePath))) {
                    ret = tmpFile;
                } else {
                    this.setProgress(3);
                    return null;
                }
            } else {
                InputStream is = null;
                ZipFile zf = null;
                try {
                    zf = new ZipFile(savePath);
                    Enumeration<?> entries = zf.entries();
                    // Only the first zip entry is read; an empty archive sets progress 4.
                    if (entries.hasMoreElements()) {
                        ZipEntry ze = (ZipEntry) entries.nextElement();
                        is = zf.getInputStream(ze);
                    } else {
                        this.setProgress(4);
                        return null;
                    }

                    MessageDigest dig = null;
                    // Without an md5Target, the unpacked content is not checked.
                    if (!StringUtils.isEmpty(info.md5Target)) {
                        dig = MessageDigest.getInstance("MD5");
                    }

                    byte[] buff = new byte[2 * 2048];
                    int len;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Reads in 4096-byte chunks into memory and digests the same bytes, so the
                    // checked content is exactly what gets parsed.
                    while ((len = is.read(buff, 0, buff.length)) > 0) {
                        bos.write(buff, 0, len);

                        if (null != dig)
                            dig.update(buff, 0, len);
                    }

                    if (null != dig) {
                        String s = StringUtils.toHex(dig.digest());
                        // Case-insensitive, so an upper-case md5Target still matches the
                        // lower-case hex; a mismatch sets progress 9.
                        int diff = s.compareToIgnoreCase(info.md5Target);
                        if (0 != diff) {
                            this.setProgress(9);
                            return null;
                        }
                    }
                    ConfigFile tmpFile = new ConfigFile();
                    if (tmpFile.load(bos.toByteArray())) {
                        ret = tmpFile;
                    } else {
                        this.setProgress(3);
                        return null;
                    }
                } finally {
                    if (null != is) {
                        is.close();
                    }
                    if (null != zf) {
                        zf.close();
                    }
                }
            }
        } catch (Exception e) {
            // Failures to open or read the file or archive set progress 1.
            this.setProgress(1);
            return null;
        }
        return ret;
    }

    private void buildResult(int newSwitch, int newDataSwitch) {
        try {
            UpdateResult updateResult = new UpdateResult();
            UpdateConfig data = UpdateConfig.getInstance();

            // Uses the static inis, which checkUpdate() may have just replaced or left over from
            // an earlier check.
            if (this.isAutoUpdateSwitch(newSwitch)) {
                String productKey = data.getProductKey();
                if (this.needToUpdate(versionIni, "alterel.apk", productKey)) {
                    // The size comes from the delta section for the product key when apkIni has
                    // one, and from the full section otherwise.
                    String cleanerPath = PathUtil.getEntryPath(apkIni, "alterel.apk", productKey);
                    updateResult.apkVersion = versionIni.getValue("version", "alterel.apk");
                    updateResult.apkSize = Integer.parseInt(apkIni.getValue(cleanerPath, "size"));
                    updateResult.apkDescription = apkIni.getValue("global", "description");
                }
            }

            if (this.canUpdateData(newDataSwitch)) { // data auto update switch
                String localData = data.getDataVersion();
                if (this.needToUpdate(dataVersionIni, "data", localData)) { // check out if data needs to be updated
                	UpdateSession.getInstance().recordEvent(" needToUpdate return true");
                    // The three lists grow in step, so index i in each describes the same data
                    // file.
                    updateResult.dataFilePaths = new ArrayList();
                    updateResult.dataNames = new ArrayList();
                    updateResult.dataSizes= new ArrayList();

                    // here dynamically handle additional data files
                    int appVersionCode = SecurityAppHelper.getVersionCode(MoSecurityApplication.getInstance());
                    for ( String name: dataVersionIni.getKeys("version")) {
                        if ( !data.hasDataModule(name) ) {
                        	UpdateSession.getInstance().recordEvent(" updateMgr did not have the  " + name);
                            continue;
                        }

                        // -1 means no minimum, so any app version qualifies; an unparsable value
                        // also stays -1.
                        int requiredVersionCode = -1;
                        String value = dataVersionIni.getValue("version", name + "_minvercode");
                        if (null != value) { // have a min version
                            try {
                                requiredVersionCode = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                            }
                        }

                        if (appVersionCode >= requiredVersionCode) {
                            String localVersion = data.getDataVersion(name);
                            String serverVersion = dataVersionIni.getValue("version", name);

                            // Only files whose server version is newer are listed, and files whose
                            // info section has no size are left out. For example, sizes 1200 and
                            // 800 give a totalSize of 2000.
                            if (VersionUtils.compareVersion(serverVersion, localVersion) > 0) {
                                String entryPath = PathUtil.getEntryPath(dataInfoIni, name, data.getDataVersion(name));
                                String sizeText = dataInfoIni.getValue(entryPath, "size");
                                if (!TextUtils.isEmpty(sizeText)) {
                                    int dataSize = Integer.parseInt(sizeText);
                                    updateResult.totalSize += dataSize;
                                    updateResult.dataFilePaths.add(data.getDataFilePath(name));
                                    updateResult.dataNames.add(name);
                                    updateResult.dataSizes.add(dataSize);
                                }
                            }
                        }
                    }

                    updateResult.dataVersion = dataVersionIni.getValue("version", "data");
                    updateResult.dataDescription = dataInfoIni.getValue("global", "description");
                } else {
                    UpdateSession.getInstance().recordEvent(" needToUpdate return false");
                }
            } else {
                UpdateSession.getInstance().recordEvent(" canUpdateData return false");
            }
            // The app switch is passed on as is: 5 after the skip paths, or 0 when no app check
            // ran.
            updateResult.updateType = newSwitch;
            result = updateResult;
        } catch (Exception e) {
            // A missing or non-numeric apk size throws here, giving progress 3 and no result.
            setProgress(3);
        }
    }

    /**
     * True only when a version ini from an earlier check exists and its switch for productKey is
     * 5; on the first check it is always false.
     */
    private static boolean isUpdateNeeded(String productKey) {
        boolean skipUpdate = null != versionIni;
        if (skipUpdate) { // to judge the switch value
            int tempSwitch = PathUtil.getUpdateSwitch(versionIni, productKey);
            if (tempSwitch == 5) {
                skipUpdate = true;
            } else {
                skipUpdate = false;
            }
        }

        return skipUpdate;
    }

}
