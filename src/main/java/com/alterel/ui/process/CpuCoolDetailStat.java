/*
 * Stats record whose table name is given to the constructor; each setter stores one int or string
 * under a fixed key, and create fills all six keys for the "cm_cpu_cool_detail" table.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuCoolDetailStat extends BaseStatsReporter{
	public CpuCoolDetailStat( String tabRname )
	{
		super( tabRname );
	}
	
	/**
	 * 包名
	 * @param pn
	 */
	public void setPn(final String pn) {
		this.set("pn", pn);
	}
	
	/**
	 * App占CPU
	 * @param cpu
	 */
	public void setAppCpu(final int cpu){
		this.setInt("appcpu", cpu);
	}
	
	/**
	 * 常规CPU
	 * @param cpu
	 */
	public void setNorCpu(final int cpu){
		this.setInt("norcpu", cpu);
	}
	
	/**
	 * 点击按钮
	 * @param click
	 */
	public void setItemClick(final int click){
		this.setInt("itemclick", click);
	}
	
	/**
	 * 从哪里进入
	 * @param pagetype
	 */
	public void setPageType(final int pagetype){
		this.setInt("pagetype", pagetype);
	}
	
	/**
	 * 是否修复
	 * @param fix
	 */
	public void setFix(final int fix){
		this.setInt("fix", fix);
	}
	
    /**
     * Arguments follow the setter order: package name, app CPU, usual CPU, click, page type and
     * fix flag, each stored as given without checks.
     */
    public static CpuCoolDetailStat create(final String pkgname, final int cpu,
    		final int nor_cpu, final int item_click, final int page_type,
    		final int fix){
    	CpuCoolDetailStat s = new CpuCoolDetailStat("cm_cpu_cool_detail");
    	s.setPn(pkgname);
    	s.setAppCpu(cpu);
    	s.setNorCpu(nor_cpu);
    	s.setItemClick(item_click);
    	s.setPageType(page_type);
    	s.setFix(fix);
    	return s;
    }
}
