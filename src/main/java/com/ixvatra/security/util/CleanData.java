/*
 * Turns scan and clean events into three deductions and a score. Junk events set the remaining
 * junk size, boost scans replace the problem flags, finished boost cleans clear bits from them,
 * and space events set the used percent. The getters compute each deduction on demand from that
 * state, getScore subtracts them from 100, and wrongId ranks them. isReady waits for a report from
 * each of the three scans.
 */
package com.ixvatra.security.util;

import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;
import com.ixvatra.security.main.boost.event.BoostCleanEvent;
import com.ixvatra.security.main.boost.event.BoostScanEvent;
import com.ixvatra.security.main.boost.event.JunkCleanEvent;
import com.ixvatra.security.main.boost.event.JunkScanEvent;
import com.ixvatra.security.main.boost.event.SpaceEvent;

/**
 * The main screen's score: 100 less what the junk, the processes and the storage each take
 * off. The three deductions are shown on their items as negative numbers.
 */
public class CleanData implements ScoreResult {

	/** Ids of the items that lower the score, as reported by getWrongId0..2. */
	public static final int WRONG_PROCESS = 1;
	public static final int WRONG_JUNK = 2;
	public static final int WRONG_STORAGE = 3;

	// Problem flags of BoostScanEvent: memory 1, lagging remaining 2, lagging flagged running 8,
	// CPU 16.
	private static final int FLAG_MEMORY = 1;
	/**
	 * One finished LAGGING or AUTOSTART clean clears both lagging bits together.
	 */
	private static final int FLAG_LAGGING = 2 | 8;
	private static final int FLAG_CPU = 16;

	private static final int MAX_JUNK = 30;
	private static final int MAX_PROCESS = 30;
	private static final int MAX_STORAGE = 30;
	/**
	 * One point per started 10 MiB of junk.
	 */
	private static final long JUNK_STEP = 10L * 1024L * 1024L;
	/** Used storage percent from which storage lowers the score. */
	private static final int STORAGE_FULL_FROM = 70;
	/** Used storage percent from which the space is insufficient. */
	private static final int STORAGE_INSUFFICIENT = 90;

	private long junkSize = 0L;
	private int problemFlags = 0;
	/**
	 * -1 means no space report yet; it gives no storage deduction and does not count as
	 * insufficient.
	 */
	private int usedPercent = -1;

	private boolean junkDone = false;
	private boolean boostDone = false;
	private boolean spaceDone = false;

	public CleanData() {
	}

	public void update(JunkScanEvent event) {
		// Negative sizes count as no junk.
		junkSize = Math.max(0L, event.getSize());
		if (event.isFinished()) {
			junkDone = true;
		}
	}

	public void update(JunkCleanEvent event) {
		// The clean event carries the junk still left (each cleaned item comes off the scanned
		// size) and the size cleaned so far.
		junkSize = Math.max(0L, event.getSize());
		if (event.isFinished()) {
			junkDone = true;
		}
	}

	public void update(SpaceEvent event) {
		// The storage level is the free percent (the storage item shows 100 less it as used).
		usedPercent = event.getSpace() < 0 ? -1 : 100 - event.getSpace();
		spaceDone = true;
	}

	public void update(BoostScanEvent event) {
		// Each scan event replaces all the flags, so a later scan can bring back problems a clean
		// removed.
		problemFlags = event.getProblemFlags();
		if (event.isComplete()) {
			boostDone = true;
		}
	}

	public void update(BoostCleanEvent event) {
		// Unfinished cleans change nothing, and a finished clean of any other type leaves the
		// flags as they are.
		if (!event.isFinished()) {
			return;
		}
		SCAN_TYPE type = event.getScanType();
		if (type == SCAN_TYPE.MEMORY) {
			problemFlags &= ~FLAG_MEMORY;
		} else if (type == SCAN_TYPE.CPU) {
			problemFlags &= ~FLAG_CPU;
		} else if (type == SCAN_TYPE.LAGGING || type == SCAN_TYPE.AUTOSTART) {
			problemFlags &= ~FLAG_LAGGING;
		}
	}

	public int getJunkScore() {
		if (junkSize <= 0L) {
			return 0;
		}
		// Any junk costs at least 1, e.g. 25 MiB gives 1 + 2 = 3, and 300 MiB gives 31, capped to
		// 30.
		return (int) Math.min(MAX_JUNK, 1L + junkSize / JUNK_STEP);
	}

	public int getProcessScore() {
		// Memory and CPU cost 10 each and each lagging bit 5, so all four together reach exactly
		// the cap of 30.
		int score = 0;
		if ((problemFlags & FLAG_MEMORY) != 0) {
			score += 10;
		}
		if ((problemFlags & FLAG_CPU) != 0) {
			score += 10;
		}
		if ((problemFlags & 2) != 0) {
			score += 5;
		}
		if ((problemFlags & 8) != 0) {
			score += 5;
		}
		return Math.min(MAX_PROCESS, score);
	}

	public int getStorageScore() {
		if (usedPercent < STORAGE_FULL_FROM) {
			return 0;
		}
		// E.g. 85 percent used takes off 15, and 100 percent takes off the cap of 30.
		return Math.min(MAX_STORAGE, usedPercent - STORAGE_FULL_FROM);
	}

	public boolean isSpaceInsufficient() {
		return usedPercent >= STORAGE_INSUFFICIENT;
	}

	/** True once the junk scan, the boost scan and the storage scan have all reported. */
	public boolean isReady() {
		return junkDone && boostDone && spaceDone;
	}

	@Override
	public int getScore() {
		// The three caps add up to 90, so the score stays at least 10.
		return Math.max(0, 100 - getJunkScore() - getProcessScore() - getStorageScore());
	}

	@Override
	public int getWrongId0() {
		return wrongId(0);
	}

	@Override
	public int getWrongId1() {
		return wrongId(1);
	}

	@Override
	public int getWrongId2() {
		return wrongId(2);
	}

	/** The items that lower the score, the largest deduction first; 0 past the last one. */
	private int wrongId(int index) {
		// Sorts descending with a strict comparison, so ties keep the order process, junk,
		// storage; e.g. process 10, junk 3, storage 10 yields ids 1, 3, 2.
		int[] ids = { WRONG_PROCESS, WRONG_JUNK, WRONG_STORAGE };
		int[] scores = { getProcessScore(), getJunkScore(), getStorageScore() };
		for (int i = 0; i < ids.length; i++) {
			for (int j = i + 1; j < ids.length; j++) {
				if (scores[j] > scores[i]) {
					int s = scores[i]; scores[i] = scores[j]; scores[j] = s;
					int d = ids[i]; ids[i] = ids[j]; ids[j] = d;
				}
			}
		}
		return scores[index] > 0 ? ids[index] : 0;
	}
}
