package com.alterel.kinfoc.base;

/**
 * Stand-in for the maker's analytics library (kinfoc) configuration: holds the environment that
 * the application hands in at start. Nothing is sent anywhere.
 */
public class KinfocConfig {
    private static volatile InfocEnvironment environment;

    public static void setEnvironment(InfocEnvironment env) {
        environment = env;
    }

    public static InfocEnvironment getEnvironment() {
        return environment;
    }
}
