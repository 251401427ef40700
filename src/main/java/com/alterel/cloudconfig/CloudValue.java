/*
 * Mutable holder that the replacement rules of TaskNotifyConfigManager return. Its fields start at
 * zero or null until set.
 */
package com.alterel.cloudconfig;

/**
 * A value rule read from the cloud config: a code, a text and a count.
 */
public class CloudValue {
    private int code;
    private String text;
    private int count;

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
