/*
 * Returns a constant true, so every test of this switch takes the enabled path.
 */
package com.alterel.security.util;

/**
 * Whether apps that start each other (autostart chains) are checked. Nothing in the app turns it
 * off.
 */
public class SecurityConfig {
    public static boolean isChainCheckEnabled() {
        return true;
    }
}
