/*
 * Callable base that carries a params array for a subclass's call to read.
 */
package com.alterel.ui.app;

import java.util.concurrent.Callable;

abstract class AsyncTaskCallable
        implements Callable {

    AsyncTaskCallable() {
    }

    Object params[];
}
