/*
 * Shows three dialogs on a bare Activity and checks their text and the choice each hands back. The
 * item dialog is found through the windows that Robolectric's WindowManager shadow holds, and its
 * text is gathered by walking the view tree. The autostart guide and the space result are dialogs
 * whose views are found by id. Every listener records its calls in a list, so each test's last
 * assertion also checks the order of the choices.
 */
package com.alterel.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.process.ProcessActionListener;
import com.alterel.ui.process.ProcessDialogController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The shadow keeps every view added to the application's WindowManager, so its size rises when
     * a dialog window opens and falls when it closes.
     */
    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Walks the tree depth first and takes the text of each TextView that is itself VISIBLE; a
     * parent's visibility is not checked, so text inside a hidden group is still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The item dialog a screen builds shows its items in a window and hands back the button chosen. */
    @Test
    public void itemDialogShowsItsItemsAndReturnsTheChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> choices = new ArrayList<String>();
        ProcessActionListener listener = new ProcessActionListener() {
            public void onConfirm() { choices.add("confirm"); }
            public void onCancel() { choices.add("cancel"); }
        };
        ProcessDialogController controller = new ProcessDialogController(activity);
        // Other windows may already exist, so counts are compared with this starting size.
        int before = windows().size();

        controller.showConfirmDialog(0, "Maps", "Ignore this app from now on?", "Cancel", "Ignore", listener);
        assertEquals(before + 1, windows().size());
        View window = windows().get(windows().size() - 1);
        List<String> shown = new ArrayList<String>();
        texts(window, shown);
        assertTrue(shown.toString(), shown.contains("Maps") && shown.contains("Ignore this app from now on?")
                && shown.contains("Ignore") && shown.contains("Cancel"));

        ShadowLooper.idleMainLooper(30); // the throttle between window actions passes
        window.findViewById(R.id.pos).performClick();
        // Clicking the pos button removes the window and calls onConfirm; the neg button below
        // calls onCancel.
        assertEquals(before, windows().size());

        controller.showConfirmDialog(0, "Maps", "Ignore this app from now on?", "Cancel", "Ignore", listener);
        ShadowLooper.idleMainLooper(30); // the throttle between window actions passes
        windows().get(windows().size() - 1).findViewById(R.id.neg).performClick();
        assertEquals(before, windows().size());
        assertEquals("[confirm, cancel]", choices.toString());
    }

    /** The autostart guide names the app it is about and reports which button or key closed it. */
    @Test
    public void autostartGuideNamesTheAppAndReportsTheChoice() {
        // The package is registered with a label so that the guide can resolve "com.example.maps"
        // to the name "Maps".
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> choices = new ArrayList<String>();
        RootTipCallback callback = new RootTipCallback() {
            public void onCancel() { choices.add("cancel"); }
            public void onConfirm() { choices.add("confirm"); }
            public void onBack() { choices.add("back"); }
        };

        RootTipAutoRunGuidDialog dialog = RootTipAutoRunGuidDialog.create(activity).bind("com.example.maps", callback);
        dialog.show();
        assertTrue(dialog.isShowing());
        // The title must equal the resource string formatted with the resolved label.
        assertEquals(activity.getString(R.string.root_dialog_guide_to_autorun_sub_detail1, "Maps"),
                ((TextView) dialog.findViewById(R.id.text_app_info_title)).getText().toString());
        // btn_show closes the dialog and records "confirm".
        dialog.findViewById(R.id.btn_show).performClick();
        assertFalse(dialog.isShowing());

        dialog = RootTipAutoRunGuidDialog.create(activity).bind("com.example.maps", callback);
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        dialog = RootTipAutoRunGuidDialog.create(activity).bind("com.example.maps", callback);
        dialog.show();
        dialog.onBackPressed();
        // The main looper is idled after the back press before the dialog is expected to be
        // closed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel, back]", choices.toString());
    }
    /** The space result shows what was freed; "free more" keeps the user on the screen, "done" leaves it. */
    @Test
    public void spaceResultShowsTheFreedSizeAndReturnsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setData takes a freed size of 300 MB, a size of 1 GB that the continue button names, and
        // 60, which the release tips show as a percent.
        SpaceResultDialog dialog = SpaceResultDialog.create(activity).setData(300L * 1024 * 1024, 1024L * 1024 * 1024, 60);
        dialog.show();
        List<String> shown = new ArrayList<String>();
        texts(dialog.getWindow().getDecorView(), shown);
        // "300" and "MB" are separate text views, so each is looked for as a whole string.
        assertTrue(shown.toString(), shown.contains("300") && shown.contains("MB"));
        assertEquals(activity.getString(R.string.space_btn_continue, com.alterel.common.CommonUtils.formatSize(1024L * 1024 * 1024)),
                ((TextView) dialog.findViewById(R.id.btn_continue)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.release_tips)).getText().toString().contains("60%"));

        dialog.findViewById(R.id.btn_continue).performClick();
        assertFalse(dialog.isShowing());
        // Continue only closes the dialog; the activity below keeps running.
        assertFalse(activity.isFinishing());
        // continueCount is a static counter that the continue click raised to 1.
        assertEquals(1, SpaceResultDialog.continueCount);

        dialog = SpaceResultDialog.create(activity).setData(300L * 1024 * 1024, 0, 96);
        dialog.show();
        dialog.findViewById(R.id.btn_done).performClick();
        // Done finishes the host activity, and after this second dialog the counter reads 0.
        assertTrue(activity.isFinishing());
        assertEquals(0, SpaceResultDialog.continueCount);
    }
}
