/*
 * Read-only view of one boost entry: its score, level, texts and abnormal flag.
 */
package com.alterel.ui.boost;

public interface BoostItem {

    int getScore();

    int getLevel();

    String getTitle();

    String getSummary();

    boolean isAbnormal();

}
