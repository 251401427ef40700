/*
 * Fluent setters each return the builder, and build passes the whole builder to the
 * BackgroundTaskQueue constructor.
 */
package com.ixvatra.security.util;

/**
 * Builds a BackgroundTaskQueue: the callback that handles each item, and how long (ms) an idle
 * worker waits for more before it ends.
 */
public class TaskBuilder {

	/**
	 * The default idle wait is 30 seconds.
	 */
	int limit = 30000;
	TaskCallback processor;

	public TaskBuilder setCallback(TaskCallback callback) {
		processor = callback;
		return this;
	}

	/**
	 * Same as setCallback; a later call replaces the earlier callback.
	 */
	public TaskBuilder setHandler(TaskCallback callback) {
		return setCallback(callback);
	}

	public TaskBuilder setTimeout(int idleMs) {
		limit = idleMs;
		return this;
	}

	public BackgroundTaskQueue build() {
		return new BackgroundTaskQueue(this);
	}
}
