/*
 * Lets an implementer write only onResponse: the default onComplete passes every completion to it
 * with the same id and response.
 */
package com.alterel.net;

/**
 * Told how a request that it sent ends (by the id it gave it) and how far it has come.
 */
public interface TaskListener extends RequestCallback {
    void onResponse(int id, Response response);

    @Override
    default void onComplete(int id, Response response) {
        onResponse(id, response);
    }
}
