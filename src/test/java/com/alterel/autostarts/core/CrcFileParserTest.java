/*
 * Builds update files in a temporary folder and feeds them to CrcFileParser.readRecordFile with a
 * RecordListener that collects what it is told. Each file holds a four-byte address, a CRC from
 * CrcFileParser.computeCrc over the body, and a body of fixed-size records whose layout depends on
 * the key. The tests check the address and records a good file yields. They also check that a
 * wrong CRC, a body of the wrong length or an unknown key makes the call return false and report
 * no records.
 */
package com.alterel.autostarts.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The update files that the autostart white list (key 1) and the frequent-start records (key 2)
 * are read from: the records come out in their own layout, and a damaged file gives none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrcFileParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static class Collected implements RecordListener {
        final List<String> records = new ArrayList<>();
        String address;

        @Override
        public void onAddress(String address) {
            this.address = address;
        }

        @Override
        public void onRecord(int major, int minor, byte state) {
            records.add(major + "/" + minor + "/" + state);
        }
    }

    private File write(byte[] body, int crc) throws Exception {
        File file = folder.newFile();
        ByteBuffer buf = ByteBuffer.allocate(8 + body.length);
        // ByteBuffer writes the CRC big-endian, and the header is always 8 bytes: 4 for the
        // address and 4 for the CRC.
        buf.put(new byte[] {10, 0, 0, 1}).putInt(crc).put(body);
        FileOutputStream out = new FileOutputStream(file);
        out.write(buf.array());
        out.close();
        return file;
    }

    @Test
    public void readsRecordsInTheLayoutOfTheirKey() throws Exception {
        // Key 2 records are 9 bytes, two ints and a state byte, so 18 bytes hold two records.
        byte[] starts = ByteBuffer.allocate(18).putInt(7).putInt(-1).put((byte) 1)
                .putInt(9).putInt(3).put((byte) 0).array();
        Collected collected = new Collected();
        assertTrue(CrcFileParser.readRecordFile(write(starts, CrcFileParser.computeCrc(starts)).getPath(),
                2, collected));
        assertEquals("10.0.0.1", collected.address);
        assertEquals("[7/-1/1, 9/3/0]", collected.records.toString());

        // Key 1 records are two ints, 8 bytes each, and are reported with state 0.
        byte[] white = ByteBuffer.allocate(16).putInt(5).putInt(-1).putInt(6).putInt(2).array();
        collected = new Collected();
        assertTrue(CrcFileParser.readRecordFile(write(white, CrcFileParser.computeCrc(white)).getPath(),
                1, collected));
        assertEquals("[5/-1/0, 6/2/0]", collected.records.toString());
    }

    @Test
    public void refusesDamagedFilesAndUnknownKeys() throws Exception {
        byte[] starts = ByteBuffer.allocate(9).putInt(7).putInt(1).put((byte) 1).array();
        Collected collected = new Collected();
        // A CRC off by one is refused even though the body is one whole key 2 record.
        assertFalse(CrcFileParser.readRecordFile(
                write(starts, CrcFileParser.computeCrc(starts) + 1).getPath(), 2, collected));
        // a body that is no whole number of records of the key's size
        assertFalse(CrcFileParser.readRecordFile(
                write(starts, CrcFileParser.computeCrc(starts)).getPath(), 1, collected));
        assertFalse(CrcFileParser.readRecordFile(
                write(starts, CrcFileParser.computeCrc(starts)).getPath(), 3, collected));
        // No failing read reported a record, not even the one whose only fault was its CRC.
        assertTrue(collected.records.isEmpty());
    }
}
