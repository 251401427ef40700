package com.alterel.util;

/**
 * Installed package queries of the game data cache; see PackageUtils.
 */
public class PackageUtil extends PackageUtils {
}
