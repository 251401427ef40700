/*
 * Drives the similar-photo flow from the main screen to a deletion on Robolectric. The test seeds
 * the media content provider and three camera photos, starts the app through AppHost, swipes the
 * shortcut sheet up and taps the shortcut, then polls until the screen's scanFinished flag is set.
 * It checks the grid adapter and lays the grid out so that cell can find the tap area of photo a.
 * It then selects that photo, confirms deletion in the dialog, and polls the provider's deleted
 * list before checking which files remain.
 */
package com.alterel.functionactivity;

import static com.drarivik.cleaner.photo.SimilarPhotoScanTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.drarivik.cleaner.photo.SimilarPhotoScanTest.MediaStoreRows;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen's similar-photo shortcut scans the camera photos, groups the similar ones and deletes the chosen one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JunkSimilarPicActivityTest {

    /** The tap area of the grid cell showing item position, or null. */
    private static View cell(View view, int position) {
        // A match needs the tap-area id, a tag equal to the boxed position and a visible view, so
        // a hidden cell carrying the same tag is skipped and the search goes on to its siblings.
        if (view.getId() == R.id.check_layout && Integer.valueOf(position).equals(view.getTag()) && view.isShown()) {
            return view;
        }
        // The search is depth first and returns the first match in child order, or null once every
        // branch is exhausted.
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
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File a = photo(camera, 1L, "a.jpg", Color.BLACK, 1000, 100L);
        File b = photo(camera, 2L, "b.jpg", Color.DKGRAY, 1000, 110L);
        File c = photo(camera, 3L, "c.jpg", Color.WHITE, 1000, 5000L);

        AppHost host = AppHost.start();
        // The user pulls the main screen's shortcut sheet up (from its top band) to reach the shortcut.
        View root = host.top().findViewById(R.id.root);
        // The gesture starts at a y equal to the screen width in pixels minus 10 and moves 200 px
        // up; on a 1080 px wide screen that is down at 1070 and up at 870.
        float y = root.getResources().getDisplayMetrics().widthPixels - 10;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, y - 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y - 200, 0));
        // Idling lets the sheet's animation and the layout pass settle before the shortcut is
        // clicked.
        host.idle(1);
        JunkSimilarPicActivity screen = (JunkSimilarPicActivity) host.click(R.id.short_similar_layout);
        // The scan runs on other threads in real time, so the loop idles the looper and sleeps for
        // up to 60 rounds of 100 ms, about 6 s, before the assertion below.
        for (int i = 0; i < 60 && !screen.scanFinished; i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertTrue(screen.scanFinished);
        // a and b form one group, padded to a row of three; c stands alone and is left out.
        assertEquals(3, screen.manager.getCount());
        // Order within a group is not fixed, so index is whichever of slots 0 and 1 holds a, and
        // the other slot must hold b.
        int index = a.getAbsolutePath().equals(((MediaFile) screen.manager.getItem(0)).getFilePath()) ? 0 : 1;
        assertEquals(b.getAbsolutePath(), ((MediaFile) screen.manager.getItem(1 - index)).getFilePath());

        // Without an explicit measure and layout the grid has no child views, and cell would
        // return null.
        screen.gridView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.gridView.layout(0, 0, 1080, 1920);
        View tap = cell(screen.gridView, index);
        assertNotNull(tap);
        tap.performClick();
        screen.findViewById(R.id.delete_btn).performClick();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete also runs off the main thread, so the loop polls for up to about 5 s until
        // the provider records a deletion.
        for (int i = 0; i < 50 && MediaStoreRows.deleted.isEmpty(); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertTrue(c.exists());
        // Exactly one deleted path, a's, shows that b in the same group and c outside it were
        // untouched in the store.
        assertEquals(Arrays.asList(a.getAbsolutePath()), MediaStoreRows.deleted);
    }
}
