/*
 * Serializable bag of per-app usage details with public fields and a Comparable hook.
 */
package com.alterel.model;

import java.io.Serializable;

public class AppOpenFrequencyModel implements Serializable,Comparable{
	
	private static final long serialVersionUID = -6746264682598254032L;
	public String packageName;
	public String appName;
	public String frequency;
	public String installtime;
	public double weight;
	public int lastWeakUsedTime;
	public int lastWeakUsedDay;
	
	public AppOpenFrequencyModel(){}
	/**
	 * Casts to AppOpenFrequencyModel, which throws ClassCastException for other types, and
	 * delegates to the typed overload, which returns 0 for any argument.
	 */
	@Override
	public int compareTo(Object appInfo) {
		return this.compareTo((AppOpenFrequencyModel)appInfo);
	}
	public int compareTo(AppOpenFrequencyModel appInfo) {
	        return 0;
	    }
}
