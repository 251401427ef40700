/*
 * Version numbers read for the dirquery, pkgquery and repkgquery categories.
 */
package com.alterel.cleancloud.core.falseproc;

public class VersionInfo {
   public int dirVersion;
   public int pkgVersion;
   public int repkgVersion;
}
