/*
 * Tests CloudConfigLoader.loadConfigDir on a folder of kept files. It returns 0 on success and 1
 * for a missing folder. Loading replaces what CloudConfigCache held, skips ".new" files and keeps
 * main_cfg as the cache's config.
 */
package com.alterel.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The kept cloud config files are read back into the values the app asks for. */
public class CloudConfigLoaderTest {

    @Test
    public void loadsKeptFilesButNotUnfinishedOnes() throws Exception {
        File dir = Files.createTempDirectory("cloud_config").toFile();
        Files.write(new File(dir, "main_cfg").toPath(), "[process_text]\nversion=3\npath=/cfg/process_text\n".getBytes());
        // The value holds a literal backslash-n, which the loader turns into a line break.
        Files.write(new File(dir, "process_text").toPath(), "[process_text]\ncom.example.a=line one\\nline two\n".getBytes());
        Files.write(new File(dir, "memory.new").toPath(), "[memory]\nlimit=80\n".getBytes());
        // Put in before loading to show that the load drops it.
        CloudConfigCache.getInstance().putValue("stale", "key", "old");

        assertEquals(0, new CloudConfigLoader().loadConfigDir(dir.getPath() + "/"));

        CloudConfigCache cache = CloudConfigCache.getInstance();
        // The escaped "\n" comes back as "\r\n".
        assertEquals("line one\r\nline two", cache.getValue("process_text", "com.example.a", null));
        // A file ending in ".new" is not loaded, so the default is returned.
        assertEquals("none", cache.getValue("memory.new", "limit", "none"));
        assertEquals("none", cache.getValue("stale", "key", "none"));
        assertNotNull(cache.getConfig());
        assertEquals("3", cache.getConfig().getValue("process_text", "version"));
    }

    @Test
    public void missingFolderIsReported() {
        assertEquals(1, new CloudConfigLoader().loadConfigDir("/no/such/dir/"));
    }
}
