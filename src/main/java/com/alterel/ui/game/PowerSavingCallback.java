/*
 * Lets a problem view report numbered detail steps to its owner.
 */
package com.alterel.ui.game;

interface PowerSavingCallback {

	void reportStep(int step);

}
