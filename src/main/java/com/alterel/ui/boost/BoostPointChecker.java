/*
 * Combines the results of individual point checkers into one boost score from 0 to 100. Checkers
 * are stored in a map by their CHECK_TYPE, so each type holds at most one result, and a later one
 * replaces the earlier. computeBoostScore sums the weights of all stored checkers, asks each
 * checker for its points against that total, and subtracts the points and a penalty based on the
 * fix count from 100. Every method is synchronized on the instance, so results added from other
 * threads are seen together with the score.
 */
package com.alterel.ui.boost;

import java.util.HashMap;

public class BoostPointChecker {
	public enum CHECK_TYPE {
		MEMERY, CPU, GAMEBOOST, LAGGING,
	}
	private HashMap checkResults = new HashMap();
	private int satisfiedCount = 0; 
	/**
	 * The penalty uses integer arithmetic: fixCount 2 gives 6000 / 180 = 33, and with 10.5 points
	 * the score is 100 - 33 - 10.5 = 56.5, returned as 56. With fixCount 1 the penalty is 0.
	 * Scores below 0 become 0 and scores above 100 become 100. satisfiedCount is recomputed on
	 * each call as the number of checkers with positive points.
	 */
	public synchronized int computeBoostScore(int fixCount) {
		satisfiedCount = 0;
		int weight = 0;
		for (Object o : checkResults.values()) {
			BasePointChecker checker = (BasePointChecker)o;
			if (null == checker) {
				continue;
			}
			weight += checker.getWeight();
		}
		float points = 0.0F;
		for (Object o : checkResults.values()) {
			BasePointChecker checker = (BasePointChecker)o;
			if (null == checker) {
				continue;
			}
			if (checker.getPoints(weight) > 0.0F) {
				satisfiedCount++;
			}
			points += checker.getPoints(weight);
		}
		float overallScore = 100 - (fixCount - 1) * 60 * 100 / 180 - points;
		if (overallScore < 0.0F) {
			overallScore = 0.0F;
		}
		return (int) (overallScore > 100.0F ? 100.0F : overallScore);
	}

	public synchronized int getSatisfiedCount() {
		return satisfiedCount;
	}

	public synchronized boolean isAllChecked() {
		// True once one result exists for each of the four check types.
		return checkResults.size() == CHECK_TYPE.values().length;
	}

	public synchronized void addCheckResult(PointChecker checkChecker) {
		if (null == checkChecker || null == checkResults) {
			return;
		}
		CHECK_TYPE type = checkChecker.getCheckType();
		checkResults.put(type, checkChecker);
	}
}
