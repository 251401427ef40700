package client.core.model;

/**
 * An EventListener of the model layer (screens and receivers that follow scans and tasks).
 */
public interface ModelEventListener extends EventListener {
}
