package com.alterel.util;

/**
 * The /proc CPU time reader under the name the CPU watcher uses; see ProcStatReader.
 */
public class AdapterCallback extends ProcStatReader {
}
