/*
 * Name filter that accepts the first name it is asked about and rejects every later one, whatever
 * the arguments.
 */
package com.alterel.util;

final class FirstCallNameFilter implements INameFilter {
    boolean firstCall = true;

    @Override
    public boolean accept(String path, String name, boolean flag) {
        boolean accept = false;
        if (firstCall) {
            firstCall = false;
            accept = true;
        }
        return accept;
    }
}
