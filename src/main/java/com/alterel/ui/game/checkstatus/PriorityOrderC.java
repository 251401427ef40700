/*
 * Ranks types 16, 4, 8, 1; chosen when only PowerScanner is supported.
 */
package com.alterel.ui.game.checkstatus;

class PriorityOrderC extends StatusOrder {

	PriorityOrderC() {
		order = new int[] { 16, 4, 8, 1 };
	}

}
