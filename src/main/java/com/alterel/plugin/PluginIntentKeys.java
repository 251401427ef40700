/*
 * Names the intent extras for plugin path and fragment class, plus the accepted plugin file
 * digests.
 */
package com.alterel.plugin;

public class PluginIntentKeys {
    public static String pathKey = "PATH";
    public static String classKey = "CLASS";
    static final String[] knownHashes = {
            "1234290bd65264960a05382588f5b5da",
            "b5161b5225f6caef3ffe83790e4c7252",
            "ee3200d6e4d372fb12abc923ea5633c1"
    };
}
