/*
 * Describes one result-page item: page, position, group and content ids, click marks, shown line,
 * country, first flag, policy, kind and value. Each setter writes one column and returns this so
 * calls can be chained. fillDefaults puts zero, false or an empty country into every column.
 */
package com.alterel.functionactivity.stat;

public class ResultPageItemStat extends BaseStatsReporter{
	
	public ResultPageItemStat() {
		super("cmlite_resultpage_item");
	}
	
	@Override
	public void fillDefaults() {
		setPageId(0);
		setPosId(0);
		setIsClick(0);
		setShowLine(0);
		setGroupId(0);
		setContentId(0);
		// Country starts as the empty string rather than being left unset.
		setIpCountry("");
		setFirst(false);
		setPolicy(0);
		setKind(0);
		setValue(0);
		setButtonClick(0);
	}
	
	public ResultPageItemStat setPageId(int pageId){
		setInt("pageid", pageId);
		return this;
	}
	
	public ResultPageItemStat setPosId(int posId){
		setInt("posid", posId);
		return this;
	}
	
	/**
	 * isclick, like buttonclick, is an int column, so callers pass numeric codes rather than
	 * booleans.
	 */
	public ResultPageItemStat setIsClick(int isClick){
		setInt("isclick", isClick);
		return this;
	}
	
	public ResultPageItemStat setShowLine(int showLine){
		setInt("showline", showLine);
		return this;
	}
	
	public ResultPageItemStat setGroupId(int groupId){
		setInt("groupid", groupId);
		return this;
	}
	
	public ResultPageItemStat setContentId(int contentId){
		setInt("contentid", contentId);
		return this;
	}
	
	public ResultPageItemStat setIpCountry(String ipCountry){
		set("ipcountry", ipCountry);
		return this;
	}
	
	/**
	 * isfirst is a boolean column here, while ResultPageNewStat writes isfirst as an int.
	 */
	public ResultPageItemStat setFirst(boolean isFirst){
		set("isfirst", isFirst);
		return this;
	}
	
	public ResultPageItemStat setPolicy(int policy){
		setInt("policy", policy);
		return this;
	}

	public ResultPageItemStat setKind(int kind){
		setInt("kind", kind);
		return this;
	}
	
	public ResultPageItemStat setValue(int value){
		setInt("value", value);
		return this;
	}
	
	public ResultPageItemStat setButtonClick(int isButtonClick){
		setInt("buttonclick", isButtonClick);
		return this;
	}
}
