/*
 * Keeps a list of at most five recent entries in the owner's shared gameList, with the newest
 * last. The stored string is loaded only when the list is empty, then the current entry's label
 * moves to the end, the oldest is trimmed, and the list is saved joined by "||".
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.func.cache.LabelNameCache;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.util.StringSplitter;
import com.ixvatra.security.MoSecurityApplication;

class RecentGameUpdater implements Runnable {
    final GameBoxManager owner;

    final TaskModel entry;

    RecentGameUpdater(GameBoxManager owner, TaskModel entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void run() {
        AppSettings appSettings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        String listStr = appSettings.getRecentGames();
        // The looked-up app label, not entry.getLabel() itself, is the value matched and stored
        // below.
        String label = LabelNameCache.getInstance().getAppLabel(entry.getLabel(), null);
        // Settings are parsed only when gameList is empty, so later runs work from the in-memory
        // list.
        if (owner.gameList.size() == 0 && !TextUtils.isEmpty(listStr)) {
            String delim = "||";
            StringSplitter.split(listStr, delim, new RecentGameLoader(this));
        }
        int size = owner.gameList.size();
        if (size > 0) {
            // Iterating backwards lets remove(i) run without skipping the element that shifts into
            // the removed slot; matching ignores case.
            for (int i = size -1; i >= 0; i--) {
                String packageName = (String) owner.gameList.get(i);
                if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase(label)) {
                    owner.gameList.remove(i);
                }
            }
        }
        owner.gameList.add(label);
        // Example: with five entries present, adding a sixth removes index 0, the oldest.
        if (owner.gameList.size() > 5) {
            owner.gameList.remove(0);
        }
        StringBuilder builder = new StringBuilder();
        size = owner.gameList.size();
        for (int i = 0; i < size; i++) {
            String packageName = (String) owner.gameList.get(i);
            if (!TextUtils.isEmpty(packageName)) {
                builder.append(packageName);
                // No separator follows the last index, so a single entry is stored without "||".
                if (i != size - 1) {
                    builder.append("||");
                }
            }
        }
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setRecentGames(builder.toString());
    }
}
