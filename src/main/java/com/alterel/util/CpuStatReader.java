package com.alterel.util;

/**
 * The /proc CPU time reader under the name the in-game CPU watcher uses; see ProcStatReader.
 */
public class CpuStatReader extends ProcStatReader {
}
