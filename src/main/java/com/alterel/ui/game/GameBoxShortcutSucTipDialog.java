/*
 * Supplies the texts and button setup that AbsGameBoxShortcutDialog asks for, all read through its
 * resources field: a title, a body title, body text and a single OK button.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.lite.R;

/**
 * Tells the user that the game box shortcut is now on the home screen; one button closes it.
 */
public class GameBoxShortcutSucTipDialog extends AbsGameBoxShortcutDialog {
    /**
     * Protected, so only subclasses and this package can build it, as showDialog and ExistDialog
     * do.
     */
    protected GameBoxShortcutSucTipDialog(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return resources.getString(R.string.game_boost_default_state_title);
    }

    @Override
    String getBodyTitle() {
        return resources.getString(R.string.game_box_created_title);
    }

    @Override
    String getBodyContent() {
        return resources.getString(R.string.game_box_created_subtitle);
    }

    @Override
    String getPositiveText() {
        return resources.getString(R.string.game_box_dialog_ok_bt);
    }

    @Override
    String getNegativeText() {
        // Null goes with hasNegativeButton returning false.
        return null;
    }

    @Override
    boolean hasPositiveButton() {
        return true;
    }

    @Override
    boolean hasNegativeButton() {
        return false;
    }

    /**
     * Does nothing extra on click, and ExistDialog inherits this empty handler as well.
     */
    @Override
    void onPositiveClick() {
    }

    @Override
    void onNegativeClick() {
    }
}
