package com.alterel.ui.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.alterel.ui.space.newitem.JunkViewHolder;
import com.alterel.ui.space.newitem.SpaceBigFileActivity;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The big-file card opens the list of big files, which deletes the ones the user picks. */
@RunWith(RobolectricTestRunner.class)
public class SpaceBigFileTest {

    @Test
    public void bigFileCardListsTheBigFilesAndDeletesTheChosenOne() throws Exception {
        SpacePhone.setUp();
        File movie = SpacePhone.file("Movies", "holiday.mp4", 30L << 20, "video/mp4", 3, 50L);
        File backup = SpacePhone.file("Download", "backup.zip", 12L << 20, "application/zip", 0, 60L);
        SpaceManagerActivity space = SpacePhone.openSpaceManager();

        ExpandableListView cards = (ExpandableListView) space.findViewById(R.id.junk_listview);
        View more = null;
        for (int i = 0; i < cards.getChildCount() && more == null; i++) {
            View row = cards.getChildAt(i);
            if (row.getTag() instanceof JunkViewHolder && ((JunkViewHolder) row.getTag()).cardType == 7
                    && row.findViewById(R.id.see_more).isShown()) {
                more = row.findViewById(R.id.see_more);
            }
        }
        assertNotNull(more);
        more.performClick();
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(SpaceBigFileActivity.class.getName(), next.getComponent().getClassName());

        SpaceBigFileActivity list = Robolectric.buildActivity(SpaceBigFileActivity.class, next).setup().get();
        ExpandableListView files = (ExpandableListView) list.findViewById(R.id.bigfile_list_view);
        View chosen = null;
        int rows = 0;
        for (int i = 0; i < files.getChildCount(); i++) {
            View row = files.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.file_name);
            if (name != null && name.isShown()) {
                rows++;
                if (name.getText().toString().contains("backup")) {
                    chosen = row;
                }
            }
        }
        assertEquals(2, rows);
        // Ticking asks first what the file is; the user agrees.
        chosen.findViewById(R.id.item_checkbox).performClick();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list.findViewById(R.id.delete_btn).performClick();
        for (int i = 0; i < 300 && backup.exists(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertFalse(backup.exists());
        assertTrue(movie.exists());
    }
}
