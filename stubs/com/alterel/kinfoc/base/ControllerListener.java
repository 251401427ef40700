package com.alterel.kinfoc.base;

/**
 * Stand-in for the maker's analytics library (kinfoc): receives a server controller's answer.
 */
public interface ControllerListener {
    void onResult(InfocServerControllerBase.CONTROLLERTYPE type, boolean allowed, Object extra);
}
