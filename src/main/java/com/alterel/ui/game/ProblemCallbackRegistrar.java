/*
 * Lets a problem hand its owner a PowerSavingCallback for step reports.
 */
package com.alterel.ui.game;

interface ProblemCallbackRegistrar {
	void setCallback(PowerSavingCallback callback);
}
