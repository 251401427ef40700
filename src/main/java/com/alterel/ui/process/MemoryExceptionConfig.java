/*
 * Holds per-process memory exception settings read from cloud config: a flag map keyed by the hash
 * of a process name and a rule map keyed by the hash of the name joined with the screen-size
 * bucket. refreshConfig reads the primary string and rebuilds both maps only when it differs from
 * the last one applied. Flags come from the primary string and rules from the secondary one, each
 * through its token parser. A change in the secondary string alone triggers no rebuild, and before
 * the first successful refresh every lookup returns 0, false or null.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.model.PssRule;
import com.alterel.util.ScreenSizeBuckets;
import com.alterel.util.StringSplitter;

import util.collection.AppInfoMap;

public class MemoryExceptionConfig {

    private static MemoryExceptionConfig instance = null;
    /**
     * Screen-size bucket read once in the constructor; it is part of every rule key.
     */
    private int deviceType = 0;

    private String lastConfig = null;

    AppInfoMap exceptionFlags = null;
    AppInfoMap exceptionModels = null;

    public static MemoryExceptionConfig getInstance() {
        if (instance == null)
            instance = new MemoryExceptionConfig();
        return instance;
    }

    /**
     * Returns true whenever the primary string is non-empty, whether or not anything was reparsed.
     */
    public boolean refreshConfig() {

        String strConfig = readPrimaryConfig();

        if (!TextUtils.isEmpty(strConfig)) {

            if (!strConfig.equals(lastConfig)) {
                //parse config
                applyConfig(strConfig);
            }

            return true;
        }

        return false;
    }

    public boolean isIgnoredProcess(String procName){

        if (null != exceptionFlags){

            Integer procKey = buildFlagKey(procName);
            Integer exceptionFlag = (Integer) exceptionFlags.get(procKey);
            if (exceptionFlag != null){
                // Bit 0x4 marks an ignored process: flags 5 give 5 & 4 = 4 and true, while flags 3
                // give false.
                return (exceptionFlag & 0x4) != 0;
            }
        }

        return false;
    }

    /**
     * @return >0 有效异常配置
     *         ==0，无异常配置
     */
    public int getExceptionFlags(String procName){

        if(null!=exceptionFlags){

            Integer procKey = buildFlagKey(procName);
            Integer exceptionFlag = (Integer) exceptionFlags.get(procKey);
            if (exceptionFlag != null){
                return exceptionFlag;
            }
        }

        return 0;
    }

    public PssRule getExceptionModel(String procName){

        PssRule model = null;

        if (null!=exceptionModels){

            Integer key = buildModelKey(procName);
            model = (PssRule)exceptionModels.get(key);
        }

        return model;
    }

    private String readPrimaryConfig() {
        return CloudConfigReader.getStringValue("memory_exception_switch", "mce1", "");
    }

    private String readSecondaryConfig() {
        return CloudConfigReader.getStringValue("memory_exception_switch", "mce2", "");
    }

    private MemoryExceptionConfig() {
        deviceType = ScreenSizeBuckets.getBucket();
    }

    /**
     * The key is the hashCode of the name, an asterisk and the bucket, such as proc*2 for bucket
     * 2. The rule parser reads keys as hex text, so config entries must carry these hash values in
     * hex. An empty name maps to key 0.
     */
    private int buildModelKey(String procName){

        if (TextUtils.isEmpty(procName)) {
            return 0;
        }

        String key = new StringBuilder().append(procName).append("*").append(deviceType).toString();

        return key.hashCode();
    }

    private int buildFlagKey(String procName){

        if (TextUtils.isEmpty(procName)) {
            return 0;
        }

        return procName.hashCode();
    }

    private void applyConfig(String config){

        parseFlagConfig(config);
        parseModelConfig(readSecondaryConfig());

        lastConfig = config;
    }

    private void parseFlagConfig(String config) {

        // A fresh map replaces the old one, so entries absent from the new string disappear.
        exceptionFlags = new AppInfoMap();

        MemoryExceptionFlagParser flagParser = new MemoryExceptionFlagParser(this);

        StringSplitter.split(config, ";", flagParser); //$NON-NLS-1$
    }

    private void parseModelConfig(String config) {

        exceptionModels = new AppInfoMap();

        MemoryExceptionModelParser  modeParser =  new MemoryExceptionModelParser (this);

        StringSplitter.split(config, ";", modeParser); //$NON-NLS-1$
    }

}
