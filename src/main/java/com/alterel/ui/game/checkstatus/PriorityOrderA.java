/*
 * Ranks types 4, 16, 1, 8; chosen when only CpuScanner is supported.
 */
package com.alterel.ui.game.checkstatus;

class PriorityOrderA extends StatusOrder {

	PriorityOrderA() {
		order = new int[] { 4, 16, 1, 8 };
	}

}
