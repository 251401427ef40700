/*
 * Ranks types 4, 8, 16, 1; chosen when both scanners are supported.
 */
package com.alterel.ui.game.checkstatus;

class PriorityOrderB extends StatusOrder {

	PriorityOrderB() {
		order = new int[] { 4, 8, 16, 1 };
	}

}
