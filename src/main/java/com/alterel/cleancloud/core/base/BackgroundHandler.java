package com.alterel.cleancloud.core.base;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A wrapper class meant to provide an interface for handling background jobs. This class
 * creates a background HandlerThread and runs messages supplied to it. The HandlerThread is created
 * on first use.
 */
public class BackgroundHandler {

	/**
	 * Both fields are volatile so the check without a lock in ensureStarted can see a fully built
	 * handler.
	 */
	private volatile HandlerThread thread;
	private volatile Handler handler;
	private String threadName;

	public Handler getHandler(){
		return handler;
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param threadName HandlerThread's tag
	 */
	public BackgroundHandler(String threadName) {
		this.threadName = threadName;
	}

	/**
	 * Ensures that this object has a valid HandlerThread. This method makes no guarantees on
	 * whether the created thread is alive, but it guarantees a valid internal handle.
	 */
	public void start() {
		ensureStarted();
		return;
	}

	/**
	 * Posts a runnable to the background HandlerThread.
	 * <p>
	 * @param r Runnable to post
	 * @return <code>true</code> if the posting is successful.
	 */
	public boolean post(Runnable r) {
		ensureStarted();
		Handler handle;
		// The handler is read under the lock, which pairs with the write in ensureStarted.
		synchronized (this) {
			handle = handler;
		}

		boolean success = false;
		if (handle != null) {
			success = handle.post(r);
		}
		return success;
	}

	/**
	 * Posts a runnable to the background HandlerThread with a time delay. Note that the delay is
	 * minimum. The thread can still take longer than this to run, depending on background load.
	 * <p>
	 * @param r Runnable to post
	 * @param delayInMs time to delay before posting
	 * @return <code>true</code> is posting is successful
	 */
	public boolean postDelayed(Runnable r, long delayInMs) {
	    ensureStarted();
	    Handler handler;
	    synchronized (this) {
	        handler = this.handler;
	    }
	    
	    boolean result = false;
	    if (handler != null) {
	        result = handler.postDelayed(r, delayInMs);
	    }
	    return result;
	}
	
	/**
	 * removes pending posts of a given runnable from the queue.
	 * 
	 * @param r Runnable to remove
	 */
	public void removeCallbacks(Runnable r) {
		// Unlike the post methods, this does not start the thread; if nothing was started, it does
		// nothing.
		Handler handle;
		synchronized (this) {
			handle = handler;
		}
		
		if (handle != null) {
			handle.removeCallbacks(r);
		}
		return;
	}

	/**
	 * local method to ensure that the HandlerThread is started.
	 */
	private void ensureStarted() {
		// Double-checked locking means only one HandlerThread is ever created per instance.
		if (handler == null) {
			synchronized (this) {
				if (handler == null) {
					HandlerThread t = new HandlerThread(threadName);
					// The thread is started before getLooper is called, because getLooper waits
					// for a running thread's looper.
					t.start();
					Handler h = new Handler(t.getLooper());
					
					thread = t;
					// The handler is published last, after the thread field, so a non-null handler
					// means the thread field is already set.
					handler = h;
				}
			}
		}
		return;
	}

}
