/*
 * Holds one parsed message: an id, a kind, the text as read, and the shown, title and tick texts.
 * TaskNotifyConfigManager returns it from ConfigRule.parseMessage.
 */
package com.alterel.cloudconfig;

/**
 * A message (notification or bubble text) read from the cloud config.
 */
public class MessageEntry {
    private int id;
    private int kind;
    private String rawText;
    private String showText;
    private String titleText;
    private String tickText;

    /** The cloud config key of a message kind in a language: "kind_lang". */
    public static String buildMessageKey(Object kind, String lang) {
        // A null or empty language gives the bare kind: (1, "en") gives "1_en" and (1, null) gives
        // "1".
        return lang == null || lang.length() == 0 ? String.valueOf(kind) : kind + "_" + lang;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTickText() {
        return tickText;
    }

    public void setTickText(String tickText) {
        this.tickText = tickText;
    }
}
