/*
 * A lazily created singleton that matches action rules against process labels.
 */
package com.alterel.process.action;

/**
 * Decides whether an action rule applies to a process: a rule is a bit mask of the process labels
 * it covers.
 */
public class ProcessActionManager {

    private static ProcessActionManager instance;

    /**
     * Being synchronized, this creates a single instance even when several threads make the first
     * call at once.
     */
    public static synchronized ProcessActionManager getInstance() {
        if (instance == null) {
            instance = new ProcessActionManager();
        }
        return instance;
    }

    /**
     * Example: label 6 (binary 0110) matches rule 4 (0100) because they share a bit, but not rule
     * 8 (1000). A null package name never matches.
     */
    public boolean matchRule(int processLabel, int rule, String pkgName, int s) {
        return pkgName != null && (processLabel & rule) != 0;
    }
}
