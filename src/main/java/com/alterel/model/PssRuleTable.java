/*
 * Decides, for each abnormal process, which of two flag bits apply, using thresholds from a cloud
 * config or from a binary rule file. evaluate first asks MemoryExceptionConfig for per-process
 * flags and a rule, then gates the process with matchesRule. It loads the rule file on first use
 * and falls back to a rule keyed by process name and the ScreenSizeBuckets value. The file,
 * melib.dat in the update files directory, is copied from assets if absent, read after a 16-byte
 * header, and parsed into 8-byte entries. reset marks the table unloaded so the next evaluate
 * reloads it.
 */
package com.alterel.model;

import android.text.TextUtils;

import com.alterel.bytes.ByteOrderReader;
import com.alterel.ui.process.MemoryExceptionConfig;
import com.alterel.util.AssetCopier;
import com.alterel.util.ScreenSizeBuckets;
import com.alterel.watcher.ProcessInfoAbnormalPss;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;

import util.collection.AppInfoMap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;

public class PssRuleTable
{
  private static PssRuleTable instance = null;
  private Boolean loaded = Boolean.valueOf(false);
  private AppInfoMap rules = null;
  private int appVersion = 0;

  private PssRuleTable()
  {
  }

  private boolean isLoaded()
  {
    synchronized (this.loaded)
    {
      return this.loaded.booleanValue();
    }
  }

  private void setLoaded(boolean paramBoolean)
  {
    synchronized (this.loaded)
    {
      this.loaded = Boolean.valueOf(paramBoolean);
      return;
    }
  }

  public void reset()
  {
    setLoaded(false);
  }

  /**
   * Returns 0 for null input, when the gate fails, or when no rules load. Bit 1 means
   * pssInfo.timestamp shifted right by 10 is at least thresholdB. Bit 2 means timestamp /
   * (pssMaxKb >> 10) * 100 is at least thresholdC. For example, timestamp 512 and pssMaxKb 2097152
   * give 512 / 2048 * 100 = 25, so thresholdC 20 sets bit 2. Since 512 >> 10 is 0, bit 1 is set
   * only when thresholdB is 0 or below.
   */
  public int evaluate(ProcessInfoAbnormalPss pssInfo)
  {
    int i = 0;
    if (pssInfo != null)
    {
      int flags;
      PssRule rule;
      // When refreshConfig returns false, the flags are 0 and the rule must come from the file.
      if (MemoryExceptionConfig.getInstance().refreshConfig())
      {
        flags = MemoryExceptionConfig.getInstance().getExceptionFlags(pssInfo.processName);
        rule = MemoryExceptionConfig.getInstance().getExceptionModel(pssInfo.processName);
      }
      else
      {
        rule = null;
        flags = 0;
      }
      if ((matchesRule(pssInfo, flags)) && (ensureLoaded()))
      {
        if (rule == null)
        {
          Integer key = buildKey(pssInfo.processName);
          rule = (PssRule)this.rules.get(key);
        }
        int k;
        if (rule != null)
        {
          // bit 1: first threshold reached, bit 2: percentage threshold reached
          if (rule.getThresholdB() <= pssInfo.timestamp >> 10)
            k = 1;
          else
            k = 0;
          // With pssMaxKb 0 the percentage stays 0. With pssMaxKb from 1 to 1023 the divisor is 0,
          // and the float result casts to Integer.MAX_VALUE for a positive timestamp.
          if (pssInfo.pssMaxKb > 0L)
            i = (int)((float)pssInfo.timestamp / (float)(pssInfo.pssMaxKb >> 10) * 100.0F);
          if (rule.getThresholdC() <= i)
            k |= 2;
        }
        else
        {
          k = 0;
        }
        i = k;
      }
    }
    return i;
  }

  /**
   * Without flag 0x1, a process with uid or level below 9 is rejected. Flag 0x2 then accepts it
   * outright. Otherwise both growth ratios must reach 0.2: uss 1000, swapPss 1250 and timestamp
   * 1500 give 0.25 and 0.2 and pass. A zero uss or swapPss leaves that ratio at 0, so the process
   * fails unless flag 0x2 is set.
   */
  private boolean matchesRule(ProcessInfoAbnormalPss pssInfo, int flags)
  {
    if ((pssInfo == null) || (((flags & 0x1) == 0) && ((pssInfo.uid < 9) || (pssInfo.level < 9))))
      return false;
    float f1 = 0.0F;
    if (pssInfo.ussKb > 0L)
      f1 = (float)(pssInfo.swapPssKb - pssInfo.ussKb) / (float)pssInfo.ussKb;
    float f2 = 0.0F;
    if (pssInfo.swapPssKb > 0L)
      f2 = (float)(pssInfo.timestamp - pssInfo.swapPssKb) / (float)pssInfo.swapPssKb;
    if ((flags & 0x2) != 0)
      return true;
    return (0.2F <= f1) && (0.2F <= f2);
  }

