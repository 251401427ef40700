/*
 * Sets up a phone through SpacePhone with files of chosen sizes, an installed app with its own
 * files, and an APK whose archive info the package manager is made to return, then opens the space
 * manager inside AppHost. The test drives the card list by taps and long presses and follows the
 * warning dialogs for risky picks. It opens the big-file list from that card's "See more" and
 * deletes one file there, then opens the software files list, and finally frees the ticked APK
 * from the main screen. The helpers scroll the card list one position at a time, because only rows
 * that are laid out can be found or touched, and they count the windows shown over the screen.
 */
package com.alterel.ui.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.space.newitem.JunkViewHolder;
import com.alterel.ui.space.newitem.SpaceBigFileActivity;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start, the space manager's file rows show their windows at a finger's tap, and its
 * big-file card opens the list of the storage's big files (over 10 MB), which deletes the ones the
 * user picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceBigFileTest {

    /**
     * Returns the view's top edge within its window, which the test uses to compare where the
     * title, the list and the button sit.
     */
    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    /** How many windows shown over the screen read text. */
    private static int shows(Activity screen, String text) {
        int windows = 0;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The screen's own decor view is skipped, so only popups and dialogs over it are
            // counted; a text found in one window counts once, however often it appears there.
            if (window != screen.getWindow().getDecorView() && AppHost.find(window, text) != null) {
                windows++;
            }
        }
        return windows;
    }

    /**
     * The item of the card of view type cardType whose name reads label (its row's band), the list
     * scrolled to show its row a third of the way down, clear of the pinned header and the button.
     */
    private static View row(AppHost host, ExpandableListView cards, int cardType, String label) {
        for (int p = 0; p < cards.getCount(); p++) {
            // Each position is scrolled to a third of the list's height from the top, so the row
            // sits clear of the pinned header and the bottom button before it is touched.
            cards.setSelectionFromTop(p, cards.getHeight() / 3);
            host.idle(1);
            // getChildAt takes an index among the shown rows, so the first visible position is
            // subtracted from the adapter position p.
            View row = cards.getChildAt(p - cards.getFirstVisiblePosition());
            // A match needs both the card type from the row's JunkViewHolder tag and the label
            // inside the row's main layout, because the same name can appear on more than one
            // card.
            if (row != null && row.getTag() instanceof JunkViewHolder && ((JunkViewHolder) row.getTag()).cardType == cardType
                    && AppHost.find(row.findViewById(R.id.main_layout), label) != null) {
                return row.findViewById(R.id.main_layout);
            }
        }
        return null;
    }

    @Test
    public void bigFileCardListsTheBigFilesAndDeletesTheChosenOne() throws Exception {
        SpacePhone.setUp();
        // Shifting left by 20 bits turns megabytes into bytes: 30L << 20 is 31,457,280 bytes. The
        // movie (30 MB) and the backup (12 MB) are over the 10 MB line; the 2 MB song is not.
        File movie = SpacePhone.file("Movies", "holiday.mp4", 30L << 20, "video/mp4", 3, 50L);
        File backup = SpacePhone.file("Download", "backup.zip", 12L << 20, "application/zip", 0, 60L);
        SpacePhone.file("Music", "song.mp3", 2L << 20, "audio/mpeg", 2, 70L);
        // Beside its cache, an app keeps its own files: the software files card.
        SpacePhone.install("com.example.old", "Old Reader");
        SpacePhone.file("Android/data/com.example.old/files", "book.epub", 4096, "application/epub+zip", 0, 71L);
        // A big APK, which the phone's package manager reads as "Trail Maps" 2.4.1.
        File apk = SpacePhone.file("Download", "maps.apk", 20L << 20, "application/vnd.android.package-archive", 0, 80L);
        // The package manager is set to return this PackageInfo for the APK's path, which gives
        // the list the APK's title and version.
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.trailmaps";
        archive.versionName = "2.4.1";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = archive.packageName;
        archive.applicationInfo.nonLocalizedLabel = "Trail Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        AppHost host = SpacePhone.openSpaceManager();
        SpaceManagerActivity space = (SpaceManagerActivity) host.top();

        ExpandableListView cards = (ExpandableListView) space.findViewById(R.id.junk_listview);
        // Nothing is ticked: the bottom line and FREE UP tell no size.
        TextView selected = (TextView) space.findViewById(R.id.space_checked_size);
        TextView freeUp = (TextView) space.findViewById(R.id.data_clean_click_button);
        // No size is shown while nothing is ticked, so the bottom line reads a plain warning and
        // the button reads just FREE UP.
        assertEquals("Storage is getting full FREE UP", selected.getText() + " " + freeUp.getText());
        // The big APK is listed by its title and version; the user scrolls down to the card's end.
        assertTrue(host.texts().contains("Installation package of Trail Maps, version 2.4.1"));
        // A finger's tap on a big file's row shows its window; on the APK card's row, the APK's
        // window; on that row's box, it ticks the box.
        host.touch(row(host, cards, 7, "backup.zip"), false);
        // Exactly one window over the screen shows the file's size; 12L << 20 bytes is shown as
        // 12.0MB.
        assertEquals(1, shows(space, "Size: 12.0MB"));
        host.click("OK");
        // A long press on it shows its ignore window alone.
        host.touch(row(host, cards, 7, "backup.zip"), true);
        assertEquals(1, shows(space, "Add to ignore list"));
        // The long press must not also open the window that a tap opens.
        assertEquals(0, shows(space, "Size: 12.0MB"));
        host.back();
        // Ticking the big video's box asks first: Cancel or back leaves it unticked, "Select anyway"
        // ticks it (a second touch unticks it at once).
        CheckBox box = (CheckBox) row(host, cards, 7, "holiday.mp4").findViewById(R.id.image_sdcard_check);
        // The same CheckBox is touched several times below, with no scrolling in between that
        // could replace it.
        host.touch(box, false);
        assertEquals(1, shows(space, "This may be a video you want to keep. Select it anyway?"));
        View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both the details text and the suggestion text of the warning must be readable on screen.
        AppHost.assertReadable(warning, warning.findViewById(R.id.details), warning.findViewById(R.id.suggest));
        host.click("Cancel");
        // The warning shows again, and this time back closes it; either way the box stays
        // unticked.
        host.touch(box, false);
        host.back();
        assertFalse(box.isChecked());
        host.touch(box, false);
        host.click("Select anyway");
        assertTrue(box.isChecked());
        // Touching the ticked box again unticks it with no warning, so the movie is left out of
        // the sizes below.
        host.touch(box, false);
        // Card type 5 holds the APK row; a tap on it shows a window saying the package is not
        // installed.
        host.touch(row(host, cards, 5, "Trail Maps"), false);
        assertEquals(1, shows(space, "Not installed"));
        host.click("Cancel");
        host.touch(row(host, cards, 5, "Trail Maps").findViewById(R.id.image_sdcard_check), false);
        assertTrue(((CheckBox) row(host, cards, 5, "Trail Maps").findViewById(R.id.image_sdcard_check)).isChecked());
        // Only the APK is ticked now. 20L << 20 bytes is 20.0MB, which both the bottom line and
        // the button show.
        assertEquals("Selected: 20.0MB FREE UP 20.0MB", selected.getText() + " " + freeUp.getText());
        View more = null;
        // After each scroll step, every shown row of the big-file card is checked for a visible
        // "See more".
        for (int p = 0; p < cards.getCount() && more == null; p++) {
            cards.setSelection(p);
            host.idle(1);
            for (int i = 0; i < cards.getChildCount() && more == null; i++) {
                View row = cards.getChildAt(i);
                if (row.getTag() instanceof JunkViewHolder && ((JunkViewHolder) row.getTag()).cardType == 7
                        && row.findViewById(R.id.see_more).isShown()) {
                    more = row.findViewById(R.id.see_more);
                }
            }
        }
        assertNotNull(more);
        more.performClick();
        host.idle(1);
        SpaceBigFileActivity list = (SpaceBigFileActivity) host.top();
        ExpandableListView files = (ExpandableListView) list.findViewById(R.id.bigfile_list_view);
        View chosen = null;
        List<String> names = new ArrayList<String>();
        // Only rows whose file name is shown are counted, so headers and hidden views are left
        // out.
        for (int i = 0; i < files.getChildCount(); i++) {
            View row = files.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.file_name);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
                if (name.getText().toString().contains("backup")) {
                    chosen = row;
                }
            }
        }
        // Three big files are listed: the movie, the backup, and the APK under its title. The 2 MB
        // song stays under the line.
        assertEquals(names.toString(), 3, names.size());
        assertTrue(names.toString(), names.contains("Installation package of Trail Maps, version 2.4.1"));
        assertFalse(names.toString().contains("song"));
        // The title sits above the list, the button below it.
        View title = list.findViewById(R.id.title_name);
        // Each view's top plus its height must not pass the next view's top, so the title, the
        // list and the button do not overlap.
        assertTrue(top(title) + title.getHeight() <= top(files));
        assertTrue(top(files) + files.getHeight() <= top(list.findViewById(R.id.delete_btn)));
        // Each file tells where it comes from.
        assertEquals("From downloads", ((TextView) chosen.findViewById(R.id.audio_duration)).getText().toString());
        // Ticking asks first what the file is; the user agrees.
        host.touch(chosen.findViewById(R.id.item_checkbox), false);
        warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.assertReadable(warning, warning.findViewById(R.id.details), warning.findViewById(R.id.suggest));
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name is read before deleting, because the row can be reused or removed afterwards.
        String backupName = ((TextView) chosen.findViewById(R.id.file_name)).getText().toString();
        list.findViewById(R.id.delete_btn).performClick();
        // The user waits for the delete to end: the file leaves the list.
        for (int i = 0; i < 30 && (backup.exists() || AppHost.find(files, backupName) != null); i++) {
            host.idle(1);
            Thread.sleep(10);
        }
        assertFalse(backup.exists());
        assertEquals(null, AppHost.find(files, backupName));
        // The movie was unticked, so it must survive the delete.
        assertTrue(movie.exists());
        // The software files card's "See more" lists the apps' files; ticking Old Reader's warns
        // first (Cancel leaves it unticked).
        host.back();
        // Finds the "Old Reader (cache)" row of card type 1, goes two parents up to its card, and
        // taps that card's "See more".
        host.touch(((View) row(host, cards, 1, "Old Reader (cache)").getParent().getParent()).findViewById(R.id.see_more), false);
        // On the list that opens, the same label is found, and the checkbox is read from its row
        // two parents up.
        CheckBox software = (CheckBox) ((View) AppHost.find(host.top().getWindow().getDecorView(), "Old Reader (cache)")
                .getParent().getParent()).findViewById(R.id.item_checkbox);
        host.touch(software, false);
        warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // This warning has three texts, and all of them must be readable.
        AppHost.assertReadable(warning, warning.findViewById(R.id.details_warning), warning.findViewById(R.id.suggest_warning),
                warning.findViewById(R.id.notice_warning));
        host.click("Cancel");
        assertFalse(software.isChecked());
        // Back on the space manager, FREE UP frees the ticked APK alone: its result tells its 20.0 MB
        // as a share of the space that can be freed.
        host.back();
        // FREE UP opens a result dialog whose tip tells what share of the freeable space was
        // freed.
        host.click(R.id.data_clean_click_button);
        warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.assertReadable(warning, warning.findViewById(R.id.release_tips));
        String freed = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.release_tips)).getText().toString();
        // The shown 20.0 must appear in exactly one window. The tip's percentage may be any whole
        // number, so the test does not depend on the total freeable size.
        assertTrue(freed, shows(space, "20.0") == 1 && freed.matches("You have freed only [0-9]+% of the space that can be freed"));
        // Only the ticked APK is deleted; the movie stays.
        assertFalse(apk.exists());
        assertTrue(movie.exists());
    }
}
