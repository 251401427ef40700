/*
 * Tests bit 0x8 of a flag word: 12 gives true, 4 gives false.
 */
package com.alterel.cleancloud;

public class CleanFlags
{
  public static boolean hasCleanFlag(int flags)
  {
    return (flags & 0x8) != 0;
  }
}
