/*
 * Singleton front door for the client core. It forwards task submissions to the TaskManager
 * singleton, and event posting and subscription to the EventBus singleton. Building it obtains
 * both singletons, whose constructors start their dispatcher threads. The many one-line methods
 * after the first five are aliases of submitTask, postEvent, subscribe and unsubscribe.
 */
package client.core;

import client.core.model.BaseEvent;
import client.core.model.EventListener;
import client.core.model.Task;
import java.util.concurrent.ConcurrentHashMap;

public class ClientCore {

    /**
     * These sizes are read when EventDispatcher, TaskDispatcher and TaskManager build their pools
     * and queue, so changing them later does not resize anything already built.
     */
    public static int eventThreads = 1;
    public static int taskThreads = 1;
    public static int workerThreads = 2;
    public static int taskQueueCapacity = 4096;
    ConcurrentHashMap handlers = new ConcurrentHashMap();

    /**
     * Shared logger; the default passes lines to LogOutput.
     */
    public static Logger logger = new DefaultLogger();

    /**
     * Built during class initialization; its constructor pulls in EventBus and TaskManager, which
     * starts their threads.
     */
    private static ClientCore _INST = new ClientCore();
    private String version = "0.1";
    private EventBus eventBus;
    private TaskManager taskManager;

    private ClientCore() {
        eventBus = EventBus.getInstance();
        taskManager = TaskManager.getInstance();
    }

    public static ClientCore getInstance(){
        return _INST;
    }


    /**
     * Returns once the task is queued; it runs later on a pool thread, and its BaseEvent result is
     * posted to the EventBus.
     */
    public void submitTask(Task task){
        taskManager.submit(task);
    }

    /**
     * Returns after queueing; delivery to listeners happens on the dispatcher thread.
     */
    public void postEvent(BaseEvent event){
        eventBus.post(event);
    }

    /**
     * The topic's channel is created on its first subscription.
     */
    public void subscribe(String topic, EventListener handler){
        eventBus.subscribe(topic,handler);
    }

    public void unsubscribe(String topic, EventListener handler){
        eventBus.unsubscribe(topic,handler);
    }

    public void unsubscribeDefault(EventListener handler){
        eventBus.unsubscribeDefault(handler);
    }

    // The callers name the calls above in several ways; each form below is one of them.

    public void runTask(Task task){
        submitTask(task);
    }

    public void post(BaseEvent event){
        postEvent(event);
    }

    public void send(BaseEvent event){
        postEvent(event);
    }

    public void sendEvent(BaseEvent event){
        postEvent(event);
    }

    public void register(String topic, EventListener handler){
        subscribe(topic, handler);
    }

    public void addListener(String topic, EventListener handler){
        subscribe(topic, handler);
    }

    public void registerListener(String topic, EventListener handler){
        subscribe(topic, handler);
    }

    public void unregister(String topic, EventListener handler){
        unsubscribe(topic, handler);
    }

    public void removeListener(String topic, EventListener handler){
        unsubscribe(topic, handler);
    }

    public void unregisterListener(String topic, EventListener handler){
        unsubscribe(topic, handler);
    }

    /**
     * Removes the handler from every channel it subscribed to.
     */
    public void unregister(EventListener handler){
        eventBus.unsubscribeAll(handler);
    }
}
