/*
 * Relays root-helper events to a GameProblemFragment. Each registered BooleanCallback receives the
 * root result in list order, and dismissing the helper finishes the fragment's activity.
 */
package com.alterel.ui.game;

import com.alterel.ui.game.root.RootHelperListener;

class GameProblemFragmentListener implements RootHelperListener {

    final GameProblemFragment fragment;
    
    GameProblemFragmentListener(GameProblemFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRootResult(boolean result) {
        // With no callback list, the result is dropped.
        if (fragment.callbacks != null) {
            for (BooleanCallback callback : fragment.callbacks) {
                callback.onResult(result);
            }
        }
    }

    @Override
    public void onHelperDismissed() {
        // fragment Activity不存在的话啥都不干
        if (fragment.activity != null) {
            fragment.activity.finish();
        }
    }

}
