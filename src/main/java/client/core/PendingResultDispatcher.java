/*
 * Worker thread fed with FutureTasks by TaskManager. For each task it blocks in get until that
 * task finishes, then posts the resulting BaseEvent to the EventBus. Interruption, a failure
 * inside the task or a result that is not a BaseEvent only prints a stack trace, and nothing is
 * posted.
 */
package client.core;

import client.core.model.BaseEvent;
import client.core.model.WorkerThread;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

class PendingResultDispatcher extends WorkerThread {
    final TaskManager taskManager;

    @Override
    public BaseEvent handle(Object receivedTask) {
        return deliverResult((FutureTask)receivedTask);
    }

    public PendingResultDispatcher(TaskManager executor, BlockingQueue resultQueue) {
        this.taskManager = executor;
        this.queue = resultQueue;

        this.executor = Executors.newFixedThreadPool(1);
        this.setName("PendingEventDispatcher");
    }

    public BaseEvent deliverResult(FutureTask taskResult) {
        try {
            // A null result reaches post, which drops it.
            BaseEvent result = (BaseEvent)taskResult.get();
            EventBus.getInstance().post(result);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
