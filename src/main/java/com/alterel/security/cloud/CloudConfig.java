/*
 * Both getters always return null, so callers need a null check before using either result as a
 * URL.
 */
package com.alterel.security.cloud;

/**
 * Help pages of the autostart manager that the cloud configuration may name. No cloud value is
 * kept for them, so the screen opens its own default page.
 */
public class CloudConfig {
    public static String getAutostartWebUrl() {
        return null;
    }

    public static String getStubbornWebUrl() {
        return null;
    }
}
