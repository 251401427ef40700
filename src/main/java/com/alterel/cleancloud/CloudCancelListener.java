/*
 * Return true to make the waiting query stop.
 */
package com.alterel.cleancloud;

/**
 * Asked by a waiting query whether its caller has given up.
 */
public interface CloudCancelListener {
	boolean isCancelled();
}
