package com.alterel.ui.resultpage.lite;

import java.util.List;

/**
 * What the boost screen found and did, handed to ResultHelper.buildBoostItems to build the
 * result cards. BoostMainActivity makes a new one each time it is created, so firstEnter holds.
 */
public class ResultPageData {
	public boolean firstEnter = true;
	/** Lagging check in strict mode (from the settings). */
	public boolean strictCheck;
	/** Share of total memory that the boost freed. */
	public int cleanedPercent;
	/** Degrees the phone cooled by, and its temperature now. */
	public float cooledDegrees;
	public float temperature;
	/** The temperature check found the phone too hot. */
	public boolean checkedOut;
	/** Game labels, of the boosted games when showBoostedGames is set, else of all games. */
	public boolean showBoostedGames;
	public List gameNames;
	/** Game boost score. */
	public int score;
	/** Apps found lagging the phone, and whether they were cleaned. */
	public List abnormalApps;
	public boolean laggingCleaned;
	/** Percent that the items left unchecked could still boost. */
	public int uncleanedAmount;
	public List fixedAutostartApps;
	public boolean autostartFixed;
}
