/*
 * Gives the bundle key sys_size a shared static name.
 */
package com.alterel.ui.game.scaner;

public class ScanKeys {
    public static String sysSizeKey = "sys_size";
}
