/*
 * Contract for one scoring check: its validity, points for a level value, weight and check type.
 */
package com.alterel.ui.boost;

import com.alterel.ui.boost.BoostPointChecker.CHECK_TYPE;

interface PointChecker {
	boolean isValid();
	float getPoints(int value);
	int getWeight();
	CHECK_TYPE getCheckType();
}
