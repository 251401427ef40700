/*
 * CleanData implements it; getWrongId0 names the largest deduction.
 */
package com.ixvatra.security.util;

/**
 * A cleanliness score and the ids of up to three items that lowered it (0 for none).
 */
public interface ScoreResult {
	int getScore();

	int getWrongId0();

	int getWrongId1();

	int getWrongId2();
}
