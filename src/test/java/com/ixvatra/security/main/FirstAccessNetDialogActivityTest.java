/*
 * Checks the network-access dialog screen on its own. It runs with a plain Application, so the
 * app's own start code does not run. The first test ticks "do not ask again" and allows: the
 * screen finishes and both stored flags are set. The second test declines, which shows a new
 * dialog, and then allows without the tick: access opens but asking continues. The static checks
 * are read from the activity before and after each click.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirstAccessNetDialogActivityTest {

    /**
     * setup runs the activity through create, start and resume, during which it shows its dialog;
     * the latest dialog shown is that one.
     */
    private AlertDialog open(ActivityController<FirstAccessNetDialogActivity> controller) {
        controller.setup();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void allowWithDoNotAskAgainIsKeptAndOpensTheNetwork() {
        ActivityController<FirstAccessNetDialogActivity> controller =
                Robolectric.buildActivity(FirstAccessNetDialogActivity.class);
        // Taken before setup, so the static checks read the settings before the dialog has run.
        FirstAccessNetDialogActivity activity = controller.get();
        assertFalse(FirstAccessNetDialogActivity.isNetAccessAllowed(activity));
        assertTrue(FirstAccessNetDialogActivity.needsAsking(activity));

        AlertDialog dialog = open(controller);
        assertTrue(dialog.isShowing());
        CheckBox box = findCheckBox(dialog);
        box.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the settings are read.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertTrue(AppSettings.getInstance(activity).isAccessNetAgreed());
        assertTrue(AppSettings.getInstance(activity).isAccessNetChecked());
        assertTrue(FirstAccessNetDialogActivity.isNetAccessAllowed(activity));
        assertTrue(FirstAccessNetDialogActivity.shouldShowAccessNetDialog(activity));
        assertFalse(FirstAccessNetDialogActivity.needsAsking(activity));
    }

    @Test
    public void declineAsksAgainAndKeepsTheNetworkClosed() {
        ActivityController<FirstAccessNetDialogActivity> controller =
                Robolectric.buildActivity(FirstAccessNetDialogActivity.class);
        FirstAccessNetDialogActivity activity = controller.get();
        AlertDialog first = open(controller);
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Declining does not finish the screen; it closes this dialog and shows a fresh one.
        assertFalse(activity.isFinishing());
        assertFalse(first.isShowing());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        assertFalse(FirstAccessNetDialogActivity.shouldShowAccessNetDialog(activity));

        // Allowing without "do not ask again" opens the network but the dialog still comes back.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FirstAccessNetDialogActivity.isNetAccessAllowed(activity));
        // Still true, because the box was not ticked when allowing.
        assertTrue(FirstAccessNetDialogActivity.needsAsking(activity));
    }

    private static CheckBox findCheckBox(AlertDialog dialog) {
        return findCheckBox(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order; returns the first check box found, or null when the tree
     * has none.
     */
    private static CheckBox findCheckBox(android.view.View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox found = findCheckBox(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
