/*
 * Runs the app's update check against a local UpdateServer that serves a temp directory. The test
 * points the update_cfg preference at the server and writes a version.ini announcing app 99.0.0,
 * along with an apk_info.ini whose size and MD5 the version file lists. It then clicks the menu
 * item and steps the main looper until a dialog with the update text shows. Declining must leave
 * the installed data file and the data version unchanged. The server is a field so that tearDown
 * stops it even when an assertion fails.
 */
package com.ixvatra.security.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's "check for updates": a newer app on the update server is offered in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogJobTest {

    private UpdateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aNewerAppShowsTheUpdateDialogAndLaterLeavesAllAsItWas() throws Exception {
        AppHost host = AppHost.start();
        // Snapshot of the installed data file, compared after the dialog closes to show that
        // nothing was replaced.
        File installed = new File(UpdateConfig.getInstance().getFilePath("ats_wl.dat"));
        byte[] old = Files.readAllBytes(installed.toPath());
        File root = Files.createTempDirectory("update_server").toFile();
        server = new UpdateServer(root);
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("update_cfg", 0).edit()
                .putString("server_url", server.getUrl()).commit();
        File info = new File(root, "apk_info.ini");
        // The description under global is the text the dialog must show next to the version.
        Files.write(info.toPath(), "[global]\ndescription=Faster scans\n[alterel.apk]\npath=/alterel.apk\nsize=4096\nmd5=0\n".getBytes());
        byte[] infoBytes = Files.readAllBytes(info.toPath());
        // version.ini gives apk_info.ini's exact byte size and its MD5 in hex, so the info file
        // must not change after its bytes are read here.
        Files.write(new File(root, "version.ini").toPath(), ("[version]\nalterel.apk=99.0.0\nswitch=2\n[info]\npath=/apk_info.ini\nsize="
                + infoBytes.length + "\nmd5=" + StringUtils.toHexString(MessageDigest.getInstance("MD5").digest(infoBytes)) + "\n").getBytes());

        // the main screen's title menu: check for updates
        host.click(R.id.menu_layout);
        host.click("Check for update");
        // one task at a time, up to the dialog (it sizes its text again on every layout), for 20 s of
        // real time: the server answers on the app's own thread. It is sought among the shown dialogs:
        // the main screen's "storage is running out" may come over it (2 s after the screen's clean
        // circle has grown, which follows its scans, so its time changes with the machine's load)
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Dialog dialog = null;
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (System.nanoTime() < end && dialog == null) {
            // A zero next-task time means no task is queued, so the loop sleeps briefly while the
            // server answers instead of spinning.
            if (Duration.ZERO.equals(main.getNextScheduledTaskTime())) {
                Thread.sleep(5);
            } else {
                // Running a single task lets the loop stop as soon as the dialog appears.
                main.runOneTask();
            }
            // Every shown dialog is checked for the update_info view, so the update dialog is
            // found even when another dialog was shown after it.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.update_info) != null) {
                    dialog = shown;
                }
            }
        }
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.update_info)).getText().toString();
        assertTrue(text, text.contains("99.0.0") && text.contains("Faster scans"));

        ((MyAlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(old, Files.readAllBytes(installed.toPath()));
        // The data version must still read 1.0.0 after the update is declined.
        assertEquals("1.0.0", UpdateConfig.getInstance().getDataVersion());
    }
}
