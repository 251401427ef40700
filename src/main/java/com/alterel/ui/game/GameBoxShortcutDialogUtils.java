/*
 * Picks and shows one of the game box shortcut dialogs for a given type, and answers whether the
 * shortcut is already on the home screen. showDialog turns the type into a case number through a
 * lookup table. It then builds the matching AbsGameBoxShortcutDialog subclass with the caller's
 * context and shows it. ExistDialog reuses the success-tip dialog, with its single button, and
 * changes only the body title and text.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Shows the game box shortcut dialogs: create it, fix (create again), the success tip, or the
 * notice that it is already on the home screen.
 */
public class GameBoxShortcutDialogUtils {

    public enum DialogType {
        CREATE, FIX, SUC_TIP, EXIST
    }

    /** Whether the launcher holds the game box shortcut; an unqueryable launcher answers from the saved flag. */
    public static boolean isShortcutExist() {
        return GameBoxActivity.isShortcutInstalled(MoSecurityApplication.getInstance(), true);
    }

    public static void showDialog(Context context, DialogType type) {
        // A null context or type shows nothing, so callers need not check either one first.
        if (context == null || type == null) {
            return;
        }
        AbsGameBoxShortcutDialog dialog = null;
        // The case comes from DialogTypeSwitchMap's table, indexed by the constant's ordinal. An
        // entry that matches none of cases 1 to 4 leaves dialog null.
        switch (DialogTypeSwitchMap.CASE_BY_ORDINAL[type.ordinal()]) {
            case 1:
                dialog = new CreateGameBoxShortcutDialog(context);
                break;
            case 2:
                dialog = new FixGameBoxShortcutDialog(context);
                break;
            case 3:
                dialog = new GameBoxShortcutSucTipDialog(context);
                break;
            case 4:
                dialog = new ExistDialog(context);
                break;
        }
        // Null here means no case matched, so nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
    }

    /** The shortcut is already there: one button closes the notice. */
    static class ExistDialog extends GameBoxShortcutSucTipDialog {
        ExistDialog(Context context) {
            super(context);
        }

        @Override
        String getBodyTitle() {
            return resources.getString(R.string.game_box_exist_title);
        }

        @Override
        String getBodyContent() {
            return resources.getString(R.string.game_box_exist_subtitle);
        }
    }
}
