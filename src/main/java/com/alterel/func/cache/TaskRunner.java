/*
 * Adapts an ImageLoadRequest to Runnable, running the request on whatever thread executes this,
 * with its BitmapLoader kept alongside.
 */
package com.alterel.func.cache;

class TaskRunner implements Runnable {
    final BitmapLoader loader;

    final ImageLoadRequest task;

    TaskRunner(BitmapLoader loader, ImageLoadRequest task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
