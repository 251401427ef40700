/*
 * Builds a fixed 46-byte request carrying a type, channel, mac, device id and three versions, and
 * parses a keyed, CRC-checked response holding up to three consecutive filter sets. readFilterData
 * decodes each set, and the parser locates each following set from the size of the one before it.
 * Only the first set is required for success.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.util.ByteUtils;

import java.util.zip.CRC32;

public class FilterPacketCodec {
   /**
    * Bytes from offset 8 on are encrypted with the key; the CRC covers bytes from offset 6 and the key.
    */
   public static byte[] buildFilterPacket(int firstVersion, int secondVersion, int thirdVersion, short type, int channel, byte[] mac, byte[] deviceId, byte[] key) {
      // Any missing or short argument yields null; only the first 6 mac bytes and 16 device id
      // bytes are copied.
      if(mac != null && mac.length >= 6 && deviceId != null && deviceId.length >= 16 && key != null && key.length >= 1) {
         // Layout: length at 0, CRC at 2, type at 6, channel at 8, mac at 12, device id at 18,
         // versions at 34, 38 and 42.
         byte[] packet = new byte[46];
         ByteUtils.putShort((short)46, packet, 0);
         ByteUtils.putShort(type, packet, 6);
         ByteUtils.putInt(channel, packet, 8);
         System.arraycopy(mac, 0, packet, 12, 6);
         System.arraycopy(deviceId, 0, packet, 18, 16);
         ByteUtils.putInt(firstVersion, packet, 34);
         ByteUtils.putInt(secondVersion, packet, 38);
         ByteUtils.putInt(thirdVersion, packet, 42);
         ByteUtils.crypt(packet, 8, packet.length - 8, key);
         // The CRC covers the already encrypted bytes and then the key, and is written last so it
         // never covers itself.
         CRC32 crc = new CRC32();
         crc.update(packet, 6, packet.length - 6);
         crc.update(key);
         ByteUtils.putInt((int)crc.getValue(), packet, 2);
         return packet;
      } else {
         return null;
      }
   }

   public static FilterParseResult parseFilterPacket(byte[] data, byte[] key) {
      FilterParseResult result = new FilterParseResult();
      result.entry = new ParsedCacheEntry();
      result.status = -1;
      if(data != null && data.length >= 8) {
         try {
            // crypt runs over the whole array, header included, before the length and CRC fields
            // are read.
            ByteUtils.crypt(data, 0, data.length, key);
            int length = ByteUtils.getInt(data, 0);
            // The declared length must fit the array and exceed the 8-byte header; the CRC covers
            // bytes 8 up to that length only.
            if(length <= data.length && length > 8) {
               int expectedCrc = ByteUtils.getInt(data, 4);
               CRC32 crc = new CRC32();
               crc.update(data, 8, length - 8);
               if(expectedCrc == (int)crc.getValue()) {
                  FilterSet first = readFilterData(data, 8);
                  FilterSet second = null;
                  FilterSet third = null;
                  int offset = 0;
                  if(first != null) {
                     // A set takes 12 header bytes plus 4 per id, so the next starts at 8 + 12 +
                     // 4n; with 5 ids that is offset 40.
                     offset = 20;
                     if(first.ids != null) {
                        offset = 20 + first.ids.length * 4;
                     }

                     second = readFilterData(data, offset);
                  }

                  if(second != null) {
                     int thirdOffset = offset + 12;
                     third = readFilterData(data, second.ids != null ? thirdOffset + second.ids.length * 4 : thirdOffset);
                  }

                  // Status becomes 0 only if the first set parsed; the second and third stay null
                  // when too few bytes follow.
                  if(first != null) {
                     result.status = 0;
                     result.entry.firstSet = first;
                     result.entry.secondSet = second;
                     result.entry.thirdSet = third;
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return result;
   }

   /**
    * Returns null when the count is negative, 4*count overflows, or fewer than 12 + 4*count bytes
    * remain; a count of 0 leaves ids null.
    */
   private static FilterSet readFilterData(byte[] data, int offset) {
      FilterSet filterSet = null;
      int remaining = data.length - offset;
      if(remaining >= 12) {
         int version = ByteUtils.getInt(data, offset);
         int flags = ByteUtils.getInt(data, offset + 4);
         int count = ByteUtils.getInt(data, offset + 8);
         int size = 4 * count;
         if(size >= 0) {
            size += 12;
            if(size >= 0 && remaining >= size) {
               int idsOffset = offset + 12;
               int[] ids = null;
               if(count > 0) {
                  try {
                     ids = new int[count];
                  } catch (OutOfMemoryError e) {
                     e.printStackTrace();
                     return filterSet;
                  }

                  for(int index = 0; index < count; ++index) {
                     ids[index] = ByteUtils.getInt(data, index * 4 + idsOffset);
                  }
               }

               filterSet = new FilterSet();
               filterSet.version = version;
               filterSet.flags = flags;
               filterSet.ids = ids;
            }
         }
      }

      return filterSet;
   }
}
