/*
 * Frequent-start flags and app that AutostartItem reads; created only within this package.
 */
package com.alterel.autostarts.core;

public final class FreqStartState {

    public boolean restricted;

    public boolean allowed;

    public boolean blocked;

    public FreqStartApp app;

    protected FreqStartState() {
    }
}
