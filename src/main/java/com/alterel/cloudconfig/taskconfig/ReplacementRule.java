/*
 * ConfigRule that puts one integer into every $*n*$ placeholder present in a raw config string.
 * parseRule reads the result as a CloudValue.
 */
package com.alterel.cloudconfig.taskconfig;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReplacementRule extends ConfigRule {

    private HashMap replacements = null;
    private String rawConfig = null;

    private ReplacementRule() {

    }

    @Override
    protected String getRawConfig() {
        return rawConfig;
    }

    @Override
    protected Map getReplacements() {
        return replacements;
    }

    /**
     * 创建包含指定配置数据的该类实例<br>
     * 对配置中存在的占位符进行替换
     * 
     * @param rawConfig 原始配置
     * @param replacement 用于替换占位符的值
     * @return 创建成功则返回该类实例，否则返回null
     */
    public static ReplacementRule create(String rawConfig, int replacement) {
        // replacement + "" is never empty, so every placeholder found is mapped to the decimal
        // text of replacement. When none is found, replacements stays null and text passes through
        // unchanged. A null rawConfig throws inside the try, so the result is null.
        ReplacementRule entry = new ReplacementRule();
        entry.rawConfig = rawConfig;

        boolean valid = true;
        List placeholders = entry.getPlaceholders();
        if (placeholders == null || placeholders.size() == 0) {
            valid = false;
        }

        try {
            for (Iterator iterator = placeholders.iterator(); iterator.hasNext();) {
                String value = (String) iterator.next();

                if (rawConfig.contains(value)) {
                    String string = replacement + "";
                    if (!TextUtils.isEmpty(string)) {
                        if (entry.replacements == null) {
                            entry.replacements = new HashMap();
                        }
                        entry.replacements.put(value, string);
                    } else {
                        valid = false;
                        break;
                    }
                }
            }
        } catch (final Exception e) {
            // 任何可能的异常错误只代表配置不符合要求，解析失败
            valid = false;
        }

        if (!valid) {
            entry = null;
        }

        return entry;
    }

    /**
     * Reads code from field 1, the replaced text from field 3 and count from field 4; fields 0 and
     * 2 are not read. For example, "t_5_0_Beat $*1*$ apps_3" created with 8 gives code 5, text
     * "Beat 8 apps" and count 3.
     */
    public CloudValue parseRule() {
        String raw = getRawConfig();
        String[] values = raw.split("_");
        CloudValue value = null;
        if (values != null && values.length >= getMinParts()) {
            try {
                value = new CloudValue();
                value.setCode(Integer.parseInt(values[1]));
                value.setText(applyReplacements(values[3])); // 替换过的文字
                value.setCount(Integer.parseInt(values[4]));
            } catch (final NumberFormatException e) {
                // A non-numeric code or count makes the result null.
                value = null;
            }
        }

        return value;
    }
}
