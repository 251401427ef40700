/*
 * Formats each log record as one line: the time through OpLog.timeFormat, then " : ", the message
 * and a newline.
 */
package com.alterel.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {
    @Override
    public synchronized String format(LogRecord record) {
        return String.format("%s : %s\n", 
                             OpLog.timeFormat.format(record.getMillis()),
                             record.getMessage());
    }
}
