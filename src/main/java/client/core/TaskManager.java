/*
 * Singleton owning the task pipeline. submit puts a Task on a bounded queue read by
 * TaskDispatcher, which wraps it in a FutureTask, hands that to PendingResultDispatcher through
 * enqueueResult and runs it on executor. The result dispatcher then posts the finished result to
 * the EventBus. Both dispatcher threads start in the constructor.
 */
package client.core;

import client.core.model.Task;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskManager{

    private static TaskManager _INST = new TaskManager();

    /**
     * The bound is read from ClientCore.taskQueueCapacity when this singleton is built.
     */
    private BlockingQueue taskQueue = new LinkedBlockingQueue(ClientCore.taskQueueCapacity);
    private BlockingQueue resultQueue = new LinkedBlockingQueue();
    private TaskDispatcher taskDispatcher = new TaskDispatcher(this, taskQueue);
    private PendingResultDispatcher resultDispatcher = new PendingResultDispatcher(this, resultQueue);

    /**
     * Package-visible so that TaskDispatcher can submit futures to it directly.
     */
    ExecutorService executor = Executors.newFixedThreadPool(ClientCore.workerThreads);

    private TaskManager(){

        taskDispatcher.start();
        resultDispatcher.start();
    }

    public static TaskManager getInstance(){
        return _INST;
    }

    public void enqueueResult(FutureTask task){
        resultDispatcher.enqueue(task);
    }

    public void submit(Task task){
        taskDispatcher.enqueue(task);
    }
}
