package com.alterel.kinfoc.base;

/**
 * Stand-in for the maker's analytics library (kinfoc): one request queued to a server controller.
 */
public class ControllerMessage {
    public final InfocServerControllerBase controller;
    public final int type;
    public final ControllerListener listener;

    public ControllerMessage(InfocServerControllerBase controller, int type, ControllerListener listener) {
        this.controller = controller;
        this.type = type;
        this.listener = listener;
    }
}
