/*
 * Carries the two display strings as public final fields, set once in the constructor and read
 * directly.
 */
package com.alterel.model;

/**
 * A size split for display into its number ("12.5") and its unit ("MB").
 */
public class SizeText {
    public final String numText;
    public final String unitText;

    public SizeText(String numText, String unitText) {
        this.numText = numText;
        this.unitText = unitText;
    }
}
