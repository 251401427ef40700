/*
 * Lets GameBoostManager ask whether a state's conditions currently hold.
 */
package com.alterel.ui.game;

public interface GameBoostState {
    public boolean isActive();
}
