/*
 * Shared integer constants: -1 for no value and 0 for zero.
 */
package com.alterel.common;

public class ConfigDefaults {
    public static int noValue = -1;
    public static int zeroValue = 0;
}
