/*
 * Exercises AssetUpdater and UpdateFiles against the app's real assets in a bare Application. The
 * first test reads version.ini with ConfigFile. For every data section, it extracts path_res into
 * the files dir at path_data and checks the copy's version header and checksum. The other tests
 * check that a missing asset fails without touching the existing file, and that a patch given no
 * checksum fails when no output file is made.
 */
package com.ixvatra.security.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** First run: each data file that the assets' version.ini lists is copied out of the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetUpdaterTest {

    /**
     * The Robolectric application; its files dir holds every extracted file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesEachListedDataFilePlainOrLzma() throws Exception {
        ConfigFile ini = new ConfigFile();
        try (InputStream is = context.getAssets().open("version.ini")) {
            assertTrue(ini.load(new InputStreamReader(is, "utf-8")));
        }
        File dir = context.getFilesDir();
        int copied = 0;
        for (String section : ini.getSections()) {
            // The data and config sections name no file of their own, so they are skipped.
            if (section.equals("data") || section.equals("config")) {
                continue;
            }
            File target = new File(dir, ini.getValue(section, "path_data"));
            assertTrue(section, AssetUpdater.extractAssetUpdate(context, ini.getValue(section, "path_res"), target.getPath()));
            byte[] data = Files.readAllBytes(target.toPath());
            // binary data files start with their version and the CRC32 of the records that follow
            assertEquals(section, ini.getValue(section, "version"), data[0] + "." + data[1] + "." + data[2] + "." + data[3]);
            CRC32 crc = new CRC32();
            // The CRC covers everything after the 8-byte header and must equal the big-endian int
            // in bytes 4 to 7. Casting the CRC to int compares the same 32 bits.
            crc.update(data, 8, data.length - 8);
            assertEquals(section, (int) crc.getValue(), java.nio.ByteBuffer.wrap(data, 4, 4).getInt());
            // No .bak or .lzma file may remain beside the target after extraction.
            assertFalse(new File(target.getPath() + ".bak").exists());
            assertFalse(new File(target.getPath() + ".lzma").exists());
            copied++;
        }
        // Exactly two listed files are expected, so adding or dropping a section fails here.
        assertEquals(2, copied);
        try (InputStream is = context.getAssets().open("ats_wl.dat")) {
            // The extracted ats_wl.dat must be a byte-for-byte copy of its asset.
            assertArrayEquals(is.readAllBytes(), Files.readAllBytes(new File(dir, "ats_wl.dat").toPath()));
        }
    }

    @Test
    public void missingAssetLeavesTheOldFile() throws Exception {
        File target = new File(context.getFilesDir(), "old.dat");
        Files.write(target.toPath(), new byte[] {1, 2, 3});
        assertFalse(AssetUpdater.extractAssetUpdate(context, "no_such.dat", target.getPath()));
        // The target's old three bytes must survive the failed extraction.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void binaryPatchWithNoChecksumFailsWhenThePatchToolMadeNoFile() throws Exception {
        // this build ships no patch tool, and the info lists no md5 of the patched file
        File dir = context.getFilesDir();
        Files.write(new File(dir, "ats_wl.dat").toPath(), new byte[] {1, 0, 0, 2, 0, 0, 0, 0});
        Files.write(new File(dir, "ats_wl.dat.patch").toPath(), new byte[] {1, 2, 3});
        // The last argument, the checksum, is empty, so only whether the output file exists can
        // decide the result.
        assertFalse(UpdateFiles.applyBinaryPatch(dir + "/ats_wl.dat", dir + "/ats_wl.dat.patch", dir + "/ats_wl.dat.new", ""));
    }
}
