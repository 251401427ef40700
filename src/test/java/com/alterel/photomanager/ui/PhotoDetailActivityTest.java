/*
 * Opens the detail screen the way another screen would, through PhotoDetailActivity.launch from a
 * plain host activity. The Intent that launch starts is then used to build the detail activity.
 * The test deletes the shown photo through the confirm dialog. It checks that the file is gone,
 * that the screen finishes with RESULT_OK, and that the deleted photo comes back through
 * IntentExtraStore.
 */
package com.alterel.photomanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.common.IntentExtraStore;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The photo detail screen shows the photo it is opened on and deleting it removes the file and
 * hands the deleted photo back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @Test
    public void shownPhotoIsDeletedAndReportedBack() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // The file needs real bytes on disk, so the deletion can be seen through File.exists
        // afterwards.
        out.write(new byte[4096]);
        out.close();
        MediaFile photo = new MediaFile();
        photo.setFilePath(file.getAbsolutePath());
        photo.setSize(4096);
        photo.setMediaType(1);
        ArrayList<MediaFile> photos = new ArrayList<MediaFile>();
        photos.add(photo);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDetailActivity.launch(host, photos, 0, 1, null);
        // launch only records the started Intent on the host's shadow; the detail activity is
        // built from that Intent so it reads the same extras a real start would.
        Intent started = shadowOf(host).getNextStartedActivity();
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();

        // "1/1" is position one of one photo.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());

        detail.findViewById(R.id.delete_btn).performClick();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is polled for up to 100 times 20 ms, since it can disappear after the click
        // returns; the loop stops as soon as it is gone.
        for (int i = 0; i < 100 && file.exists(); i++) {
            Thread.sleep(20);
        }
        // Idling the main looper runs work queued for it after the deletion, before finishing and
        // the result are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        assertTrue(detail.isFinishing());
        ShadowActivity shadow = shadowOf(detail);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The deleted list is read back through IntentExtraStore with the result Intent, under
        // EXTRA_DELETE_LIST.
        ArrayList deleted = (ArrayList) IntentExtraStore.getInstance()
                .takeFromIntent(PhotoDetailActivity.EXTRA_DELETE_LIST, shadow.getResultIntent());
        assertEquals(1, deleted.size());
        assertEquals(file.getAbsolutePath(), ((MediaFile) deleted.get(0)).getFilePath());
    }
}