  /**
   * The key is the String hashCode of the name, "*" and the bucket value, which matches the 32-bit
   * keys in the file; an empty name gives 0.
   */
  private int buildKey(String processName)
  {
    if (TextUtils.isEmpty(processName))
      return 0;
    return (processName + "*" + this.appVersion).hashCode();
  }

  /**
   * The bucket is read again on every load attempt, before the file is found. After a failed load,
   * the next call tries again.
   */
  private boolean ensureLoaded()
  {
    if (!isLoaded())
    {
      this.appVersion = ScreenSizeBuckets.getBucket();
      String str = findRuleFile();
      if (TextUtils.isEmpty(str))
        return false;
      // parseRules can return null; the state then stays unloaded, like a missing rule file.
      this.rules = parseRules(str);
      if (this.rules == null)
        return false;
      setLoaded(true);
    }
    return isLoaded();
  }

  private String findRuleFile()
  {
    String path;
    File filesDir = UpdateFiles.getFilesDirWithRetry(MoSecurityApplication.getInstance());
    File ruleFile = new File(filesDir + File.separator + "melib.dat");
    if (ruleFile.exists())
    {
      path = ruleFile.getAbsolutePath();
    }
    else
    {
      // The asset is copied only when the file is missing. A failed copy gives null, and evaluate
      // then returns 0.
      File copiedFile = AssetCopier.copyAsset(filesDir, "melib.dat", "melib.dat");
      if ((copiedFile != null) && (copiedFile.isFile()))
        path = copiedFile.getAbsolutePath();
      else
        path = null;
    }
    return path;
  }

  private AppInfoMap parseRules(String path)
  {
    AppInfoMap parsed;
    byte[] data = readRuleFile(path);
    if ((data != null) && (data.length != 0))
    {
      parsed = new AppInfoMap();
      // each entry takes 8 bytes: int key, short, short (big-endian)
      int k = data.length / 8;
      int i = 0;
      for (int m = 0; m < k; m++)
      {
        byte[] keyBytes = new byte[4];
        keyBytes[0] = data[i];
        keyBytes[1] = data[(i + 1)];
        keyBytes[2] = data[(i + 2)];
        keyBytes[3] = data[(i + 3)];
        byte[] thresholdBBytes = new byte[2];
        thresholdBBytes[0] = data[(i + 4)];
        thresholdBBytes[1] = data[(i + 5)];
        byte[] thresholdCBytes = new byte[2];
        thresholdCBytes[0] = data[(i + 6)];
        thresholdCBytes[1] = data[(i + 7)];
        int key = ByteOrderReader.readInt(keyBytes, ByteOrder.BIG_ENDIAN);
        short thresholdB = ByteOrderReader.readShort(thresholdBBytes, ByteOrder.BIG_ENDIAN);
        short thresholdC = ByteOrderReader.readShort(thresholdCBytes, ByteOrder.BIG_ENDIAN);
        PssRule rule = new PssRule(key, thresholdB, thresholdC);
        parsed.put(key, rule);
        i += 8;
      }
    }
    else
    {
      parsed = null;
    }
    return parsed;
  }

  private static byte[] readRuleFile(String path)
  {
    if (path == null)
      return null;
    File file = new File(path);
    if ((!file.exists()) || (!file.canRead()))
      return null;
    // the file starts with a 16-byte header that is skipped
    byte[] header = new byte[16];
    byte[] body = null;
    RandomAccessFile raf = null;
    try
    {
      raf = new RandomAccessFile(file, "r");
      // A file shorter than the header returns null, as does a body whose length after the header
      // is not a multiple of 4.
      if (raf.read(header) != header.length)
        return null;
      long length = file.length();
      if ((length - header.length) % 4L != 0L)
        return null;
      int i = (int)(length - header.length);
      try
      {
        // If the array cannot be allocated, the method returns null rather than letting the error
        // propagate.
        body = new byte[i];
      }
      catch (OutOfMemoryError e)
      {
        return null;
      }
      if (raf.read(body) != body.length)
        return null;
    }
    catch (IOException e)
    {
      // a read error returns whatever buffer was already allocated
    }
    finally
    {
      if (raf != null)
      {
        try
        {
          raf.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    return body;
  }

  /**
   * The first call also runs findRuleFile, so the rule file is copied from assets if missing
   * before any evaluation; the returned path is not kept.
   */
  public static PssRuleTable getInstance()
  {
    if (instance == null)
    {
      instance = new PssRuleTable();
      instance.findRuleFile();
    }
    return instance;
  }
}
