/*
 * Holds an integer mode, starting at 1, tied to one fragment.
 */
package com.alterel.functionfragment;

class JunkFragmentState {
    public int mode;
    final JunkStandardFragment fragment;

    JunkFragmentState(final JunkStandardFragment outer) {
        this.fragment = outer;
        mode = 1;
    }
}
