/*
 * Holds one app's autostart state and derives classifications from it. Running and stopped state
 * come from an optional RunState, frequent-start state from an optional FreqStartState, and
 * start-up flags from an optional StartFlags, and each getter treats a missing holder as false, 0
 * or null. The components map feeds refreshComponents, which caches the component count, names and
 * the uniform, multi-component and user-enabled flags, so callers must refresh after changing the
 * map. applyEnabledState then sets userEnabled and the sort key that needsAttention and canRemove
 * test. Start counters are created lazily and guarded by the item's monitor.
 */
package com.alterel.autostarts.core;

import android.text.TextUtils;

import com.alterel.func.process.ProcessModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One autostart-manager row: identifies the app, models its running state,
 * start-up flags, frequent-start state, components and counters, and exposes
 * the set of classification helpers.
 */
public final class AutostartItem {
    public String label;            // display name
    public String packageName;      // package name
    public String versionName;      // version name
    public int versionCode;         // version code
    public boolean system;          // is a system app
    protected int level;
    public boolean locked;          // is locked
    protected RunState runState;    // running state
    protected FreqStartState freqState;     // frequent-start state
    protected StartFlags flags; // start-up control flags
    private int componentCount;     // component count
    /**
     * Deduplicated dependency names cached by refreshComponents; null until the first refresh.
     */
    private List componentNames;    // component names
    private boolean uniform;
    private boolean multiComponent;
    private boolean userEnabled;
    protected boolean pending = false;
    /**
     * Zero while enabled, otherwise the bitmask set by applyEnabledState; canRemove and the
     * blocked branch of needsAttention require it to be 0.
     */
    protected int sortKey = 0;      // sort weight
    /**
     * Keyed component records with ComponentInfo values; refreshComponents, getActiveNames and
     * hasActiveComponent read only the values.
     */
    public final Map components = new HashMap(); // ComponentInfo values
    public final Map extras = new HashMap();        // extra attributes
    private StartCounter counter;   // start counters


    /**
     * True only for a positive value from the run state; with no run state getRunTime returns 0,
     * so the item counts as not running.
     */
    public boolean isRunning() {
        return getRunTime() > 0L;
    }

    public ProcessModel getProcess() {
        return runState == null ? null : runState.process;
    }

    public long getRunTime() {
        return runState != null ? runState.getElapsedTime() : 0L;
    }

    public void markStopped() {
        if (runState != null) {
            runState.stopped = true;
        }
    }

    public boolean isStopped() {
        return runState != null ? runState.stopped : false;
    }

