package com.alterel.kinfoc.base;

/**
 * Stand-in for the maker's analytics library (kinfoc): builds a MessageQueue.
 */
public class MessageQueueBuilder {
    private long timeout;
    private MessageHandler handler;

    public MessageQueueBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public MessageQueueBuilder setHandler(MessageHandler handler) {
        this.handler = handler;
        return this;
    }

    public MessageQueue build() {
        return new MessageQueue(timeout, handler);
    }
}
