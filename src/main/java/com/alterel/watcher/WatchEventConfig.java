/*
 * Value object: all four fields are final and set once in the constructor without checks, so zero
 * or negative seconds pass through unchanged.
 */
package com.alterel.watcher;

/**
 * How CpuWatcher samples during an event: the environment id reported with each app, the delay
 * before the first check and the interval of process sampling, in seconds.
 */
public class WatchEventConfig {

    public final String name;
    public final int envType;
    public final int delaySeconds;
    public final int intervalSeconds;

    public WatchEventConfig(String name, int envType, int delaySeconds, int intervalSeconds) {
        this.name = name;
        this.envType = envType;
        this.delaySeconds = delaySeconds;
        this.intervalSeconds = intervalSeconds;
    }
}
