/*
 * Three button callbacks for a problem view: primary, secondary and close.
 */
package com.alterel.ui.game;

interface ProblemButtonListener {

	void onPrimary();

	void onSecondary();

	void onClose();

}
