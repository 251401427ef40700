/*
 * Checks the hint screen that appears when a package is installed, driving installs through
 * AppHost and reading each hint dialog as flattened text. The order matters. First, an install
 * with the main screen open is cancelled back to that screen. Next, the test waits for the main
 * screen's scan and backs out to home. Then, over the home screen, a hint is replaced by a later
 * install, Move opens the package's settings page with a tip window, and a reinstall flagged for
 * external storage shows the result.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A newly installed app on the phone's storage is offered to be moved to the SD card. */
@RunWith(RobolectricTestRunner.class)
public class MonitorInstallActivityTest {

    /**
     * Every TextView's text is appended depth first with a trailing '|', so a title "A" and a
     * button "Cancel" give "A|Cancel|", and contains checks can match any one view's words.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static PackageInfo app(String pkg, String label) {
        // The label is set through nonLocalizedLabel, so no resources are needed to name the app,
        // and flags stay 0.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    private static String hint() {
        // The cast fails if the latest dialog is of another class, and the isShowing check rejects
        // a hint that was already dismissed.
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anInstalledAppIsOfferedToBeMoved() throws Exception {
        AppHost host = AppHost.start();
        // with the main screen open the hint shows over it, in a task of its own; after it the main screen
        Activity main = host.top();
        host.install(app("com.example.early", "Early"));
        assertTrue(host.top() instanceof MonitorInstallActivity);
        host.click("Cancel");
        assertSame(main, host.top());
        // the main screen ends its scan (its threads run in real time) and shows what follows it
        // (on full storage a dialog, which the first back closes) before the user leaves
        for (int i = 0; i < 60 && !ReflectionHelpers.<Boolean>getField(main, "scanFinished"); i++) {
            host.idle(2);
            Thread.sleep(300);
        }
        // The extra idles let whatever the finished scan shows appear before the user starts
        // pressing back.
        host.idle(5);
        // the user leaves the app for the home screen
        for (int i = 0; i < 3 && host.back() != null; i++) {
            // back again, until the home screen shows
        }
        assertNull(host.top());

        // The user installs an app; the system says so, to the receiver that the manifest declares.
        // Its hint shows at once over the home screen.
        host.install(app("com.example.fresh", "Fresh"));
        assertTrue(host.top() instanceof MonitorInstallActivity);
        assertTrue(hint().contains("Fresh can move to the SD card"));

        // a second app installed while the first one's hint shows: the hint is the second app's,
        // and the first one's screen is gone with its dialog
        View first = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.install(app("com.example.second", "Second"));
        assertTrue(host.top() instanceof MonitorInstallActivity);
        assertTrue(hint(), hint().contains("Second can move to the SD card"));
        assertFalse(first.isShown());
        // back from the hint, with nothing under it, leaves the home screen
        assertNull(host.back());

        // Move opens the app's system page with the move tip over it; back without moving brings the hint back
        PackageInfo third = app("com.example.third", "Third");
        host.install(third);
        host.click("Move");
        // The started intent must name the app details settings action with a package: URI built
        // from the package name.
        assertNotNull("Move opens the system's page", host.other());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.other().getAction());
        assertEquals("package:com.example.third", host.other().getDataString());
        assertTrue(moveTip());
        host.back();
        assertTrue(hint().contains("Third can move to the SD card"));
        // the user moves it there and comes back: the hint shows its result
        host.click("Move");
        // Reinstalling the same PackageInfo with the external-storage flag stands for the user
        // having moved the app before returning.
        third.applicationInfo.flags = ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        host.install(third);
        host.back();
        assertFalse(moveTip());
        assertTrue(hint(), hint().contains("Moved to the SD card"));
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView msg = (TextView) result.findViewById(R.id.msg); // its words, not only the blue size, dark on the white
        // A green channel under 155 rules out pale text; for example 0xFF333333 has green 51 and
        // passes, while 0xFFCCCCCC has green 204 and fails.
        assertTrue("the words are pale", Color.green(msg.getCurrentTextColor()) < 155);
        AppHost.assertReadable(result, msg);
    }

    /** The system detail tip that says to tap Move to SD card shows. */
    private static boolean moveTip() {
        // Every root view held by the window manager is searched, because the tip may be in a
        // window other than the current activity's.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (AppHost.find(window, "Tap Move to SD card to free phone storage") != null) {
                return true;
            }
        }
        return false;
    }
}
