/*
 * Builds dialogs through AlertDialogBuilder on a freshly set-up Activity, clicks their buttons or
 * list rows, and checks both what the listener recorded in choices and whether the dialog is still
 * showing. The list tests take the ListView from the custom panel and lay it out first, because
 * its rows exist only after layout. The last test follows the standard detail dialog into the
 * confirmation dialog it opens.
 */
package com.ixvatra.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The common dialogs show what they are given and report the user's choice to their listener. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {

    /**
     * Each callback appends one entry, so toString shows the calls in order; for example, [click
     * -2] for the negative button.
     */
    private final List<String> choices = new ArrayList<String>();

    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // For buttons, which is a DialogInterface.BUTTON_ constant; for list rows, it is the
            // row index.
            choices.add("click " + which);
        }
    };

    private static Activity host() {
        // setup runs the activity through to resumed, so dialogs shown on it have a window.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void layout(ListView list) {
        // Runs the work that show posted to the main looper before sizing the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Measure and layout at 480x800 make the ListView create its row views; before that,
        // getChildAt gives null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void buttonsReportWhichOneWasPressedAndClose() {
        MyAlertDialog dialog = new AlertDialogBuilder(host())
                .setTitle("Clean")
                .setMessage("Clean 3 items?")
                .setPositiveButton("OK", record)
                .setNegativeButton("Cancel", record)
                .show();
        assertEquals("Clean", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("Clean 3 items?", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("[click " + DialogInterface.BUTTON_NEGATIVE + "]", choices.toString());
        // The button click reported first and then dismissed the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keepOnButtonClickLeavesTheDialogOpen() {
        MyAlertDialog dialog = new AlertDialogBuilder(host())
                .setPositiveButton("Retry", record)
                .setKeepOnButtonClick(true)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[click " + DialogInterface.BUTTON_POSITIVE + "]", choices.toString());
        // With keep-on-button-click set, the click is reported but the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void listReportsTheRowAndCloses() {
        MyAlertDialog dialog = new AlertDialogBuilder(host())
                .setItems(new CharSequence[] {"Daily", "Weekly"}, record)
                .show();
        // The list is the first child of the custom panel.
        ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(R.id.alert_custom_panel)).getChildAt(0);
        layout(list);
        // Row 1, Weekly, reports its index and dismisses the dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("[click 1]", choices.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceShowsTheCheckedRowAndStaysOpen() {
        MyAlertDialog dialog = new AlertDialogBuilder(host())
                .setSingleChoiceItems(new CharSequence[] {"Low", "Mid", "High"}, 2, record)
                .show();
        ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(R.id.alert_custom_panel)).getChildAt(0);
        layout(list);
        // The checked row comes from the index given to setSingleChoiceItems.
        assertEquals(2, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("[click 0]", choices.toString());
        assertEquals(0, list.getCheckedItemPosition());
        // A single-choice click moves the check and reports it without closing the dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void multiChoiceReportsEachToggleAndKeepsTheStates() {
        // The builder writes toggles back into this array, as the last asserts show.
        boolean[] checked = {true, false};
        MyAlertDialog dialog = new AlertDialogBuilder(host())
                .setMultiChoiceItems(new CharSequence[] {"Cache", "Logs"}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which, boolean isChecked) {
                                choices.add(which + "=" + isChecked);
                            }
                        })
                .show();
        ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(R.id.alert_custom_panel)).getChildAt(0);
        layout(list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Row 1 went from false to true and row 0 from true to false, each reported with its new
        // state.
        assertEquals("[1=true, 0=false]", choices.toString());
        assertFalse(checked[0]);
        assertTrue(checked[1]);
    }

    @Test
    public void cleaningAnUncheckedItemAsksFirstAndThenReportsTheClean() {
        JunkFileInfo item = new JunkFileInfo();
        item.addItem("/sdcard/old.log");
        // The item is unchecked, so the detail dialog's positive button asks for confirmation
        // first.
        item.setCheck(false);
        StrategyEventListener listener = new StrategyEventListener() {
            @Override
            public void onEvent(int event, int group, int child, Object info) {
                choices.add("event " + event);
            }

            @Override
            public void onJunkItem(JunkFileInfo info) {
            }
        };
        MyAlertDialog detail = MyAlertDialog.showStandardDetailDialog(host(), item, null, 0, 0, 0, listener);
        detail.findViewById(R.id.dialog_standard_detail_posbtn).performClick();
        // The confirmation is the latest dialog, a different one from the detail dialog, which has
        // closed.
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm != detail && confirm.isShowing());
        assertFalse(detail.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the confirmed clean reaches the listener, once, as event 6.
        assertEquals("[event 6]", choices.toString());
    }
}
