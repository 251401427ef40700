/*
 * Mutable holder of an app's text fields, with a shallow clone.
 */
package com.alterel.cleancloud;

public class AppTextInfo
	  implements Cloneable
	{
	  /**
	   * Shallow copy of string and boolean fields. Returns null on failure.
	   */
	  @Override
	    public Object clone()  
	    {  
	        Object o = null;  
	        try {  
	            // The class implements Cloneable, so Object.clone does not throw here, and the
	            // copy shares the same string references.
	            o = super.clone();  
	        } catch (CloneNotSupportedException e) {  
	            e.printStackTrace();  
	        }  
	        return o;  
	    }  

	  public String description;  
	  public String brandName;  
	  public String recommendReason;
	  public String stopRiskInfo;
	  public boolean isFallbackLang;
	}
