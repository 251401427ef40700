/*
 * Returns a constant true, so any check of this switch always takes the enabled branch.
 */
package com.alterel.security.util;

/**
 * Whether the autostart monitor checks changed packages when the screen goes off. Nothing in the
 * app turns it off.
 */
public class SecuritySwitch {
    public static boolean isEnabled() {
        return true;
    }
}
