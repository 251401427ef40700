/*
 * Lets implementers write only onModelEvent; the default onEvent forwards every event unchanged.
 */
package client.core.model;

/**
 * A listener that takes bus events as model events: onEvent hands each one to onModelEvent.
 */
public interface ModelListener extends EventListener {
    public void onModelEvent(BaseEvent event);

    @Override
    public default void onEvent(BaseEvent event) {
        onModelEvent(event);
    }
}
