/*
 * A Parcelable record of a problem seen while a game runs. It holds a package and pid, two
 * memory/value pairs with source choosing which pair counts, CPU and memory usage, process name
 * lists and a list of high CPU apps. getSourceValue and getSourceMemoryKb read the pair that
 * source selects, and the getTopApp methods read the first high CPU app. writeToParcel sets the
 * field order of the parcel, and CREATOR must read the fields back in that same order.
 */
package com.alterel.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings({"rawtypes","unchecked"})
public class ExitGameProblemModel implements Parcelable {

	private boolean enabled=true;
	private String packageName;
	private int pid;
	private long memory1=0;
	private int value1=0;
	private long memory2=0;
	private int value2=0;
	private int state;
	private int source;
	private int type;
	private long timestamp;
	private float cpuUsage;
	private float memUsage;
	private boolean flagged=false;
	// These are raw lists. The process name lists must hold Strings for writeStringList, and
	// highCpuApps holds HighCpuApp objects.
	List cpuProcessNames=null;
	List memoryProcessNames=null;
	List highCpuApps;
	private int tipLevel=0;
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String pkgName) {
		this.packageName = pkgName;
	}
	// Returns the int pid widened to a long.
	public long getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setType(int i) {
		type=i;
	}
	public int getType() {
		return type;
	}
	public int getSourceValue() {
		// A source of 1 picks value1, 2 picks value2, and any other source gives 0.
		int v = 0;
		if (source == 1) {
			v = value1;
		} else if (source == 2) {
			v = value2;
		}
		return v;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public int getSource() {
		return source;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getSourceMemoryKb() {
		// Integer division truncates, so source 2 with memory2 of 5000 gives 4. The long quotient
		// is then cast to int.
		int k = 0;
		if (source == 1) {
			k = (int) (memory1 / 1024);
		} else if (source == 2) {
			k = (int) (memory2 / 1024);
		}
		return k;
	}
	public void setTimestamp(long time) {
		timestamp=time;
	}
	public List getHighCpuApps() {
		return highCpuApps;
	}
	public void addHighCpuApp(ProcessCpuInGameWatcher.HighCpuApp app) {
		if(highCpuApps==null){
			highCpuApps=new ArrayList();
		}
		highCpuApps.add(app);
	}
	// The first element is whichever was added first, since nothing here sorts the list. A null
	// entry gives null.
	public String getTopAppName(){
		String appName=null;
		if(highCpuApps!=null&&!highCpuApps.isEmpty()){
			ProcessCpuInGameWatcher.HighCpuApp app=(ProcessCpuInGameWatcher.HighCpuApp)highCpuApps.get(0);
			if(app!=null){
				appName=app.getPackageName();
			}
		}
		return appName;
	}
	public int getTopAppValue(){
		int value=0;
		if(highCpuApps!=null&&!highCpuApps.isEmpty()){
			ProcessCpuInGameWatcher.HighCpuApp app=(ProcessCpuInGameWatcher.HighCpuApp)highCpuApps.get(0);
			if(app!=null){
				value=app.getCpuPercent();
			}
		}
		return value;
	}
	public float getCpuUsage() {
		return cpuUsage;
	}
	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}
	public float getMemUsage() {
		return memUsage;
	}
	public void setMemUsage(float memUsage) {
		this.memUsage = memUsage;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setMemory1(long memory1) {
		this.memory1 = memory1;
	}
	public void setMemory2(long memory2) {
		this.memory2 = memory2;
	}
	public void setValue1(int value1) {
		this.value1 = value1;
	}
	public int getValue1() {
		return value1;
	}
	public void setValue2(int value2) {
		this.value2 = value2;
	}
	public int getValue2() {
		return value2;
	}
	public boolean isFlagged() {
		return flagged;
	}
	public void setFlagged(boolean newFlagged) {
		flagged=newFlagged;
	}
	public List getCpuProcessNames(){
		return cpuProcessNames;
	}
	public void setCpuProcessNames(Collection processList){
		// Null or empty input leaves the previous list in place. Otherwise the old list is
		// cleared, which also empties any reference a caller got from the getter, and a fresh copy
		// replaces it.
		if(processList!=null&&!processList.isEmpty()){
			if(cpuProcessNames!=null){
				cpuProcessNames.clear();
			}
			cpuProcessNames=new ArrayList(processList);
		}
	}
	public List getMemoryProcessNames(){
		return memoryProcessNames;
	}
    public void setMemoryProcessNames(Collection processList){
    	if(processList!=null&&!processList.isEmpty()){
			if(memoryProcessNames!=null){
				memoryProcessNames.clear();
			}
			memoryProcessNames=new ArrayList(processList);
		}
    }
    
    public void setTipLevel(int level) {
		tipLevel=level;
	}
    
    public int getTipLevel() {
		return tipLevel;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeInt(pid);
		dest.writeInt(source);
		dest.writeInt(state);
		dest.writeLong(memory1);
		dest.writeLong(memory2);
		dest.writeInt(value1);
		dest.writeInt(value2);
		dest.writeInt(type);
		dest.writeLong(timestamp);
		dest.writeFloat(cpuUsage);
		dest.writeFloat(memUsage);
		// Booleans are written as ints, 1 for true and 0 for false.
		dest.writeInt(enabled?1:0);
		dest.writeInt(flagged?1:0);
		// Parcel writes a null list as a length of -1.
		dest.writeTypedList(highCpuApps);
		dest.writeStringList(cpuProcessNames); 
		dest.writeStringList(memoryProcessNames);
	}
	
	public static final Parcelable.Creator CREATOR = new ExitGameProblemModelCreator();
}
