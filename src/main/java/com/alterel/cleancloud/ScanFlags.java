/*
 * Tests bit 0x8 of a flag word, the same bit CleanFlags tests; 8 gives true.
 */
package com.alterel.cleancloud;

public class ScanFlags
{
  public static boolean hasScanFlag(int flags)
  {
    return (flags & 0x8) != 0;
  }
}
