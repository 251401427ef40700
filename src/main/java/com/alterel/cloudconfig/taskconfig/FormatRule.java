/*
 * ConfigRule whose template may contain "%1$s", filled by literal string replacement rather than
 * String.format. create takes only the first extra argument as the value. It returns null when
 * that argument is empty or not a String. With no extra arguments the map stays null and the text
 * passes through unchanged.
 */
package com.alterel.cloudconfig.taskconfig;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FormatRule extends ConfigRule {
    private HashMap replacements = null;
    private String formatArg = null;
    private String template = null;

    @Override
    protected String getRawConfig() {
        return template;
    }

    @Override
    protected Map getReplacements() {
        return replacements;
    }

    private FormatRule() {

    }

    /**
     * A non-String first argument throws ClassCastException, which the catch turns into a null
     * result.
     */
    public static FormatRule create(String template, Object... datas) {
        FormatRule formatter = new FormatRule();
        formatter.template = template;
        boolean valid = true;
        if (null != datas && datas.length != 0) {
            try {
                formatter.formatArg = (String) datas[0];

                if (!TextUtils.isEmpty(formatter.formatArg)) {
                    if (!formatter.validateFormatArg()) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            } catch (Exception e) {
                valid = false;
            }
        }

        if (!valid) {
            formatter = null;
        }

        return formatter;
    }

    /**
     * Maps "%1$s" only when the template contains it; otherwise the map stays empty and
     * applyReplacements returns text unchanged.
     */
    private boolean validateFormatArg() {
        replacements = new HashMap();
        if (template.contains("%1$s")) {
            if (!TextUtils.isEmpty(formatArg)) {
                replacements.put("%1$s", formatArg);
            } else {
                return false;
            }
        }

        return true;
    }
}
