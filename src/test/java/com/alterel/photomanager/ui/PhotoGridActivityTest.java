/*
 * Starts the photo grid on a folder tree and deletes everything it shows. The folder holds two
 * pictures, a video in both levels and a text file. waitFor lets the main looper run until the
 * grid's adapter holds the expected count. Select-all and the confirm dialog's positive button
 * then delete the shown files, and the test polls until the activity finishes. Only the non-media
 * file must survive.
 */
package com.alterel.photomanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo grid shows the pictures and videos of a folder, and deleting the selected ones
 * removes their files.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridActivityTest {

    /**
     * Every file gets 2048 zero bytes, so it is a non-empty file on disk.
     */
    private static File write(File dir, String name) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    /**
     * Tries up to 100 rounds, idling the main looper and sleeping 20 ms between checks, and
     * returns once the adapter reports the count. On timeout it returns without failing, and the
     * assertEquals after it reports the wrong count.
     */
    private static void waitFor(GridView grid, int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (grid.getAdapter() != null && grid.getAdapter().getCount() == count) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void folderPhotosAreShownAndSelectedOnesDeleted() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/chat/cache");
        File sub = new File(folder, "thumbs");
        sub.mkdirs();
        File a = write(folder, "a.jpg");
        // b.png is in the thumbs sub-folder, so the grid's count of 3 requires the sub-folder to
        // be scanned.
        File b = write(sub, "b.png");
        File c = write(folder, "c.mp4");
        File notes = write(folder, "notes.txt");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGridActivity.class);
        // The grid reads its folder and title from these extra keys, so the strings must match
        // what PhotoGridActivity reads.
        intent.putExtra("extra_path", folder.getAbsolutePath());
        intent.putExtra("extra_title_name", "Chat");
        PhotoGridActivity activity = Robolectric.buildActivity(PhotoGridActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.picGridView);
        waitFor(grid, 3);
        assertEquals("Chat", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking this view selects every item: the selected-count text must read item_selected
        // formatted with 3.
        activity.findViewById(R.id.relative).performClick();
        assertEquals(activity.getString(R.string.item_selected, 3),
                ((TextView) activity.findViewById(R.id.selected_number)).getText().toString());

        activity.findViewById(R.id.delete_btn).performClick();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sleeping and idling alternate for up to 200 rounds of 20 ms, so work queued for the main
        // looper can run while the deletion finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        // notes.txt was never shown in the grid, so it was never selected and must still exist.
        assertTrue(notes.exists());
        // Nothing is left to show, so the grid closes and hands the result back.
        assertTrue(activity.isFinishing());
    }
}
