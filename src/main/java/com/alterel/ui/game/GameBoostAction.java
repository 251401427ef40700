/*
 * Performs a state's action and receives the id used for its report.
 */
package com.alterel.ui.game;

public interface GameBoostAction {
    public void execute(int reportId);
}
