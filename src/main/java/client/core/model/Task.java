package client.core.model;

import java.util.concurrent.Callable;

/**
 * Work for the TaskManager: its result, when not null, is posted on the event bus.
 */
public interface Task extends Callable<BaseEvent> {
}
