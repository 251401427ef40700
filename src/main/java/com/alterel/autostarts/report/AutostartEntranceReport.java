/*
 * Builds the entry-point stats row; putValues copies the fields into the row and adds the root
 * state read at that moment.
 */
package com.alterel.autostarts.report;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.ixvatra.security.root.RootManager;

public class AutostartEntranceReport extends BaseStatsReporter {

	/**
	 * Within this class only markClicked assigns a field; the others keep their default zero.
	 */
	private byte accRate;
	private int apps;
	private byte cardType;
	private boolean clicked;
	private byte cover;

	public AutostartEntranceReport() {
		super("cmlite_autostart_entrance");
	}

	@Override
	public void putDefaults() {
		super.putDefaults();
		putByte("accrate", (byte)0);
		putInt("apps", 0);
		putByte("cardtype", (byte)0);
		putBoolean("isclick", false);
		putByte("iscover", (byte)0);
		putByte("iscmroot",(byte)0);
	}

	@Override
	protected void putValues() {
		super.putValues();
		putByte("accrate", this.accRate);
		putInt("apps", this.apps);
		putByte("cardtype", this.cardType);
		putBoolean("isclick", this.clicked);
		putByte("iscover", this.cover);
		// 1 when the root connection is up, 2 otherwise; AutostartOverviewReport uses the opposite
		// codes for its isroot field.
		putByte("iscmroot", (byte) (RootManager.getInstance().isConnected()? 1 : 2));
	}

	public void markClicked() {
		this.clicked = true;
	}
}
