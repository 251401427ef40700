package com.alterel.kinfoc;

/**
 * Stand-in for the maker's analytics library (kinfoc): told how long to wait before the next send.
 */
public interface PostponeCallback {
    void onPostpone(long postpone);
}
