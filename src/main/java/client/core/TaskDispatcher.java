/*
 * Worker thread that turns each queued Task into a FutureTask, registers it for result delivery,
 * and then runs it on TaskManager's shared worker pool.
 */
package client.core;

import client.core.model.BaseEvent;
import client.core.model.Task;
import client.core.model.WorkerThread;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

class TaskDispatcher extends WorkerThread {

    final TaskManager taskManager;

    @Override
    public BaseEvent handle(Object task) {
        return scheduleTask((Task)task);
    }

    public TaskDispatcher(TaskManager executor, BlockingQueue taskQueue) {
        this.taskManager = executor;
        this.queue = taskQueue;

        this.executor = Executors.newFixedThreadPool(ClientCore.taskThreads);
        this.setName("TaskDispather");
    }

    public BaseEvent scheduleTask(Task task) {

        FutureTask futureTask = new FutureTask(task);
        // It is registered before submission, so the result dispatcher holds the future however
        // fast the task runs.
        taskManager.enqueueResult(futureTask);
        taskManager.executor.submit(futureTask);
        return null;
    }
}
