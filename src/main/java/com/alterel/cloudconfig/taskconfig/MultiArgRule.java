/*
 * ConfigRule that fills placeholders $*1*$ to $*5*$ in a template from positional arguments, where
 * the nth placeholder takes datas[n-1].
 */
package com.alterel.cloudconfig.taskconfig;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiArgRule extends ConfigRule {
    private String template = null;
    private HashMap replacements = null;

    /**
     * Only placeholders present in the template need an argument. For example, "a_1_2_$*1*$ of
     * $*3*$" with ("7", "x", "9") maps $*1*$ to 7 and $*3*$ to 9, and x is not used. A missing
     * index, a non-String, an empty string or a null array or template makes the result null.
     */
    public static MultiArgRule create(String template, Object... datas) {
        MultiArgRule multiArgRule = new MultiArgRule();
        multiArgRule.template = template;
        multiArgRule.replacements = new HashMap();
        boolean valid = true;
        List placeholders = multiArgRule.getPlaceholders();
        if (placeholders == null || placeholders.size() == 0) {
            valid = false;
        }

        try {
            for (int i = 0; i < placeholders.size(); i++) {
                if (template.contains((CharSequence) placeholders.get(i))) {
                    String data = (String) datas[i];
                    if (!TextUtils.isEmpty(data)) {
                        multiArgRule.replacements.put(placeholders.get(i), data);
                    } else {
                        valid = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            valid = false;
        }

        if (!valid) {
            multiArgRule = null;
        }

        return multiArgRule;
    }

    private MultiArgRule() {

    }

    @Override
    protected String getRawConfig() {
        return template;
    }

    @Override
    protected Map getReplacements() {
        return replacements;
    }
}
