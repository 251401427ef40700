/*
 * Holds the pkgquery version; -1 means no row was read.
 */
package com.alterel.cleancloud.core.falseproc;

public class PkgVersionInfo {
   public int version = -1;
}
