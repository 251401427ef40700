/*
 * Writes position, content id and operation for one result-page content entry; the operation is
 * also kept in opValue so callers can read it back.
 */
package com.alterel.functionactivity.stat;

public class ResultPageContentStat extends BaseStatsReporter{
	
	private int opValue = 0;//提示信息，不需要上报
	
	public ResultPageContentStat(){
		super("cmlite_resultpage_content");
	}
	
	@Override
	public void fillDefaults() {
		setPosId(0);
		setContentId(0);
		setOp(0);
	}
	
	public ResultPageContentStat setPosId(int posId){
		setInt("posid", posId);
		return this;
	}
	
	public ResultPageContentStat setContentId(int contentId){
		// The column key is spelled contendid, so readers of the table must use that key.
		setInt("contendid", contentId);
		return this;
	}
	
	public ResultPageContentStat setOp(int op){
		setInt("op", op);
		this.opValue = op;
		return this;
	}
	
	public int getOpValue(){
		return opValue;
	}
}
