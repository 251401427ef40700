package com.alterel.util;

/**
 * Polled by long file walks; once it answers true the walk stops.
 */
public interface IProgressCtrl {
    boolean isStop();
}
