package com.alterel.net;

import android.os.Message;
import android.text.TextUtils;

import com.alterel.bitmapcache.BitmapCallback;
import com.alterel.bitmapcache.MessageDispatcher;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * @class RequestQueue
 * 
 * @brief Request queue to manage download tasks: <BR>
 *        1) Duplicates: A task with the same key and URL is not queued
 *        twice. <BR>
 *        2) Concurrency: The maximum concurrent tasks allowed is 3. The
 *        next waiting task is started when the current one is finished. <BR>
 *        3) Suspend and Resume: pause() releases running tasks that can be
 *        cancelled and resume() starts waiting tasks again.
 */
public class RequestQueue implements TaskListener {

    /** Sole instance */
    private static RequestQueue instance = null;

    /** Pending queue */
    private LinkedList queue;
    /** New tasks can be added if the number of active tasks less than the max */
    private int activeCount;
    /** ID for new task */
    private int nextId;
    /** If true then do not start task until resume() is called */
    private boolean paused;
    /** Message handler */
    private MessageHandler handler;

    /**
     * Construction method.
     */
    private RequestQueue() {
        // Init
        queue = new LinkedList();
        activeCount = 0;
        nextId = 0;
        paused = false;
        handler = new MessageHandler(this);
    }

    /**
     * Get sole instance.
     * 
     * @return Sole instance
     */
    public static synchronized RequestQueue getInstance() {
        if (null == instance) {
            synchronized (RequestQueue.class) {
                if (null == instance) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Pause all handling tasks.
     */
    public void pause() {
        paused = true;
        if (activeCount > 0) {
            synchronized (queue) {
                // pos stays the same after a task is detached because the entry is not removed; it
                // moves on only for entries it skips.
                for (int pos = 0; pos < queue.size();) {
                    QueueEntry entry = (QueueEntry) queue.get(pos);
                    if (null == entry || null == entry.task) {
                        pos++;
                        continue;
                    }

                    if (entry.task.isCancelable()) {
                        entry.task = null;
                        if (--activeCount < 0) {
                            activeCount = 0;
                        }
                    } else {
                        pos++;
                    }
                }
            }
        }
    }

    /**
     * Resume paused tasks.
     */
    public void resume() {
        paused = false;
        // Restarts at most one waiting entry, and only when nothing is active; later entries start
        // one at a time as each response arrives.
        if (activeCount <= 0) {
            synchronized (queue) {
                startNext();
            }
        }
    }

    /**
     * Enqueue a new task. Tasks that cannot start at once are put on the head
     * of the queue.
     * 
     * @param listener
     *            Request listener
     * @param key
     *            Key for identification
     * @param url
     *            URL to download
     * @param file
     *            File cache
     * @param callback
     *            Bitmap callback
     */
    public void enqueue(RequestListener listener, String key,
            String url, File file, BitmapCallback callback) {
        // Check parameters
        if (TextUtils.isEmpty(url)) {
            return;
        }

        synchronized (queue) {
            enqueueLocked(listener, key, url, file, callback);
        }
    }

    /**
     * Enqueue a new task. Make sure this call is protected synchronized(queue).
     */
    private void enqueueLocked(RequestListener listener, String key,
            String url, File file, BitmapCallback callback) {
        // If already in, do not put the task on the queue
        if (true == isQueued(key, url)) {
            // A duplicate is answered at once with a null result and is never queued.
            if (null != callback) {
                callback.onResult(null);
            }
        } else {
            // Create new entry
            QueueEntry entry = new QueueEntry(this);
            entry.id = nextId++;
            entry.key = key;
            entry.url = url;
            entry.file = file;
            entry.callback = callback;
            entry.listener = listener;

            // Put task on the queue
            if (activeCount < 3 && paused == false) {
                // Create task
                entry.task = new ImageRequest();
                entry.task.setUrl(url);
                entry.task.setCallback(callback);
                entry.task.setFile(file);
                entry.task.execute(this, false, entry.id, null);
                // Update active count
                activeCount++;
                // Put task on the end of queue
                queue.add(entry);
            } else {
                queue.add(0, entry);
            }
        }
    }

    /**
     * Is the task already in queue?
     */
    private boolean isQueued(String key, String url) {
        // Search in queue to make sure the task is not already there
        Iterator iter = queue.iterator();
        while (iter != null && iter.hasNext()) {
            QueueEntry entry = (QueueEntry) iter.next();
            if (null == entry) {
                continue;
            }

            // If the key is exist in queue then return ture
            if ((!key.equals("")) && ("".equals(entry.key) == false)
                    && (entry.key.equals(key)) && (entry.url.compareTo(url) == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start the next waiting task.
     */
    private void startNext() {
        // Only start task if not paused
        if (paused == false) {
            Iterator iter = queue.iterator();
            while (iter != null && iter.hasNext()) {
                QueueEntry entry = (QueueEntry) iter.next();
                // Start task if not started already
                if (null != entry && null == entry.task) {
                    // Create task
                    entry.task = new ImageRequest();
                    entry.task.setFile(entry.file);
                    entry.task.setCallback(entry.callback);
                    entry.task.setUrl(entry.url);
                    entry.task.execute(this, false, entry.id, null);
                    // Update active count
                    activeCount++;
                    break;
                }
            }
        }
    }

    /**
     * Find QueueEntry by id.
     */
    private QueueEntry findEntry(int id, boolean remove) {
        QueueEntry entry = null;
        if (null != queue) {
            Iterator iter = queue.iterator();
            while (iter != null && iter.hasNext()) {
                entry = (QueueEntry) iter.next();
                if (null != entry && id == entry.id) {
                    if (remove) {
                        // Removing through the list while iterating is fine here only because the
                        // method returns straight away.
                        queue.remove(entry);
                    }
                    return entry;
                }
            }
        }
        return null;
    }

    @Override
    public void onResponse(int id, Response response) {
        if (null != response) {
            QueueEntry entry = null;
            synchronized (queue) {
                // A cancelled response leaves activeCount and the entry untouched, so the entry
                // stays queued and the listener is not told.
                if (Response.ResponseCode.Canced == response.getCode()) {
                    // Start next
                    startNext();
                } else {
                    // One is finished
                    if (--activeCount < 0) {
                        activeCount = 0;
                    }
                    // Remove from queue and find its entry
                    entry = findEntry(id, true);

                    // Start next
                    startNext();
                }
            }

            // Notify response
            if (null != entry && null != entry.listener) {
                Message msg = new Message();
                // 0: response message
                msg.what = 0;
                ResponseMessage obj = new ResponseMessage(this);
                obj.listener = entry.listener;
                obj.key = entry.key;
                obj.response = response;
                msg.obj = obj;
                MessageDispatcher.getInstance().send(msg, handler);
            }
        }
    }

    /**
     * Progress leaves the entry in the queue; it can be missed once the entry has been removed by
     * a response.
     */
    @Override
    public void onProgress(int progress, int id, long bytesDone, long bytesTotal) {
        // Find entry by id with locked queue
        QueueEntry entry = null;
        synchronized (queue) {
            entry = findEntry(id, false);
        }

        // Notify progress
        if (null != entry && null != entry.listener) {
            // Notify response by message queue
            Message msg = new Message();
            // 1: progress message
            msg.what = 1;
            ProgressMessage obj = new ProgressMessage(this);
            obj.listener = entry.listener;
            obj.key = entry.key;
            obj.progress = progress;
            obj.bytesDone = bytesDone;
            obj.bytesTotal = bytesTotal;
            msg.obj = obj;
            MessageDispatcher.getInstance().send(msg, handler);
        }
    }
}
