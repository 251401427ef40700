/*
 * Unit tests for ConfigFile's ini handling, run without Android. Sections and keys keep their file
 * order, lines starting with ; or # are skipped along with blank lines, and the value is
 * everything after the first =. The tests also cover inputs that parse and load must reject, and
 * check that saving then loading gives a file isSameAs the original.
 */
package com.ixvatra.security.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The ini files of the update and cloud config servers. */
public class ConfigFileTest {

    @Test
    public void readsSectionsKeysInOrderAndSkipsComments() {
        ConfigFile cf = new ConfigFile();
        assertTrue(cf.parse("; note\n[version]\ndata = 1.2.0\n# other\nfile.db=3\n\n[info]\npath=/data/x?a=b\n".getBytes()));
        assertEquals(Arrays.asList("version", "info"), cf.getSections());
        assertEquals(Arrays.asList("data", "file.db"), cf.getKeys("version"));
        assertEquals("1.2.0", cf.getValue("version", "data"));
        // The value keeps its second =, because only the first one splits the key from the value.
        assertEquals("/data/x?a=b", cf.getValue("info", "path"));
        // Missing keys and sections read as null, while getKeys of a missing section returns an
        // empty list, not null.
        assertNull(cf.getValue("info", "md5"));
        assertNull(cf.getValue("none", "path"));
        assertTrue(cf.getKeys("none").isEmpty());
    }

    @Test
    public void rejectsTextThatIsNoIni() {
        // A pair before any section and a line with no = each fail the whole parse; empty text and
        // a missing file fail load.
        assertFalse(new ConfigFile().parse("key=value\n[s]\n".getBytes()));
        assertFalse(new ConfigFile().parse("[s]\nno pair here\n".getBytes()));
        assertFalse(new ConfigFile().load(new StringReader("")));
        assertFalse(new ConfigFile().load(new File("/no/such/file")));
    }

    @Test
    public void savedFileLoadsTheSame() throws Exception {
        ConfigFile cf = new ConfigFile();
        assertTrue(cf.parse("[main_cfg]\nversion=2\n[process_text]\nversion=1\nmd5=ab\n".getBytes()));
        File f = File.createTempFile("cfg", ".ini");
        assertTrue(cf.save(f, true));
        ConfigFile back = new ConfigFile();
        assertTrue(back.load(f));
        assertTrue(back.isSameAs(cf));
        // An empty ConfigFile does not match, so isSameAs compares contents.
        assertFalse(back.isSameAs(new ConfigFile()));
        Files.delete(f.toPath());
    }
}