    public FreqStartApp getFreqStartApp() {
        return freqState == null ? null : freqState.app;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Frequent means that either the allowed or the blocked frequent-start flag is set; restricted
     * alone does not count.
     */
    public boolean isFrequent() {
        return isFreqAllowed() || isFreqDenied();
    }

    public boolean isFreqRestricted() {
        return freqState == null ? false : freqState.restricted;
    }

    public boolean isFreqAllowed() {
        return freqState == null ? false : freqState.allowed;
    }

    public boolean isFreqDenied() {
        return freqState == null ? false : freqState.blocked;
    }

    /**
     * 状态分类方法 — State classification.
     */
    public boolean needsAttention() {
        // Flags an item in two cases: auto-start allowed together with the overridden bit, or
        // user-blocked with sort key 0 and no override. For example, autoStart and overridden both
        // true give true whatever the blocked bit is.
        return (isAutoStartAllowed() && isSystemCritical())
                || (isUserBlocked() && getSortKey() == 0 && !isSystemCritical());
    }

    public boolean canRemove() {
        // Removable only for a non-system, user-enabled item with sort key 0 that needsAttention
        // does not flag.
        return !system && !needsAttention() && isUserEnabled() && getSortKey() == 0;
    }

    public boolean isSystemCritical() {
        return flags == null ? false : flags.overridden;
    }

    public boolean isAutoStartAllowed() {
        return flags == null ? false : flags.autoStart;
    }

    public void allowAutoStart() {
        // Allowing creates the flags holder when it is missing; both allow and revoke set
        // overridden, which isSystemCritical reports.
        if (flags == null) {
            flags = new StartFlags();
        }
        flags.autoStart = true;
        flags.overridden = true;
    }

    public void revokeAutoStart() {
        // Without a flags holder there is nothing to revoke, and isAutoStartAllowed already
        // returns false.
        if (flags != null) {
            flags.autoStart = false;
            flags.overridden = true;
        }
    }

    public boolean isUserBlocked() {
        return flags == null ? false : flags.blocked;
    }

    /**
     * 组件 getter 方法组 — Component getters.
     */
    public int getComponentCount() {
        return componentCount;
    }

    public List getComponentNames() {
        return componentNames;
    }

    public List getVisibleComponents() {
        List result;
        // Returns null, not an empty list, when no names are cached; otherwise it returns a new
        // list the caller may change.
        if (componentNames == null || componentNames.size() <= 0) {
            result = null;
        } else if (flags == null || flags.exceptions == null
                || flags.exceptions.size() <= 0) {
            result = new ArrayList(componentNames);
        } else {
            result = new ArrayList();
            Iterator it = componentNames.iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                // Drops empty names and any name listed in the flags' exceptions.
                if (!TextUtils.isEmpty(name) && !flags.exceptions.contains(name)) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    public List getActiveNames() {
        List result = new ArrayList();
        Iterator it = components.values().iterator();
        while (it.hasNext()) {
            ComponentInfo info = (ComponentInfo) it.next();
            // Null map values are skipped; the result holds the names of enabled components in map
            // iteration order.
            if (info != null && !info.disabled) {
                result.add(info.name);
            }
        }
        return result;
    }

    public boolean isUniform() {
        return uniform;
    }

    public boolean isMultiComponent() {
        return multiComponent;
    }

    public boolean isUserEnabled() {
        return userEnabled;
    }

    public int getSortKey() {
        return sortKey;
    }

    /**
     * 组件刷新 — Component refresh.
     */
    public void refreshComponents() {
        // Gathers names from every component's dependency set; the HashSet removes duplicates, so
        // list order is not defined.
        Set names = collectComponentNames();
        componentCount = names.size();
        componentNames = new ArrayList();
        Iterator it = names.iterator();
        while (it.hasNext()) {
            componentNames.add((String) it.next());
        }
        uniform = AutostartHelper.hasMatchingAction(componentNames);
        // Example: two names give true; one name gives true only when uniform is false; no names
        // give false.
        multiComponent = componentNames.size() > 1
                || (!uniform && componentNames.size() > 0);
        // Recomputed from the components map, so this overwrites any value set earlier by
        // applyEnabledState.
        userEnabled = hasActiveComponent();
    }

    public void applyEnabledState(boolean enabled) {
        userEnabled = enabled;
        if (enabled) {
            sortKey = 0;
        } else {
            // The bitmask is built from getVisibleComponents, so it depends on the last
            // refreshComponents and on the current exception names.
            sortKey = AutostartHelper.toBitmask(getVisibleComponents());
        }
    }

    /**
     * 第二次启动计数器 — Second-start counter.
     */
    public synchronized void setSecondCount(int count) {
        // Counters are created on first write; getters report 0 until then, and hasCounters tells
        // a never-set pair from one set to zero. All counter access synchronizes on this item.
        if (counter == null) {
            counter = new StartCounter(this);
        }
        counter.secondCount = count;
    }

    public synchronized int getSecondCount() {
        return counter != null ? counter.secondCount : 0;
    }

    public synchronized void setFirstCount(int count) {
        if (counter == null) {
            counter = new StartCounter(this);
        }
        counter.firstCount = count;
    }

    public synchronized int getFirstCount() {
        return counter != null ? counter.firstCount : 0;
    }

    public synchronized void clearCounters() {
        // Drops both counts at once; the next setter starts a fresh pair with the other count at
        // 0.
        counter = null;
    }

    public synchronized boolean hasCounters() {
        return counter != null;
    }

    private boolean hasActiveComponent() {
        Iterator it = components.values().iterator();
        while (it.hasNext()) {
            ComponentInfo info = (ComponentInfo) it.next();
            // True as soon as one component has flags accepted by AutostartHelper.isEnabledState
            // and is not disabled; an empty map gives false.
            if (info.hasValidFlags() && !info.disabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * 依赖收集 — Dependency name collection.
     */
    private Set collectComponentNames() {
        Set names = new HashSet();
        Iterator it = components.values().iterator();
        while (it.hasNext()) {
            ComponentInfo info = (ComponentInfo) it.next();
            Iterator dep = info.dependencies.iterator();
            while (dep.hasNext()) {
                names.add((String) dep.next());
            }
        }
        return names;
    }
}
