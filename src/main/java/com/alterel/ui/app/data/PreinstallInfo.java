/*
 * Serializable holder for one preinstalled app's record, filled from a CleanEntry returned by a
 * query. fromPreInstallQueryData walks a collection of entries, converts each one with convert,
 * and keys the results by package name in an AppInfoMap. convert builds an object only when the
 * entry carries both its detail.stats and detail.info parts. The fields start as empty strings,
 * zero and false, so a value that is never set still prints and serializes without a null check.
 */
package com.alterel.ui.app.data;

import android.text.TextUtils;

import util.collection.AppInfoMap;

import com.alterel.cleancloud.CleanEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class PreinstallInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps instances serialized earlier readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 6052882542537797844L;
    
	/**
	 * The fields are package-private, so classes in this package can read them directly as well as
	 * through the accessors.
	 */
	String pkgname = "";
	String pkgnameMd5 = "";
    int brandtypeid = 0;
    String brandname = "";
    int apptypeid = 0;
    String desc = "";
    String stopriskinfo = "";
    boolean isstop = false;
    int recommendtype = 0;
    String recommendreason = "";
    String recommendcountry = "";
    boolean isdeskicon = false;
    int stoprate = 0;
    int srsid = 0;
    
	/**
	 * Builds a multi-line dump: a header with the package name and its digest, then one indented
	 * line per field, with the labels padded to a common width.
	 */
	public String toString()
	{
	    StringBuilder sb = new StringBuilder();
	    
	    sb.append("\nPreinstallInfo : ");
	    sb.append(pkgname).append(" DIGEST=").append(pkgnameMd5);
	    
	    sb.append("\n   ").append("brandtypeid      : ").append(brandtypeid);
	    sb.append("\n   ").append("brandname        : ").append(brandname);
	    sb.append("\n   ").append("apptypeid        : ").append(apptypeid);
	    sb.append("\n   ").append("desc             : ").append(desc);
	    sb.append("\n   ").append("stopriskinfo     : ").append(stopriskinfo);
	    sb.append("\n   ").append("isstop           : ").append(isstop);
	    sb.append("\n   ").append("recommendtype    : ").append(recommendtype);
	    sb.append("\n   ").append("recommendreason  : ").append(recommendreason);
	    sb.append("\n   ").append("recommendcountry : ").append(recommendcountry);
	    sb.append("\n   ").append("isdeskicon       : ").append(isdeskicon);
	    sb.append("\n   ").append("stoprate         : ").append(stoprate);
	    sb.append("\n   ").append("srsid            : ").append(srsid);
	    
	    return sb.toString();
	}

	public void setPackageName(String packageName)
    {
        this.pkgname = packageName;
    }
	
    public String getPackageName()
    {
        return this.pkgname;
    }
	
    public void setPKGNAME_MD5(String pKGNAME_MD5) {
		this.pkgnameMd5 = pKGNAME_MD5;
	}
    
    public int getBRANDTYPEID() {
		return brandtypeid;
	}
    
	public void setBRANDTYPEID(int bRANDTYPEID) {
		this.brandtypeid = bRANDTYPEID;
	}
	
	public String getBRANDNAME() {
		return brandname;
	}
	
	public void setBRANDNAME(String bRANDNAME) {
		this.brandname = bRANDNAME;
	}
	
	public int getAPPTYPEID() {
		return apptypeid;
	}
	
	public void setAPPTYPEID(int aPPTYPEID) {
		this.apptypeid = aPPTYPEID;
	}
	
	public String getDESC() {
		return desc;
	}
	
	public void setDESC(String dESC) {
		this.desc = dESC;
	}
	
	public String getSTOPRISKINFO() {
		return stopriskinfo;
	}
	
	public void setSTOPRISKINFO(String sTOPRISKINFO) {
		this.stopriskinfo = sTOPRISKINFO;
	}
	
	public boolean getISSTOP() {
		return isstop;
	}
	
	public void setISSTOP(boolean iSSTOP) {
		this.isstop = iSSTOP;
	}
	
	public int getRECOMMENDTYPE() {
		return recommendtype;
	}
	
	public void setRECOMMENDTYPE(int rECOMMENDTYPE) {
		this.recommendtype = rECOMMENDTYPE;
	}
	
	public String getRECOMMENDREASON() {
		return recommendreason;
	}
	
	public void setRECOMMENDREASON(String rECOMMENDREASON) {
		this.recommendreason = rECOMMENDREASON;
	}
	
	public String getRECOMMENDCOUNTRY() {
		return recommendcountry;
	}
	
	public void setRECOMMENDCOUNTRY(String rECOMMENDCOUNTRY) {
		this.recommendcountry = rECOMMENDCOUNTRY;
	}

	public boolean getISDESKICON() {
		return isdeskicon;
	}
	
	public void setISDESKICON(boolean iSDESKICON) {
		this.isdeskicon = iSDESKICON;
	}
	
	public int getSTOPRATE() {
		return stoprate;
	}
	
	public void setSTOPRATE(int sTOPRATE) {
		this.stoprate = sTOPRATE;
	}
	
	public int getSRSID() {
		return srsid;
	}
	
	public void setSRSID(int sRSID) {
		this.srsid = sRSID;
	}


    /**
     * Returns an empty map, never null, when the collection is null or empty. Entries with an
     * empty package name, and entries that convert rejects, are left out. If two entries share a
     * package name, the later one replaces the earlier.
     */
    public static Map fromPreInstallQueryData(Collection collection) {
        Map map = new AppInfoMap();
        if (collection != null && !collection.isEmpty())
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                // Each element is cast to CleanEntry, so an element of any other type fails with a
                // ClassCastException.
                CleanEntry cacheDataList = (CleanEntry) iterator.next();
                if (!TextUtils.isEmpty(cacheDataList.packageName)) {
                    PreinstallInfo preInstallInfo = convert(cacheDataList);
                    if (preInstallInfo != null) {
                        map.put(cacheDataList.packageName, preInstallInfo);
                    }
                }
            }
        return map;
    }

    /**
     * Returns null for a null entry or for one missing detail, detail.stats or detail.info, so
     * callers must check the result. Otherwise the values are copied one by one from stats and
     * info into the setters below.
     */
    public static PreinstallInfo convert(CleanEntry entry) {
        PreinstallInfo preInstallInfo = null;
        if (entry != null && entry.detail != null && entry.detail.stats != null && entry.detail.info != null) {
            preInstallInfo = new PreinstallInfo();
            preInstallInfo.setPackageName(entry.packageName);
            preInstallInfo.setBRANDTYPEID(entry.detail.stats.count);
            preInstallInfo.setBRANDNAME(entry.detail.info.brandName);
            preInstallInfo.setAPPTYPEID(entry.detail.stats.errorCode);
            preInstallInfo.setDESC(entry.detail.info.description);
            preInstallInfo.setSTOPRISKINFO(entry.detail.info.stopRiskInfo);
            preInstallInfo.setISSTOP(entry.detail.stats.isSuccess);
            preInstallInfo.setRECOMMENDTYPE(entry.detail.stats.durationMs);
            preInstallInfo.setRECOMMENDREASON(entry.detail.info.recommendReason);
            preInstallInfo.setRECOMMENDCOUNTRY(entry.detail.stats.message);
            preInstallInfo.setISDESKICON(entry.detail.stats.isCached);
            preInstallInfo.setSTOPRATE(entry.detail.stats.retries);
        }
        return preInstallInfo;
    }

}
