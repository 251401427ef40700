package base.collection;

import java.util.concurrent.CopyOnWriteArraySet;

import event.core.JunkEventListener;

/**
 * A set of listeners that one thread may walk while another adds or removes one: each walk sees
 * the listeners as they were when it began, in the order they were added.
 */
public class ListenerList<E> extends CopyOnWriteArraySet<E> implements JunkEventListener<E> {
}
