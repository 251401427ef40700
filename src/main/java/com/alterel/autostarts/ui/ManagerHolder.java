package com.alterel.autostarts.ui;

// Lazily initialised holder of the AutostartManager singleton.
final class ManagerHolder {

	/**
	 * The JVM runs this initialiser once, on first use of the holder.
	 */
	static final AutostartManager INSTANCE = new AutostartManager();
}
