package com.alterel.kinfoc;

import android.text.TextUtils;

/**
 * Stand-in for the maker's analytics library (kinfoc) format checker. Without the maker's table
 * definitions it checks the form only: a table name, and fields "key=value" joined by '&' with
 * no empty key.
 */
public class KInfocFormatChecker {
    private static final KInfocFormatChecker instance = new KInfocFormatChecker();

    public static KInfocFormatChecker getInstance() {
        return instance;
    }

    public boolean checkFormat(String tableName, String report) {
        if (TextUtils.isEmpty(tableName) || report == null) {
            return false;
        }
        for (String field : report.split("&")) {
            if (field.length() == 0) {
                continue;
            }
            if (field.indexOf('=') <= 0) {
                return false;
            }
        }
        return true;
    }
}
