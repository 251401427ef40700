/*
 * Integer codes carried in PermanentService's check_type intent extra. onStartCommand handles some
 * codes in their own branches and sends the rest to a PushTaskThread.
 */
package com.alterel.service;

public class eCheckType {
    /**
     * The only code that onStartCommand drops without any action beyond starting the call-state
     * monitor.
     */
    public final static int CHECKTYPE_UNKNOW = 1;

    public final static int CHECKTYPE_PUSHSOMETHING = 2;

    public final static int CHECKTYPE_CACHE = 3;

    public final static int CHECKTYPE_STOP_MEM_MONITOR = 5;

    public final static int CHECKTYPE_STOP_DISK_CAPACITY_MONITOR = 10; // 关闭磁盘空间变化监控

    /**
     * Schedules a push when needed and starts the storage monitor.
     */
    public final static int CHECKTYPE_SCREEN_UNLOCK = 11;

    public final static int CHECKTYPE_USED_MEMORY_WATCHER_START = 100;

    public final static int CHECKTYPE_USED_MEMORY_WATCHER_STOP = 101;

    public final static int CHECKTYPE_USED_MEMORY_WATCHER_POSTPONE = 102;

    /**
     * Paired with the mem_exception_pkg_name extra; an empty package name cancels nothing.
     */
    public final static int CHECKTYPE_REMOVE_MEMORY_EXCEPTION_NOTIFY = 203;

    /**
     * Removes the pending delayed game scan from the background handler.
     */
    public final static int CHECKTYPE_STOP_SCAN_GAMES = 205;

}
