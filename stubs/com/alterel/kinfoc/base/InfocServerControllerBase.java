package com.alterel.kinfoc.base;

/**
 * Stand-in for the maker's analytics library (kinfoc): a server-side switch that the application
 * hands in at start. KInfocReporter asks it whether private data may be reported before it keeps
 * a report.
 */
public abstract class InfocServerControllerBase {
    public enum CONTROLLERTYPE {
        REP_PRIVATE_DATA
    }

    private static volatile InfocServerControllerBase controller;

    protected MessageQueue messageQueue;

    public static void setController(InfocServerControllerBase c) {
        controller = c;
    }

    public static InfocServerControllerBase getController() {
        return controller;
    }

    public abstract void request(ControllerListener listener);
}
