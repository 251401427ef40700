/*
 * Singleton that picks one StatusOrder at construction, based on whether CpuScanner and
 * PowerScanner are supported, then forwards ordering calls to it.
 */
package com.alterel.ui.game.checkstatus;

import android.util.SparseArray;

import com.alterel.ui.game.scaner.CpuScanner;
import com.alterel.ui.game.scaner.PowerScanner;

/**
 * Picks the display order of the check items depending on which scanners are supported.
 */
public class StatusOrderManager {

	public static StatusOrderManager getInstance() {
		return CheckStatusHolder.tracker;
	}

	private StatusOrder statusOrder;

	StatusOrderManager() {
		statusOrder = createOrder();
	}

	/**
	 * The four checks cover every support combination: both supported gives B, CPU only gives A,
	 * power only gives C, and neither gives D.
	 */
	private StatusOrder createOrder() {
		if (hasCpuScanner()) {
			return new PriorityOrderB();
		}
		if (hasNoCpuScanner()) {
			return new PriorityOrderA();
		}
		if (hasCpuScannerOnly()) {
			return new PriorityOrderC();
		}
		if (hasNeither()) {
			return new PriorityOrderD();
		}

		return null;
	}

	/**
	 * True only when both scanners are supported.
	 */
	private boolean hasCpuScanner() {
		return CpuScanner.isSupported() && PowerScanner.isSupported();
	}

	/**
	 * True when CpuScanner is supported and PowerScanner is not.
	 */
	private boolean hasNoCpuScanner() {
		return CpuScanner.isSupported() && !PowerScanner.isSupported();
	}

	private boolean hasCpuScannerOnly() {
		return !CpuScanner.isSupported() && PowerScanner.isSupported();
	}

	private boolean hasNeither() {
		return !CpuScanner.isSupported() && !PowerScanner.isSupported();
	}

	/**
	 * statusOrder is chosen once in the constructor, so later support changes do not alter the
	 * order.
	 */
	public void assignOrder(SparseArray map) {
		statusOrder.assignOrder(map);
	}

	public void setItemOrder(CheckItemInfo item, int index) {
		statusOrder.setItemOrder(item, index);
	}
}
