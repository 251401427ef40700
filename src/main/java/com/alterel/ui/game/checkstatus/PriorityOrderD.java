/*
 * Ranks types 16, 4, 1, 8; chosen when neither scanner is supported.
 */
package com.alterel.ui.game.checkstatus;

class PriorityOrderD extends StatusOrder {

	PriorityOrderD() {
		order = new int[] { 16, 4, 1, 8 };

	}

}
