/*
 * Adds one record per token to the caller's list, in place and in the order the tokens arrive.
 */
package com.alterel.ui.game;

import java.util.List;

import com.alterel.util.TokenCallback;

/**
 * Turns each comma-separated time of the stored play history into a PlayRecord; tokens that are
 * not numbers are skipped.
 */
class PlayRecordParseCallback implements TokenCallback {
    final GameBoxManager owner;
    final List records;

    PlayRecordParseCallback(GameBoxManager owner, List records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public void onToken(String token) {
        // A null token adds nothing.
        if (token == null) {
            return;
        }
        try {
            // Example: " 1500 " is trimmed and added as 1500. "abc" throws NumberFormatException
            // and is dropped.
            records.add(new PlayRecord(Long.parseLong(token.trim())));
        } catch (NumberFormatException e) {
        }
    }
}
