/*
 * Discards every log call, because the method body is empty.
 */
package com.alterel.util;

public class DebugLog {
    static public void log(String tag, String msg, Object... args){
        // 不输出任何日志
    }
}
