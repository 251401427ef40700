/*
 * A daemon loop that takes items from the queue and hands each to handle on the executor, so the
 * taking thread never blocks on handling. The constructor leaves queue and executor null, so a
 * subclass must set both before start or enqueue is called.
 */
package client.core.model;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

/**
 * A thread that takes items from its queue one at a time and hands each to handle on its
 * executor. A single-thread executor keeps the queue's order.
 */
public abstract class WorkerThread extends Thread {
    protected BlockingQueue queue;
    protected ExecutorService executor;

    public WorkerThread() {
        // As a daemon, this thread does not keep the JVM alive.
        setDaemon(true);
    }

    public abstract BaseEvent handle(Object item);

    public void enqueue(Object item) {
        // Null items are dropped, since a BlockingQueue rejects null.
        if (item != null) {
            queue.add(item);
        }
    }

    @Override
    public void run() {
        while (true) {
            final Object item;
            try {
                item = queue.take();
            } catch (InterruptedException e) {
                // Interruption while waiting is the only way the loop ends.
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The event that handle returns is discarded here; runtime exceptions are
                        // printed so that one failing item does not kill the executor's thread.
                        handle(item);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
