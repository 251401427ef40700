/*
 * Base class for rules that turn a raw underscore-separated config string into message data,
 * substituting placeholders in its text fields. Subclasses supply the raw string and a map from
 * placeholder to value. parseMessage reads a numeric id and kind from fields 1 and 2 and passes
 * fields 3 to 5 through applyReplacements.
 */
package com.alterel.cloudconfig.taskconfig;

import android.text.TextUtils;

import com.alterel.cloudconfig.MessageEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ConfigRule {
    /**
     * Built on first use and then reused by the same instance.
     */
    private List placeholders = null;

    /**
     * 获取需要替换的占位符配置 用于从原始配置中拆分出占位符，如"abc_2$*1*$fed$*2*$de_0000"<br>
     * 占位符编号从1开始<br>
     * 子类可重写此方法，此为默认实现，支持五个占位符
     * 
     * @return 占位符列表
     */
    public List getPlaceholders() {
        if (placeholders == null) {
            placeholders = new ArrayList();
            for (int i = 1; i <= 5; i++) {
                placeholders.add("$*" + i + "*$");
            }
        }

        return placeholders;
    }

    /**
     * 获取常规拆分规则的合法分段数<br>
     * 子类可重写此方法
     */
    protected int getMinParts() {
        return 4;
    }

    /**
     * 获取未替换转换的原始配置
     */
    protected abstract String getRawConfig();

    /**
     * 获取替换转换依赖的配置
     */
    protected abstract Map getReplacements();

    /**
     * 根据该类实例包含的配置数据解析转换得到一个MessageEntry对象，作为展示消息或气泡的数据来源
     * 
     * @return 创建成功则返回MessageEntry实例，否则返回null
     */
    public MessageEntry parseMessage() {
        // Field 0 is never read. For example, "x_12_3_Save $*1*$ MB" with $*1*$ mapped to "40"
        // gives id 12, kind 3 and show text "Save 40 MB". An underscore inside a text field splits
        // it into extra fields.
        String raw = getRawConfig();
        String[] msgs = raw.split("_");
        MessageEntry cloudMessage = null;
        if (msgs != null && msgs.length >= getMinParts()) {
            try {
                cloudMessage = new MessageEntry();
                cloudMessage.setId(Integer.parseInt(msgs[1])); // 消息ID
                cloudMessage.setKind(Integer.parseInt(msgs[2])); // 消息类型
                cloudMessage.setRawText(raw);
                cloudMessage.setShowText(applyReplacements(msgs[3])); // 内容文字信息

                if (5 <= msgs.length) {
                    cloudMessage.setTitleText(applyReplacements(msgs[4]));
                }

                if (6 <= msgs.length) {
                    cloudMessage.setTickText(applyReplacements(msgs[5]));
                }
            } catch (NumberFormatException e) {
                cloudMessage = null;
            }
        }

        return cloudMessage;
    }

    /**
     * 对源字符串执行内容替换转换<br>
     * 替换规则通过getReplacements获取，也就是键名为占位符标记，针对存在的占位符由对应的配置值替换
     * <p>
     * 若样本字符串中占位符存在但是配置值为空，则返回null
     * 
     * @param sampleString 需要转换的样本字符串
     * @return 转换结果
     */
    protected String applyReplacements(String sampleString) {
        Map replacements = getReplacements();
        if (replacements == null || replacements.isEmpty()) {
            return sampleString;
        }

        Set keySet = replacements.keySet();
        for (String key : (Set<String>) keySet) {
            // For example, with {"$*1*$": "5"}, "got $*1*$ items" becomes "got 5 items". When
            // several placeholders appear, HashMap iteration order decides which is replaced
            // first.
            if (sampleString.contains(key)) {
                String value = (String) replacements.get(key);
                if (!TextUtils.isEmpty(value)) {
                    sampleString = sampleString.replace(key, value);
                } else {
                    sampleString = null;
                    break;
                }
            }
        }

        return sampleString;
    }
}
