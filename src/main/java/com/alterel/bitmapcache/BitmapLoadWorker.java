/*
 * Decodes bitmaps on one background thread and hands them back in batches. Callers add
 * LoadRequests with enqueue, which drops invalid and duplicate ones and signals the thread, and
 * cancelRequests strips queued requests by id. The thread runs processQueue through
 * LoaderRunnable. It takes the head of mPending under mLock and decodes it outside the lock, then
 * gathers results in mReadyResults and sends them as one message to MessageDispatcher with
 * mResultHandler. mPending is shared with callers and always touched under mLock; mReadyResults
 * and mLastDispatch are used only from processQueue.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton worker with one background thread that decodes queued bitmaps and posts the results in
 * batches to the main dispatcher.
 */
public class BitmapLoadWorker {
    private static BitmapLoadWorker sInstance = null;
    private boolean mRunning;
    private Thread mThread;
    private LoadResultHandler mResultHandler = new LoadResultHandler(this);
    private ArrayList mPending = new ArrayList();
    private Lock mLock = new ReentrantLock();
    /**
     * Signaled by enqueue and awaited by processQueue while mPending is empty.
     */
    private final Condition mNotEmpty = this.mLock.newCondition();
    private ArrayList mReadyResults = new ArrayList();
    /**
     * Starts at 0, so the first unforced dispatch always goes out, because the gap from 0 exceeds
     * 500 ms.
     */
    private long mLastDispatch = 0;

    /**
     * The method lock and the class-monitor block lock the same monitor, which is re-entrant.
     */
    public static synchronized BitmapLoadWorker getInstance() {
        synchronized (BitmapLoadWorker.class) {
            if (sInstance == null) {
                sInstance = new BitmapLoadWorker();
            }
            return sInstance;
        }
    }

    private BitmapLoadWorker() {
        this.mThread = null;
        this.mRunning = false;
        this.mRunning = false;
        this.mThread = null;
        startThread();
    }

    public void startThread() {
        if (!this.mRunning) {
            this.mRunning = true;
            this.mThread = new Thread(new LoaderRunnable(this));
            this.mThread.start();
        }
    }

    /**
     * A null request, or one that isDuplicate rejects, is dropped without any callback, so the
     * caller never hears about it.
     */
    public void enqueue(LoadRequest r) {
        if (r != null && !isDuplicate(r)) {
            if (this.mThread == null) {
                this.mThread = new Thread(new LoaderRunnable(this));
                this.mThread.start();
            }
            this.mLock.lock();
            // Once 10 or more are queued, new requests go in at index 9 rather than the end, so
            // they are served before older overflow.
            if (this.mPending.size() >= 10) {
                // Example: with 12 queued, the new request becomes the tenth to be decoded, and
                // the three entries previously at indexes 9 to 11 each move back one.
                this.mPending.add(9, r);
            } else {
                this.mPending.add(r);
            }
            // The signal wakes processQueue if it is awaiting an empty queue; without it the new
            // request would sit until some other wake-up.
            if (this.mRunning) {
                this.mNotEmpty.signal();
            }
            this.mLock.unlock();
        }
    }

    public void cancelRequests(int requestId) {
        // Negative ids are ignored; ids come from hashCode, so some real ids are skipped.
        if (requestId >= 0) {
            this.mLock.lock();
            int i = 0;
            while (i < this.mPending.size()) {
                LoadRequest current = (LoadRequest) this.mPending.get(i);
                if (current != null && current.requestId == requestId) {
                    // The head request may already be in progress, so only its callback is dropped.
                    if (i == 0) {
                        current.callback = null;
                    } else {
                        this.mPending.remove(i);
                        // After a removal the next entry shifts into index i, so i is not
                        // advanced.
                        continue;
                    }
                }
                i++;
            }
            this.mLock.unlock();
        }
    }

