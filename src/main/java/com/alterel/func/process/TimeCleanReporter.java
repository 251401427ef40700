/*
 * Maps a memory usage percentage to a RAM level and sends it, with an auto-clean level, as a
 * cm_timeclean report through KInfocReporter.
 */
package com.alterel.func.process;

import com.alterel.kinfoc.KInfocReporter;

public class TimeCleanReporter {

	private int memoryPercent;
	private int ramLevel;
	private int autoCleanLevel;
	private boolean reported = false;
	
	public void setMemoryPercent(int percent){
		// Example: 96 gives 2, 92 gives 1 and 89 gives 0.
		if(percent >= 95){
			ramLevel = 2;
		}else if(percent >= 90){
			ramLevel = 1;
		}else{
			ramLevel = 0;
		}
		memoryPercent = percent;
	}
	
	public void report(){
		// reported keeps a second call on the same instance from sending again.
		if(reported == false){
			KInfocReporter.getInstance().report("cm_timeclean", 
					"ramclean=" + ramLevel
					+ "&autoclean=" + autoCleanLevel
			);
			reported = true;
		}
	}
}
