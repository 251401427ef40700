/*
 * Empty package-private class with no fields or methods.
 */
package com.alterel.prefs;

class SettingsHolder {
}
