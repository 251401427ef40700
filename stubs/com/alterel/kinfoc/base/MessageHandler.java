package com.alterel.kinfoc.base;

/**
 * Stand-in for the maker's analytics library (kinfoc): handles the messages of a MessageQueue.
 */
public interface MessageHandler<T> {
    void handleMessage(T msg);
}
