package com.alterel.func.cache;

/**
 * Runs the request on whichever thread executes this runnable.
 */
class TaskRunner implements Runnable {
    final BitmapLoader loader;

    final ImageLoadRequest task;

    TaskRunner(BitmapLoader loader2, ImageLoadRequest task2) {
        loader = loader2;
        task = task2;
    }

    @Override
    public void run() {
        task.run();
    }
}
