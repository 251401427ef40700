/*
 * Interface for objects that accept a BooleanCallback to report a result to.
 */
package com.alterel.ui.game;

interface ListenerSetter {
    void setCallback(BooleanCallback callback);
}
