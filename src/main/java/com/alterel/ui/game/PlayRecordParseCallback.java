package com.alterel.ui.game;

import java.util.List;

import com.alterel.util.TokenCallback;

/**
 * Turns each comma-separated time of the stored play history into a PlayRecord; tokens that are
 * not numbers are skipped.
 */
class PlayRecordParseCallback implements TokenCallback {
    final GameBoostManager2 owner;
    final List records;

    PlayRecordParseCallback(GameBoostManager2 owner, List records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public void onToken(String token) {
        if (token == null) {
            return;
        }
        try {
            records.add(new PlayRecord(Long.parseLong(token.trim())));
        } catch (NumberFormatException e) {
        }
    }
}
