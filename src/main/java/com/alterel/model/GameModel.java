/*
 * Gives the game box a game's fields by reading the TaskModel slots it inherits, so a game can be
 * kept in the same structure as a task with no fields of its own. Each getter renames one
 * inherited accessor.
 */
package com.alterel.model;

/**
 * A game as the game box keeps it: a TaskModel whose label is the package name, state the game
 * type, rank the launch count, priority the memory size (KB), checked the boost mark and enabled
 * whether its data is up to date.
 */
public class GameModel extends TaskModel {

    public String getPackageName() {
        return getLabel();
    }

    public int getType() {
        return getState();
    }

    public int getLaunchCount() {
        return getRank();
    }

    public int getMemorySize() {
        return getPriority();
    }

    public boolean isBoostable() {
        return isChecked();
    }

    public boolean isUpToDate() {
        return isEnabled();
    }

    /**
     * Writes the same flag that isUpToDate reads, so marking a game seen makes it count as up to
     * date.
     */
    public void setSeen(boolean seen) {
        setEnabled(seen);
    }
}
