/*
 * keyHash is the digest-derived long sent as each package's 8-byte key.
 */
package com.alterel.cleancloud.core.preinstalled;

/**
 * The package a preinstall entry is about, and the key of its name in the databases.
 */
class PreInstallKey {
	String pkgName;
	long keyHash;
}
