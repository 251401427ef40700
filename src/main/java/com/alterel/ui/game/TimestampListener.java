/*
 * Parses each token as a long and appends it to the supplied list as a TimestampHolder.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

import java.util.List;

class TimestampListener implements TokenCallback {
    final GameBoxManager owner;

    final List results;

    TimestampListener(GameBoxManager owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void onToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            try {
                // Empty tokens are skipped before parsing and non-numeric ones are dropped by the
                // catch, so only valid longs reach the list.
                long val = Long.parseLong(token);
                TimestampHolder holder = new TimestampHolder(val);
                results.add(holder);
            } catch (NumberFormatException ignored) {}
        }
    }
}
