/*
 * Reads the filter list line by line into a fresh list of FilterKey pairs on each call, keeping
 * nothing between calls.
 */
package com.alterel.filter;

import android.content.Context;

import com.alterel.common.CommonUtils;
import com.alterel.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter list that hides cloud rules from the scans: "filter.list" in the app's files, one
 * "table,id" pair a line (lines starting with # are comments). No file means no filter.
 */
public class FilterRules {

    public static final String FILE_NAME = "filter.list";

    public static List<FilterKey> loadKeys() {
        List<FilterKey> keys = new ArrayList<FilterKey>();
        Context context = CommonUtils.getContext();
        // Without an application context there is no files folder to look in, so the result is
        // empty.
        if (context == null) return keys;
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.isFile()) return keys;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                int comma = line.indexOf(',');
                // A line with no comma, or with nothing before it, is skipped; "sms," is kept with
                // an empty id.
                if (comma <= 0) continue;
                // Only the first comma splits, so " sms , 4,2 " gives table "sms" and id "4,2".
                keys.add(new FilterKey(line.substring(0, comma).trim(), line.substring(comma + 1).trim()));
            }
        } catch (IOException e) {
            // keys read so far are kept
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return keys;
    }
}
