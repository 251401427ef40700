/*
 * Unchecked, so engine and walk methods can throw it without declaring it and callers need not
 * catch it.
 */
package com.alterel.util;

/**
 * Thrown when an engine or file walk is asked to do something its state does not allow, or when
 * the native walker fails.
 */
public class CMFailedException extends RuntimeException {

    public CMFailedException(String message) {
        super(message);
    }
}
