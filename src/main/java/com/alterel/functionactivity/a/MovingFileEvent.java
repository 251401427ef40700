/*
 * Bus event with a file path and an integer type, used while files are moving.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class MovingFileEvent extends BaseEvent {
    String filePath;
    int type;

    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public String toString() {
        // The event's source from getSource() is included as well.
        return String.valueOf("(EventMoving : filePath:  " + this.filePath + "  type:  " + this.type + "   from:   " + getSource());
    }
}
