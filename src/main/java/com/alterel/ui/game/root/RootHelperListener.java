/*
 * Callbacks from RootHelperDialog for a root result and for the grant-failure dialog closing.
 */
package com.alterel.ui.game.root;

public interface RootHelperListener {
    void onRootResult(boolean granted);
    void onHelperDismissed();
}
