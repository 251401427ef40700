/*
 * Process-wide singleton holding the last published process list plus a pending flag that marks a
 * scan in progress. Callers set pending, register listeners while it is set, and then publish the
 * result. Publishing stores the list, clears pending, notifies every listener registered so far
 * and drops them. Every instance method synchronizes on the instance, so listener callbacks run
 * while its lock is held.
 */
package com.alterel.process.scan;

import com.alterel.func.process.ProcessModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessListCache {
    private static ProcessListCache instance = new ProcessListCache();
    private boolean pending = false;
    private List<ProcessModel> processList = null;
    private List<ProcessListListener> listeners = new ArrayList();

    public static ProcessListCache getInstance() {
        return instance;
    }

    public synchronized List<ProcessModel> getProcessList() {
        return this.processList;
    }
    public synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    public synchronized boolean isPending() {
        return this.pending;
    }

    /**
     * The stored list is the same object handed to listeners, so later removeProcess or
     * setProcessSelected calls change the list they received.
     */
    public synchronized void publish(List<ProcessModel> processList) {
        this.processList = processList;
        pending = false;
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ProcessListListener listener = (ProcessListListener)iterator.next();
            listener.onProcessListReady(this.processList);
        }

        // Listeners are one-shot: after this clear, each must register again to hear the next
        // publish.
        this.listeners.clear();
    }

    public synchronized void clearProcessList() {
        this.processList = null;
    }

    /**
     * Only the first model whose package name matches is removed; a null list or no match leaves
     * the cache unchanged.
     */
    public synchronized void removeProcess(String packageName) {
        if(processList != null) {
            ProcessModel target = null;

            for(int i = 0; i < this.processList.size(); ++i) {
                ProcessModel model = this.processList.get(i);
                if(model.getPackageName().equals(packageName)) {
                    target = model;
                    break;
                }
            }

            if(target != null) {
                this.processList.remove(target);
            }
        }

    }

    /**
     * Stops at the first matching package; a null list or no match changes nothing.
     */
    public synchronized void setProcessSelected(String packageName, boolean isSelected) {
        if(processList != null) {
            for(int i = 0; i < this.processList.size(); ++i) {
                ProcessModel model = this.processList.get(i);
                if(model.getPackageName().equals(packageName)) {
                    model.setChecked(isSelected);
                    return;
                }
            }
            return;
        }
    }

    public synchronized void addListener(ProcessListListener listener) {
        // The contains check keeps one registration per listener instance, so a listener
        // registered twice is still notified once per publish.
        if(listener != null && !this.listeners.contains(listener)) {
            listeners.add(listener);
        }

    }
}
