/*
 * Delivers each event on one topic to its subscribed listeners in subscription order, keeping a
 * failing listener from stopping the others.
 */
package client.core.model;

import client.core.ClientCore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One topic of the event bus and the listeners subscribed to it, called in the order they
 * subscribed.
 */
public class Channel {
    private final String topic;
    /**
     * Copy-on-write means deliver walks a snapshot, so a listener added or removed during a
     * delivery only affects later events, and iteration never throws
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public Channel(String topic) {
        this.topic = topic;
    }

    /** A listener already subscribed is not added a second time. */
    public void addListener(EventListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** A listener that fails is reported and the others still get the event. */
    public void deliver(BaseEvent event) {
        for (EventListener listener : listeners) {
            try {
                listener.onEvent(event);
            } catch (RuntimeException e) {
                ClientCore.logger.log("Channel", topic + ": " + e);
            }
        }
    }

    @Override
    public String toString() {
        return topic;
    }
}
