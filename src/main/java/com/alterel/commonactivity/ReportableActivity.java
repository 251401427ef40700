/*
 * Callbacks that the application calls on the activities it tracks.
 */
package com.alterel.commonactivity;

/**
 * An activity the application keeps track of: it is told to prepare its page, and to reload its
 * texts when the locale changes.
 */
public interface ReportableActivity {
	void onPrepare();

	void refreshLocale();
}
