/*
 * Stats record keyed by a caller-given table name; setters store ints under fixed keys, and create
 * fills page type, temperature, click flag, high-CPU app count and app count for "cm_cpu_cool".
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuCoolStat extends BaseStatsReporter{
	public CpuCoolStat( String tabRname )
	{
		super( tabRname );
	}
	
	/**
	 * 入口
	 * @param pagetype
	 */
	public void setPageType(final int pagetype) {
		this.setInt("pagetype", pagetype);
	}
	
	/**
	 * 进入时CPU温度
	 * @param temp
	 */
	public void setTemp(final int temp){
		this.setInt("temp", temp);
	}
	
	/**
	 * 是否点击过加速
	 * @param click
	 */
	public void setCoolClick(final int click){
		this.setInt("coolclick", click);
	}
	
	/**
	 * cpu高占用应用个数
	 * @param cnt
	 */
	public void setSysCpu(final int cnt){
		this.setInt("syscpu", cnt);
	}
	
	/**
	 * 应用个数
	 * @param cnt
	 */
	public void setAppNum(final int cnt){
		this.setInt("appnum", cnt);
	}
	
    /**
     * Values are written as given with no range checks; sys_cpu goes to key "syscpu" and app_num
     * to "appnum".
     */
    public static CpuCoolStat create(final int pagetype, final int temp,
    		final int click, final int sys_cpu, final int app_num){
    	CpuCoolStat s = new CpuCoolStat("cm_cpu_cool");
    	s.setPageType(pagetype);
    	s.setTemp(temp);
    	s.setCoolClick(click);
    	s.setSysCpu(sys_cpu);
    	s.setAppNum(app_num);
    	return s;
    }
}
