/*
 * Records one result-page visit: page id, recommendation mark, real and single stay times, real
 * and total card counts, whether the user slid, a first mark and single and total sizes. Setters
 * write straight to their columns and chain, and fillDefaults zeroes them all.
 */
package com.alterel.functionactivity.stat;

public class ResultPageNewStat extends BaseStatsReporter{

	public ResultPageNewStat(){
		super("cmlite_resultpage_new");
	}
	
	@Override
	public void fillDefaults() {
		setPageId(0);
		setRecommend(0);
		setRealStayTime(0);
		setSingleStayTime(0);
		setRealCardNum(0);
		setTotalCardNum(0);
		setSlide(false);
		setFirst(0);
		setSingleSize(0);
		setTotalAccSize(0);
	}
	
	public ResultPageNewStat setPageId(int pageId){
		setInt("pageid", pageId);
		return this;
	}
	
	public ResultPageNewStat setRecommend(int isRecommend){
		setInt("isrecommend", isRecommend);
		return this;
	}
	
	public ResultPageNewStat setRealStayTime(int realStayTime){
		setInt("realstaytime", realStayTime);
		return this;
	}
	
	public ResultPageNewStat setSingleStayTime(int singleStayTime){
		// The column key is spelled siglestaytime, so readers of the table must use that key.
		setInt("siglestaytime", singleStayTime);
		return this;
	}
	
	public ResultPageNewStat setRealCardNum(int realCardNum){
		setInt("realcardnum", realCardNum);
		return this;
	}
	
	public ResultPageNewStat setTotalCardNum(int totalCardNum){
		setInt("totalcardnum", totalCardNum);
		return this;
	}
	
	public ResultPageNewStat setSlide(boolean isSide){
		set("isslide", isSide);
		return this;
	}
	
	/**
	 * isfirst takes an int here, so callers pass a numeric code rather than true or false.
	 */
	public ResultPageNewStat setFirst(int isFirst){
		setInt("isfirst", isFirst);
		return this;
	}
	
	public ResultPageNewStat setSingleSize(int singleSize){
		setInt("singlesize", singleSize);
		return this;
	}
	
	public ResultPageNewStat setTotalAccSize(int totalAccSize){
		setInt("totalaccsize", totalAccSize);
		return this;
	}
}
