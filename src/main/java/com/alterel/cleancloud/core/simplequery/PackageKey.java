/*
 * Mutable holder for a package name that declares Cloneable without overriding clone.
 */
package com.alterel.cleancloud.core.simplequery;

public class PackageKey implements Cloneable {
    public String pkg;
}
