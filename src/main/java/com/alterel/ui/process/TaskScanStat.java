/*
 * Turns one ProcessModel plus device details into a "cm_task_scan3" record, mapping model getters
 * onto report keys.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.stat.BaseStatsReporter;

public class TaskScanStat extends BaseStatsReporter
{
	private TaskScanStat( )
	{
		super( "cm_task_scan3" );
	}
	
    /**
     * Returns null for a null model so callers can skip it; the constructor is private, so this is
     * the only way to build one.
     */
    static TaskScanStat create(ProcessModel model, String screen_size, long mem_size, int usage, short android_ver,
    		int src, int show_type, String sysmodel)
    {
    	if( model == null )
    	{
    		return null;
    	}
    	TaskScanStat stat = new TaskScanStat();
    	stat.setInt("fromtype", src);
    	stat.setInt("showtype", show_type);
    	stat.set("scantask", model.getPackageName( ));
    	stat.setInt("apktaskcount", model.getPidCount( ));
    	stat.setInt("oom", model.getMinPriority( ));
    	stat.set("scanapk", model.getLabel( ));
    	stat.setInt("apptype", classifyAppType( model.getRank( ) ));
    	// Shifting right by 10 divides by 1024 with truncation: 3000 becomes 2.
    	stat.set("taskram", model.getMemorySize( ) >> 10);
    	stat.set("ramsize", mem_size);
    	stat.setInt("usedper", usage);
    	stat.set("resolution", screen_size);
    	stat.set("androidver", android_ver);
    	stat.setInt("servcnt", model.getScore( ));
    	// getMemory divided by 1000 with integer truncation is what goes under servlastacttime.
    	stat.set("servlastacttime", model.getMemory( ) / 1000);
    	stat.setInt("suggest", model.getJunkState( ));
    	stat.setInt("result", model.getGroup( ));
    	stat.setInt("uid", model.getAppType( ));
    	stat.set("model", sysmodel);
    	stat.setInt("appver", model.getOrder());    	
    	stat.set("certmd5", model.getExtra( )); // holds the package name
    	return stat;
    }
    
    /**
     * Bit 0x80 wins over bit 1: flags 0x81 give 3, 0x01 gives 2 and 0x00 gives 1.
     */
    public static int classifyAppType( int flags )
    {
    	int type = 1;
    	if(( flags & 0x80 ) != 0 )
    	{
    		type = 3;
    	}
    	else if(( flags & 1 ) != 0 )
    	{
    		type = 2;
    	}
    	return type;
    }
}
