/*
 * Callable base whose arguments travel in the untyped params array.
 */
package com.alterel.net;

import java.util.concurrent.Callable;

abstract class TaskCallable<Result> implements Callable<Result> {
    Object[] params;

}
