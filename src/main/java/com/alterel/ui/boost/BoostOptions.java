/*
 * Display options for a boost item, visible and at level zero by default.
 */
package com.alterel.ui.boost;

public class BoostOptions {
    public boolean visible;
    public int level;
    public boolean enabled;

    public BoostOptions() {
        this.visible = true;
        this.level = 0;
    }
}
