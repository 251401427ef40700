/*
 * Builds the long-press ignore dialog for a junk item and holds the activity and listener that the
 * dialog's click handlers read back. The dialog kind depends on the item: with a display path it
 * is an app dialog wired to IgnoreConfirmListener, otherwise a confirm dialog wired to
 * IgnoreLeftoverListener. Both handlers whitelist the item, then call reportIgnoreType.
 */
package com.alterel.eventstrategy;

import android.app.Activity;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.ui.dialog.WindowBuilder;
import com.drarivik.cleaner.bean.JunkFileInfo;

public class IgnoreDialogController {
    Activity activity = null;
    /**
     * The click listeners read this field directly and check it for null.
     */
    IgnoreActionListener listener = null;

    public IgnoreDialogController(Activity activity,
                                  IgnoreActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public WindowBuilder buildIgnoreDialog(int groupIndex, int childIndex, JunkFileInfo junkItem) {
        WindowBuilder builder;
        // A non-null display path selects the app dialog, which also receives the item's unique
        // key; a null display path falls to the confirm dialog, whose last two arguments are
        // passed as null.
        if (junkItem.getDisplayPath() != null) {
            builder = DialogFactory.buildAppDialog(activity, junkItem.getItemName(), junkItem.getUniqueKey(),
                    activity.getString(R.string.pm_longclick_ignore),
                    new IgnoreConfirmListener(this, junkItem, groupIndex, childIndex));
        } else {
            builder = DialogFactory.buildConfirmDialog(activity, junkItem.getItemName(),
                    activity.getString(R.string.pm_longclick_ignore),
                    new IgnoreLeftoverListener(this, junkItem, groupIndex, childIndex), null, null);
        }
        return builder;
    }

    /**
     * Sends one analytics record per ignored item, keyed by group type: 0 to cm_wl_appleftovers, 1
     * to cm_wl_temp, 2 to cm_wl_adv and 3 to cm_wl_big. A null item or any other type sends
     * nothing.
     */
    final void reportIgnoreType(JunkFileInfo junkItem) {
        if (junkItem != null) {
            switch (junkItem.getGroupType()) {
                case 0:

                    // Only this case sends the resolved subtype as tid; the other cases send the
                    // item name as n.
                    KInfocReporter.getInstance().report("cm_wl_appleftovers", "tid="
                            + junkItem.getResolvedSubtype());
                    break;

                case 2:

                    KInfocReporter.getInstance().report("cm_wl_adv",
                            "n=" + junkItem.getItemName());
                    break;
                case 3:
                    KInfocReporter.getInstance().report("cm_wl_big",
                            "n=" + junkItem.getItemName());
                    break;

                case 1:

                    KInfocReporter.getInstance().report("cm_wl_temp",
                            "n=" + junkItem.getItemName());
                    break;

                default:
                    break;
            }
        }
    }
}
