/*
 * Sums byte counts in memory and, for type 0 only, saves the total to app settings as the
 * accumulated junk size.
 */
package com.alterel.funcrecommend;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

public class SizeAccumulator
 {
   private long totalBytes = 0L;
   private int scanType = 0;

   public SizeAccumulator(int type)
   {
     scanType = type;
   }

   public void addBytes(long bytes)
   {
     totalBytes += bytes;
   }

   /**
    * Writes nothing unless the scan finished and the type is 0, so an unfinished scan leaves the
    * saved value unchanged.
    */
   public void commit(boolean isScanFinished)
   {
     if (isScanFinished && scanType == 0)
       AppSettings.getInstance(MoSecurityApplication.getInstance()).setAccumulatedJunkSize(Long.valueOf(totalBytes));
   }

   /**
    * Sets the saved total to 0 for type 0; other types are ignored.
    */
   public static void resetSaved(int type){
     if (type == 0)
      AppSettings.getInstance(MoSecurityApplication.getInstance()).setAccumulatedJunkSize(Long.valueOf(0L));
   }
}
