/*
 * Reports scene option 4/4 when back is pressed on a type-1 guide dialog. It always returns false,
 * so the key is never consumed and the dialog's default back handling still runs.
 */
package com.alterel.ui.game.scaner.state;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alterel.ui.game.GameReport;

final class KeyDismissListener implements DialogInterface.OnKeyListener
{
    final int type;
    
    KeyDismissListener(int type) {
        this.type = type;
    }
    
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Checking ACTION_DOWN reports once per press instead of also on key up.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (1 == type) {
                        GameReport.reportSceneOption(4, 4);
                    }
                }
                break;
        }

        return false;
    }
}
