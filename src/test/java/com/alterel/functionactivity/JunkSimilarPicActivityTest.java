package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.drarivik.cleaner.photo.SimilarPhotoScanTest.MediaStoreRows;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaStore;

/** The main screen's similar-photo shortcut scans the camera photos, groups the similar ones and deletes the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class JunkSimilarPicActivityTest {

    private static File photo(File dir, long id, String name, long modifiedSeconds) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1000]);
        out.close();
        MediaStoreRows.rows.add(new Object[] { id, file.getAbsolutePath(), 1000L, modifiedSeconds, "image/jpeg", 1 });
        return file;
    }

    /** The tap area of the grid cell showing item position, or null. */
    private static View cell(View view, int position) {
        if (view.getId() == R.id.check_layout && Integer.valueOf(position).equals(view.getTag()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void groupsSimilarPhotosAndDeletesTheChosenOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        // The phone's thumbnail service gives every photo the same half-dark picture.
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                thumb.setPixel(x, y, x < 4 ? Color.BLACK : Color.WHITE);
            }
        }
        ShadowMediaStore.setStubBitmapForThumbnails(thumb);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File a = photo(camera, 1L, "a.jpg", 100L);
        File b = photo(camera, 2L, "b.jpg", 110L);
        File c = photo(camera, 3L, "c.jpg", 5000L);

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.short_similar_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkSimilarPicActivity.class.getName(), next.getComponent().getClassName());

        JunkSimilarPicActivity screen = Robolectric.buildActivity(JunkSimilarPicActivity.class, next).setup().get();
        for (int i = 0; i < 300 && !screen.scanFinished; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(screen.scanFinished);
        // a and b form one group, padded to a row of three; c stands alone and is left out.
        assertEquals(3, screen.manager.getCount());
        int index = a.getAbsolutePath().equals(((MediaFile) screen.manager.getItem(0)).getFilePath()) ? 0 : 1;
        assertEquals(b.getAbsolutePath(), ((MediaFile) screen.manager.getItem(1 - index)).getFilePath());

        screen.gridView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.gridView.layout(0, 0, 1080, 1920);
        View tap = cell(screen.gridView, index);
        assertNotNull(tap);
        tap.performClick();
        screen.findViewById(R.id.delete_btn).performClick();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && a.exists(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertTrue(c.exists());
        assertEquals(Arrays.asList(a.getAbsolutePath()), MediaStoreRows.deleted);
    }
}
