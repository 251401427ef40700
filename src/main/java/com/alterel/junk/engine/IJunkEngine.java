/*
 * Declares the engine's status query and the three states it can report.
 */
package com.alterel.junk.engine;

/**
 * The junk engine as its users see it: its state moves from IDLE to SCANNING or CLEANING and back.
 */
public interface IJunkEngine {

	public enum EM_ENGINE_STATUS {
		IDLE,
		SCANNING,
		CLEANING
	}

	EM_ENGINE_STATUS getStatus();
}
