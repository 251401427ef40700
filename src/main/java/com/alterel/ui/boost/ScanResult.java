/*
 * Base scan result carrying a severity level and two boost checks.
 */
package com.alterel.ui.boost;

public abstract class ScanResult {
    public int resultType;

    public abstract boolean canBoost();

    public abstract boolean needsBoost();
}
