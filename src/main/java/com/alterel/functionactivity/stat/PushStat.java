/*
 * Holds a push notification's type, reason and action in plain fields and writes them into the
 * ntype, reason and action columns only in beforeReport. Setter order therefore does not matter,
 * the last value set before reporting wins, and unset fields report as 0.
 */
package com.alterel.functionactivity.stat;

public class PushStat extends BaseStatsReporter{
	private int notifyType;
	private int reason;
	private int action;	
	
	public PushStat(){
		super("cmlite_push_stat");
	}
	
	public PushStat setNotifyType(int ntype){
		notifyType = ntype;
		return this;
	}
	
	public PushStat setReason(int reason){
		this.reason = reason;
		return this;
	}
	
	public PushStat setAction(int action){
		this.action = action;
		return this;
	}

	@Override
	protected void beforeReport() {
		setInt("ntype", notifyType);
		setInt("reason", reason);
		setInt("action", action);
		// The three columns are written first, then the base class hook runs.
		super.beforeReport();
	}
	
	
}
