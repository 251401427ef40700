/*
 * Stats record keyed by a caller-given table name; each setter writes one int under a fixed key,
 * and create fills all six keys for the "cm_cpu_temp" table.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuTempStat extends BaseStatsReporter{
	public CpuTempStat( String tabRname )
	{
		super( tabRname );
	}
	
	/**
	 * 前置提示类型
	 * @param type
	 */
	public void setFrontType(final int type) {
		this.setInt("fronttype", type);
	}
	
	/**
	 * 温度
	 * @param temp
	 */
	public void setTemp(final int temp){
		this.setInt("temp", temp);
	}
	
	/**
	 * 常规温度
	 * @param temp
	 */
	public void setNorTemp(final int temp){
		this.setInt("nortemp", temp);
	}
	
	/**
	 * 温度比率
	 * @param rate
	 */
	public void setTempRate(final int rate){
		this.setInt("temprate", rate);
	}
	
	/**
	 * cpu高占用应用个数
	 * @param cnt
	 */
	public void setSysCpu(final int cnt){
		this.setInt("syscpu", cnt);
	}
	
	/**
	 * 是否点击过
	 * @param click
	 */
	public void setIsClick(final int click){
		this.setInt("isclick", click);
	}
	
    /**
     * temp and nortemp go to separate keys, so a row carries both the reading and the usual
     * temperature; temprate is stored as given, not computed here.
     */
    public static CpuTempStat create(final int fronttype, final int temp,
    		final int nortemp, final int temprate, final int sys_cpu,
    		final int isclick){
    	CpuTempStat s = new CpuTempStat("cm_cpu_temp");
    	s.setFrontType(fronttype);
    	s.setTemp(temp);
    	s.setNorTemp(nortemp);
    	s.setTempRate(temprate);
    	s.setSysCpu(sys_cpu);
    	s.setIsClick(isclick);
    	return s;
    }
	
}
