/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.alterel.cleancloud.core.simplequery;

class SimpleQueryUtils {
    SimpleQueryUtils() {
    }
}
