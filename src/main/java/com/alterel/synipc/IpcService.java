/*
 * Two-call lifecycle interface with no arguments, results or declared exceptions.
 */
package com.alterel.synipc;

/**
 * A service that IpcServiceManager holds in the service process and starts with startAll: init
 * once, then start.
 */
public interface IpcService {
    void init();

    void start();
}
