/*
 * Appends each non-empty token to the owning GameBoxManager's gameList, reaching it through the
 * RecentGameUpdater.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

class RecentGameLoader implements TokenCallback {
    final RecentGameUpdater updater;

    RecentGameLoader(RecentGameUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onToken(String token) {
        // Null or empty tokens are dropped so they never enter gameList.
        if (!TextUtils.isEmpty(token)) {
            updater.owner.gameList.add(token);
        }
    }
}
