/*
 * Launches the main screen, pumps the main looper while the conflict check runs off it, and
 * collects any start of ConfCheckerActivity. The tests then either install a package named
 * ConfCheckerActivity.CN_PACKAGE or leave it absent. They also check that the screen's uninstall
 * button sends a delete request and finishes, and that its ignore button only finishes.
 */
package com.conflit.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen opens the conflict check only when another edition of the app is installed. */
@RunWith(RobolectricTestRunner.class)
public class ConfCheckerActivityTest {

    /**
     * Runs up to 40 rounds of 50 ms of looper time plus a 20 ms real sleep. Every started intent
     * is drained each round, because other activities may start as well, and null comes back if
     * none targets ConfCheckerActivity.
     */
    private static Intent conflictCheckStartedByTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(NewMainActivity.class).setup();
        Intent found = null;
        // the check runs as an AsyncTask: its result comes back to the main looper
        for (int i = 0; i < 40 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (ConfCheckerActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found = next;
                }
            }
            // The real sleep gives the background thread time to finish so that its result can be
            // posted to the looper.
            Thread.sleep(20);
        }
        return found;
    }

    @Test
    public void opensWhenTheOtherEditionIsInstalledAndOffersToUninstallIt() throws Exception {
        PackageInfo other = new PackageInfo();
        // A PackageInfo with only the package name is enough for Robolectric's package manager to
        // report the package as installed.
        other.packageName = ConfCheckerActivity.CN_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);

        Intent check = conflictCheckStartedByTheMainScreen();
        // The screen is built from the intent the main screen sent, so it sees whatever that
        // intent carries.
        ConfCheckerActivity activity = Robolectric.buildActivity(ConfCheckerActivity.class, check).setup().get();
        String message = ((TextView) activity.findViewById(R.id.conf_checker_message)).getText().toString();
        assertTrue(message, message.contains(ConfCheckerActivity.CN_PACKAGE));
        activity.findViewById(R.id.conf_checker_uninstall).performClick();
        // Uninstalling goes through ACTION_DELETE with a package: URI for the other edition, and
        // the screen finishes itself afterwards.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + ConfCheckerActivity.CN_PACKAGE, uninstall.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staysClosedWithoutTheOtherEdition() throws Exception {
        assertNull(conflictCheckStartedByTheMainScreen());
    }

    @Test
    public void ignoreClosesWithoutUninstalling() {
        // The screen is built without an intent because the ignore path needs none.
        ConfCheckerActivity screen = Robolectric.buildActivity(ConfCheckerActivity.class).setup().get();
        screen.findViewById(R.id.conf_checker_ignore).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
