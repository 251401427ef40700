/*
 * Stats record for a page stay time and the previous page id; create targets the "cm_task_stay"
 * table.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class TaskStayStat extends BaseStatsReporter{
	public TaskStayStat( String tabRname )
	{
		super( tabRname );
	}
	
	public void setStayTime(final int staytime){
		this.setInt("staytime",staytime);
	}
	
	/**
	 * 上一个页面id
	 * @param pageid
	 */
	public void setPageId(final int pageid) {
		this.setInt("pageid", pageid);
	}
	
    /**
     * Writes the page id before the stay time; both are stored as given, with no unit conversion
     * here.
     */
    public static TaskStayStat create(final int pageid,final int staytime){
    	TaskStayStat s = new TaskStayStat("cm_task_stay");
    	s.setPageId(pageid);
    	s.setStayTime(staytime);
    	return s;
    }
}
