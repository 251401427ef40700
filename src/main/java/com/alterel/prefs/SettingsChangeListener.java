/*
 * Interface declaring no methods; implementing it adds no behavior.
 */
package com.alterel.prefs;

public interface SettingsChangeListener {
}
