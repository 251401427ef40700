package com.alterel.kcmutil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the /proc readers of the native library kcmutil (the native members of
 * com.alterel.util.Process that the app calls), done in Java on /proc: a folder's pids (those under
 * /proc being the phone's processes: the ones this process started, not the rest of the machine's), and the
 * fields of a /proc file in android.os.Process's format encoding (a field a format entry, PARENS
 * for the name in brackets, OUT_* for what is kept).
 */
@Implements(className = "com.alterel.util.Process", isInAndroidSdk = false)
public class ShadowProcess {
    private static final int PARENS = 0x200;
    private static final int OUT_STRING = 0x1000;
    private static final int OUT_LONG = 0x2000;

    /** The numeric entries of the folder: the pids under /proc (the phone's), the thread ids under a task folder. */
    @Implementation
    protected static int[] getPids(String path, int[] lastArray) {
        if ("/proc".equals(path)) {
            return ProcessHandle.current().descendants().mapToInt(process -> (int) process.pid()).toArray();
        }
        String[] names = new File(path).list();
        if (names == null) {
            return new int[0];
        }
        int[] pids = new int[names.length];
        int count = 0;
        for (String name : names) {
            if (!name.isEmpty() && name.chars().allMatch(Character::isDigit)) {
                pids[count++] = Integer.parseInt(name);
            }
        }
        int[] result = new int[count];
        System.arraycopy(pids, 0, result, 0, count);
        return result;
    }

    /**
     * In android.os.Process's readProcFile, the low byte of each format entry names the field's
     * terminator (space, tab, newline or zero) and a float output flag fills outFloats; here every
     * field ends at a space, whatever that byte holds, and outFloats is never written.
     */
    @Implementation
    protected static boolean readProcFile(String file, int[] format, String[] outStrings,
            long[] outLongs, float[] outFloats) {
        String text;
        try (FileInputStream in = new FileInputStream(file)) {
            text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            return false;
        }
        int pos = 0;
        int out = 0;
        for (int i = 0; i < format.length; i++) {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
            if (pos >= text.length()) {
                return false;
            }
            int start = pos;
            int end;
            if ((format[i] & PARENS) != 0 && text.charAt(pos) == '(') {
                start = pos + 1;
                end = text.lastIndexOf(')');
                pos = end + 1;
            } else {
                end = text.indexOf(' ', pos);
                if (end < 0) {
                    end = text.length();
                }
                pos = end;
            }
            String field = text.substring(start, end).trim();
            if ((format[i] & OUT_STRING) != 0 && outStrings != null) {
                outStrings[out] = field;
            }
            if ((format[i] & OUT_LONG) != 0 && outLongs != null) {
                try {
                    outLongs[out] = Long.parseLong(field);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            if ((format[i] & (OUT_STRING | OUT_LONG)) != 0) {
                out++;
            }
        }
        return true;
    }
}
