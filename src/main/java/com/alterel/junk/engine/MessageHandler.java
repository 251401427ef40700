/*
 * Receives a message code with two int arguments and an object.
 */
package com.alterel.junk.engine;

public interface MessageHandler {
    void handleMessage(int what, int arg1, int arg2, Object obj);
}
