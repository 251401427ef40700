/*
 * Fills the fake phone with files, photos and apps chosen to fall on either side of each scan
 * rule, opens the space manager, and checks each scan group's sum against those inputs. It then
 * checks that every group has a card in the junk list, that the first card opens after one more
 * frame, that the header reads as a freeable size, and that no clean-cache tip window is up. The
 * expected totals are exact byte counts of the files made here, so changing an input size means
 * changing the matching assertion.
 */
package com.alterel.ui.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.space.scan.SpaceScanManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The space manager's scan sums the storage each kind of file or app takes and shows a card for each;
 * drawn with real bitmaps, as the start draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceScanTest {

    @Test
    public void scanSumsEachKindAndShowsItsCard() throws Exception {
        // Must come first: file() and photo() write to the media store database that setUp
        // creates.
        SpacePhone.setUp();
        // 30L << 20 is 30 MiB (31,457,280 bytes); the shifts keep every size exact in long
        // arithmetic.
        SpacePhone.file("Movies", "holiday.mp4", 30L << 20, "video/mp4", 3, 50L);
        SpacePhone.file("Download", "backup.zip", 12L << 20, "application/zip", 0, 60L);
        SpacePhone.file("Download", "small.zip", 2L << 20, "application/zip", 0, 61L);
        // A film the media store still lists, gone from the storage.
        SpacePhone.file("Movies", "film.mp4", 20L << 20, "video/mp4", 3, 80L).delete();
        SpacePhone.file("Download", "game.apk", 4096, "application/vnd.android.package-archive", 0, 60L);
        // Two camera photos taken a second apart, alike in size and look; a third, just after and as big, unlike them.
        SpacePhone.photo("a.jpg", 50000, Color.BLACK, 100L);
        SpacePhone.photo("b.jpg", 51000, Color.DKGRAY, 101L);
        SpacePhone.photo("c.jpg", 51000, Color.WHITE, 102L);
        SpacePhone.install("com.example.old", "Old");
        SpacePhone.install("com.example.notes", "Notes");
        SpacePhone.file("Android/data/com.example.old/cache", "pages.bin", 2048, "application/octet-stream", 0, 70L);
        // Beside its cache, the old app keeps its books.
        SpacePhone.file("Android/data/com.example.old/files", "book.epub", 3072, "application/epub+zip", 0, 71L);

        AppHost host = SpacePhone.openSpaceManager();
        SpaceManagerActivity space = (SpaceManagerActivity) host.top();
        SpaceScanManager scanner = SpaceScanManager.getInstance(space);
        // Big files: the film, gone from the storage, is not among them.
        assertEquals(42L << 20, scanner.cacheGroup.getTotalSize());
        // Similar photos: a and b.
        assertEquals(2, scanner.largeFileGroup.photos.size());
        // 50,000 + 51,000 from a.jpg and b.jpg; c.jpg's 51,000 bytes stay out.
        assertEquals(101000, scanner.largeFileGroup.getTotalSize());
        // Only game.apk, 4096 bytes.
        assertEquals(4096, scanner.apkGroup.getTotalSize());
        // Both apps added by install() count.
        assertEquals(2, scanner.uselessAppGroup.getItemCount());
        // Software files: the old app's books. Its cache is junk, which the junk screen lists: the
        // card does not hold it too.
        assertEquals(3072, scanner.residueGroup.getTotalSize());

        SpaceManagerActivity.ListDataAdapter cards = (SpaceManagerActivity.ListDataAdapter)
                ((ExpandableListView) space.findViewById(R.id.junk_listview)).getExpandableListAdapter();
        // A set makes the check independent of card order and lets the list hold further cards.
        Set<Object> shown = new HashSet<Object>();
        for (int i = 0; i < cards.getGroupCount(); i++) {
            shown.add(cards.getGroupItem(i));
        }
        assertTrue(shown.containsAll(Arrays.asList(scanner.cacheGroup, scanner.largeFileGroup,
                scanner.apkGroup, scanner.uselessAppGroup, scanner.residueGroup)));
        // The cards slide in (the list's layout animation, run by the phone's frames), then open.
        host.idle(1);
        // Group 0 is whichever card comes first; only that one has to be open.
        assertTrue(((ExpandableListView) space.findViewById(R.id.junk_listview)).isGroupExpanded(0));
        // The header tells what the cards can free, beside what is used.
        String middle = ((TextView) space.findViewById(R.id.main_title)).getText().toString();
        // Accepts, for example, "42.5MB can be freed" or "12B can be freed" but not a space before
        // the unit; the text itself is the failure message.
        assertTrue(middle, middle.matches("[0-9.]+[KMGT]?B can be freed"));
        // Nothing was cleaned before: no clean-cache tip floats over the screen.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            assertNull(window.findViewById(R.id.tv_clean_cache_tip));
        }
    }
}