    /**
     * Returns true for a request that must not be queued: one with invalid fields, a file request
     * whose path is already queued (case ignored), or a data request holding the same array
     * instance. As a side effect, it removes older queued requests for the same target when the
     * new request's isUrlCurrent is true.
     */
    private boolean isDuplicate(LoadRequest r) {
        boolean result = false;
        // Invalid requests count as duplicates so they never enter the queue.
        if (r.requestId < 0 || r.url == null || (r.url != null && r.url.equals(""))) {
            return true;
        }
        if (r.callback == null || -1 == r.sourceType) {
            return true;
        }
        // Path requests (type 0) need a non-empty path and data requests (type 1) need non-empty
        // data; otherwise the request counts as a duplicate.
        if (r.sourceType != 0 || (r.path != null && r.path.length() > 0)) {
            if (1 != r.sourceType || (r.data != null && r.data.length > 0)) {
                this.mLock.lock();
                // Scanning stops at the first duplicate, so same-target entries after it stay in
                // place. Example: a view queued for u1 and then asked for u2 loses its u1 request,
                // and the u2 request is added.
                for (int i = 0; i < this.mPending.size(); ) {
                    LoadRequest current = (LoadRequest) this.mPending.get(i);
                    if (current == null) {
                        // A null entry is skipped.
                        i++;
                    } else {
                        if (r.sourceType == 0 && current.sourceType == 0 && current.path != null && r.path.equalsIgnoreCase(current.path)) {
                            result = true;
                            break;
                        }
                        // == compares array identity, so a different array with equal bytes is not
                        // a duplicate.
                        if (1 == r.sourceType && 1 == current.sourceType && r.data == current.data) {
                            result = true;
                            break;
                        }
                        // An older request for the same view is removed when the new one matches
                        // the view's current url.
                        if (current.callback != null && r.callback != null && current.callback.getTarget() == r.callback.getTarget()) {
                            // When the new request is already stale, the older request for that
                            // target is kept.
                            if (r.callback.isUrlCurrent()) {
                                this.mPending.remove(i);
                            } else {
                                i++;
                            }
                        } else {
                            i++;
                        }
                    }
                }
                this.mLock.unlock();
                return result;
            }
        }
        return true;
    }

    /**
     * Loops until mRunning is false. The lock is held only while taking the head request and is
     * released before decoding, so a slow decode does not block enqueue or cancelRequests.
     */
    final void processQueue() {
        while (this.mRunning) {
            this.mLock.lock();
            LoadRequest request = null;
            try {
                // Pending results are flushed before the thread waits for work.
                if (this.mPending.size() <= 0) {
                    // Forcing ignores the 500 ms gap, so nothing that is ready stays held back
                    // while the queue is idle.
                    dispatchResults(true, null);
                    // await releases mLock while waiting and holds it again on return; mPending is
                    // checked again afterwards because the wake-up may find it still empty.
                    this.mNotEmpty.await();
                }
                if (this.mPending.size() > 0) {
                    request = (LoadRequest) this.mPending.get(0);
                    this.mPending.remove(0);
                }
                this.mLock.unlock();
                if (request != null) {
                    Bitmap bitmap = null;
                    // A request of any other sourceType leaves bitmap null.
                    if (request.sourceType == 0) {
                        bitmap = BitmapDecoder.decodeFile(request.path);
                    }
                    if (1 == request.sourceType) {
                        bitmap = BitmapDecoder.decodeData(request.data);
                    }
                    if (bitmap == null) {
                        // A failed decode tells the callback nothing; this call only flushes ready
                        // results when they are due, or at once if the worker has stopped.
                        dispatchResults(this.mRunning ? false : true, null);
                    } else if (request.callback != null) {
                        LoadResult result = new LoadResult(this);
                        result.mCallback = request.callback;
                        result.mBitmap = bitmap;
                        result.mRequestId = request.requestId;
                        result.mUrl = request.url;
                        dispatchResults(this.mRunning ? false : true, result);
                    } else {
                        // The callback was cleared, for instance by cancelRequests, so nobody will
                        // draw the bitmap; it is recycled at once to free its memory.
                        bitmap.recycle();
                        dispatchResults(this.mRunning ? false : true, null);
                    }
                } else {
                    dispatchResults(true, null);
                }
                if (request != null) {
                    // Per-request delay throttles decoding.
                    Thread.sleep(request.delay);
                } else {
                    // Nothing was taken, so a short pause comes before the next round.
                    Thread.sleep(20L);
                }
            } catch (InterruptedException e) {
                this.mLock.unlock();
            }
        }
    }

    // Results are batched and delivered at most every 500 ms unless forced.
    private void dispatchResults(boolean bForced, LoadResult result) {
        if (result != null) {
            this.mReadyResults.add(result);
        }
        if (this.mReadyResults.size() > 0) {
            // A fresh list goes into the message, so clearing mReadyResults afterwards does not
            // empty what was sent.
            ArrayList copy = new ArrayList();
            if (bForced) {
                // A forced dispatch does not update mLastDispatch.
                copy.addAll(this.mReadyResults);
            } else {
                long currentTime = System.currentTimeMillis();
                // abs() also handles a clock that moved backwards.
                if (Math.abs(currentTime - this.mLastDispatch) >= 500) {
                    copy.addAll(this.mReadyResults);
                    this.mLastDispatch = currentTime;
                }
            }
            if (copy.size() > 0) {
                Message message = new Message();
                message.what = 0;
                message.obj = copy;
                MessageDispatcher.getInstance().send(message, this.mResultHandler);
                this.mReadyResults.clear();
            }
        }
    }
}
