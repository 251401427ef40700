/*
 * Callback that Channel.deliver invokes once for each delivered event.
 */
package client.core.model;

/**
 * Receives the events of the channels it subscribed to, on the event bus's dispatcher thread.
 */
public interface EventListener {
    public void onEvent(BaseEvent event);
}
