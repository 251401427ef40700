/*
 * Passes both bounds straight to CommonUtils.randomInt and returns its answer.
 */
package com.alterel.common;

/**
 * Random numbers for the screens.
 */
public class RandomUtils {

    /** A random int from min to max, both included. */
    public static int getRandomInRange(int min, int max) {
        return CommonUtils.randomInt(min, max);
    }
}
