/*
 * Reads a binary record file and reports its contents to a RecordListener. The file holds a 4-byte
 * address passed on in dotted form, a big-endian CRC32 of the body, and fixed-size records whose
 * size and state byte depend on the record key through RecordFormat. readRecordFile returns true
 * only once the checksum matches and every record is delivered; a failed check returns false,
 * possibly after the address was reported.
 */
package com.alterel.autostarts.core;

import android.text.TextUtils;

import com.alterel.bytes.ByteOrderReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

/** Record file parser (4-byte address, CRC32 header, then fixed-size records). */
public final class CrcFileParser {
    /**
     * Hashes the string's bytes in the platform default encoding; null or empty input returns 0
     * without computing a checksum.
     */
    public static int computeCrc(String data) {
        return TextUtils.isEmpty(data) ? 0 : computeCrc(data.getBytes());
    }

    public static int computeCrc(byte[] data) {
        if (data == null || data.length <= 0) {
            return 0;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // The 32-bit checksum held in the long from getValue is narrowed to int, matching the
        // signed int read from the header.
        return (int) crc32.getValue();
    }

    public static boolean readRecordFile(String filePath, int recordKey,
            RecordListener listener) {
        // A missing path or listener, a non-positive record size, or an absent or empty file all
        // return false before anything is read.
        if (TextUtils.isEmpty(filePath) || listener == null) {
            return false;
        }
        int recordSize = RecordFormat.getRecordSize(recordKey);
        if (recordSize <= 0) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists() && file.isFile() && file.length() > 0) {
            boolean success;
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                byte[] crcBuffer = new byte[4];

                // 1. read the 4-byte IP
                if (4 != input.read(crcBuffer)) {
                    return false;
                }
                // Each byte is masked to unsigned, so a byte of 200 prints as 200.
                listener.onAddress((crcBuffer[0] & 0xFF) + "." + (crcBuffer[1] & 0xFF)
                        + "." + (crcBuffer[2] & 0xFF) + "." + (crcBuffer[3] & 0xFF));

                // 2. read the 4-byte CRC32
                if (4 != input.read(crcBuffer)) {
                    return false;
                }
                int crcValue = ByteOrderReader.readInt(crcBuffer, ByteOrder.BIG_ENDIAN);

                // Body length excludes the 8 header bytes and must be a whole number of records;
                // for example, with a record size of 9 a 26-byte file leaves 18 bytes, two
                // records, while a 27-byte file is rejected.
                int remaining = (int) (file.length() - 8);
                if (remaining <= 0 || remaining % recordSize != 0) {
                    return false;
                }

                byte[] buf;
                try {
                    buf = new byte[remaining];
                } catch (OutOfMemoryError e) {
                    return false;
                }

                // 3. read the full record body in one shot
                if (input.read(buf) != remaining) {
                    return false;
                }

                // 4. verify CRC over the body
                int actualCrc = computeCrc(buf);
                // No record is delivered unless the checksum over the whole body matches.
                if (crcValue != actualCrc) {
                    return false;
                }

                // 5. walk fixed-size records: major:4 + minor:4 (+state:1)
                for (int pos = 0; pos < remaining; pos += recordSize) {
                    // Reuses the 4-byte header buffer to decode each big-endian int field.
                    crcBuffer[0] = buf[pos + 0];
                    crcBuffer[1] = buf[pos + 1];
                    crcBuffer[2] = buf[pos + 2];
                    crcBuffer[3] = buf[pos + 3];
                    int major = ByteOrderReader.readInt(crcBuffer, ByteOrder.BIG_ENDIAN);

                    crcBuffer[0] = buf[pos + 4];
                    crcBuffer[1] = buf[pos + 5];
                    crcBuffer[2] = buf[pos + 6];
                    crcBuffer[3] = buf[pos + 7];
                    int minor = ByteOrderReader.readInt(crcBuffer, ByteOrder.BIG_ENDIAN);

                    // Record formats without a state byte deliver state 0.
                    byte state = (byte) 0;
                    if (RecordFormat.hasStateByte(recordKey)) {
                        state = buf[pos + 8];
                    }
                    listener.onRecord(major, minor, state);
                }
                success = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                success = false;
            } catch (IOException e2) {
                e2.printStackTrace();
                success = false;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e3) {
                    }
                }
            }
            return success;
        }
        return false;
    }
}
