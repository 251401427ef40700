/*
 * Parses ini text into an ordered map of sections to ordered key/value maps and writes it back
 * out. Every load path funnels into parse(Reader), which replaces the whole content. The update
 * tasks use isSameAs() to tell whether a newly fetched version ini differs from the one they
 * already hold.
 */
package com.ixvatra.security.update;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ini file: "[section]" lines open a section, "key=value" lines fill it, lines starting with
 * ';' or '#' are comments. Sections and keys keep the order of the file.
 */
public class ConfigFile {

    /**
     * Outer keys are section names and inner maps hold each section's pairs; both keep
     * first-insertion order, which save() reproduces.
     */
    private final LinkedHashMap<String, LinkedHashMap<String, String>> sections = new LinkedHashMap<>();

    public boolean load(Reader reader) {
        return parse(reader);
    }

    public boolean load(File file) {
        // Always decoded as UTF-8. If the file cannot be opened, parse() never runs and the
        // current content stays.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "utf-8")) {
            return parse(reader);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean load(byte[] data) {
        return parse(data);
    }

    public boolean parse(byte[] data) {
        try {
            return parse(new InputStreamReader(new ByteArrayInputStream(data), "utf-8"));
        } catch (IOException e) {
            return false;
        }
    }

    /** False when the text holds no section or a line that is neither a section, a pair nor a comment. */
    public boolean parse(Reader reader) {
        // The old content is dropped first, so a new parse never mixes with the previous file.
        sections.clear();
        try {
            BufferedReader br = new BufferedReader(reader);
            LinkedHashMap<String, String> current = null;
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // Drops a byte-order mark at the start of the text; trim() keeps it because it is
                // above the space character.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // The name is trimmed, so "[ a ]" becomes section "a". A repeated header
                    // reopens the same section and adds to it.
                    String name = line.substring(1, line.length() - 1).trim();
                    current = sections.get(name);
                    if (current == null) {
                        current = new LinkedHashMap<>();
                        sections.put(name, current);
                    }
                    continue;
                }
                // Splits at the first '=', so "url=a=b" gives key "url" and value "a=b". A later
                // duplicate key overwrites the earlier value.
                int eq = line.indexOf('=');
                // A line without '=', a line starting with '=', or a pair before any header
                // rejects the whole text and leaves the file empty.
                if (eq <= 0 || current == null) {
                    sections.clear();
                    return false;
                }
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            return false;
        }
        // Text holding only blanks or comments also counts as a failure.
        return !sections.isEmpty();
    }

    /** Writes the file anew; with sync the bytes reach the disk before it returns. */
    public boolean save(File file, boolean sync) {
        // Truncates the file; comments and blank lines from the source are not written back.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            Writer w = new OutputStreamWriter(fos, "utf-8");
            for (Map.Entry<String, LinkedHashMap<String, String>> s : sections.entrySet()) {
                w.write("[" + s.getKey() + "]\n");
                for (Map.Entry<String, String> kv : s.getValue().entrySet()) {
                    w.write(kv.getKey() + "=" + kv.getValue() + "\n");
                }
            }
            // The writer is flushed rather than closed, so its bytes reach fos before sync() and
            // before try-with-resources closes the stream.
            w.flush();
            if (sync) {
                fos.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The value, or null when the section or key is missing. */
    public String getValue(String section, String key) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.get(key);
    }

    public Collection<String> getSections() {
        return new ArrayList<>(sections.keySet());
    }

    /** The keys of a section, empty when it is missing. */
    public Collection<String> getKeys(String section) {
        Map<String, String> s = sections.get(section);
        return s == null ? new ArrayList<String>() : new ArrayList<>(s.keySet());
    }

    public boolean isSameAs(ConfigFile other) {
        // Map equality ignores order, so the same sections and pairs in a different order still
        // match.
        return other != null && sections.equals(other.sections);
    }
}
