/*
 * Static helpers that pass a message to OpLog.c under a fixed tag for each area: auto-start, cloud
 * config, root and main engine.
 */
package com.alterel.common;

import com.alterel.util.OpLog;

public class CommonLog {
    public static void logAutoStart(String s) { OpLog.c("AutoStart", s); }
    public static void logCloudCfg(String s) { OpLog.c("CloudCfgLog", s); }
    public static void logRoot(String s) { OpLog.c("ROOT", s); }
    public static void logMainEngine(String s) { OpLog.c("MAINENGINE", s); }
}
