package event.core;

import java.util.Collection;

/**
 * The handlers that the junk engine tells of its scan and clean events.
 */
public interface JunkEventListener<E> extends Collection<E> {
}
