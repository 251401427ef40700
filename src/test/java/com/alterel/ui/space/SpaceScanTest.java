package com.alterel.ui.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.alterel.ui.space.scan.SpaceScanManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The space manager's scan sums the storage each kind of file or app takes and shows a card for each. */
@RunWith(RobolectricTestRunner.class)
public class SpaceScanTest {

    @Test
    public void scanSumsEachKindAndShowsItsCard() throws Exception {
        SpacePhone.setUp();
        SpacePhone.file("Movies", "holiday.mp4", 30L << 20, "video/mp4", 3, 50L);
        SpacePhone.file("Download", "game.apk", 4096, "application/vnd.android.package-archive", 0, 60L);
        // Two camera photos taken a second apart, alike in size and look.
        SpacePhone.file("DCIM/Camera", "a.jpg", 50000, "image/jpeg", 1, 100L);
        SpacePhone.file("DCIM/Camera", "b.jpg", 51000, "image/jpeg", 1, 101L);
        SpacePhone.install("com.example.old", "Old");
        SpacePhone.file("Android/data/com.example.old/cache", "pages.bin", 2048, "application/octet-stream", 0, 70L);

        SpaceManagerActivity space = (SpaceManagerActivity) SpacePhone.openSpaceManager().top();
        SpaceScanManager scanner = SpaceScanManager.getInstance(space);
        assertEquals(30L << 20, scanner.cacheGroup.getTotalSize());
        assertEquals(2, scanner.largeFileGroup.photoList.size());
        assertEquals(101000, scanner.largeFileGroup.getTotalSize());
        assertEquals(4096, scanner.apkGroup.getTotalSize());
        assertEquals(1, scanner.uselessAppGroup.getItemCount());
        assertEquals(2048, scanner.residueGroup.getTotalSize());

        SpaceManagerActivity.ListDataAdapter cards = (SpaceManagerActivity.ListDataAdapter)
                ((ExpandableListView) space.findViewById(R.id.junk_listview)).getExpandableListAdapter();
        Set<Object> shown = new HashSet<Object>();
        for (int i = 0; i < cards.getGroupCount(); i++) {
            shown.add(cards.getGroupItem(i));
        }
        assertTrue(shown.containsAll(Arrays.asList(scanner.cacheGroup, scanner.largeFileGroup,
                scanner.apkGroup, scanner.uselessAppGroup, scanner.residueGroup)));
    }
}
