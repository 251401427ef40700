/*
 * Builds a phone with an APK, two photos, two installed apps and a settings page for app details,
 * then opens the space manager inside AppHost. The move card is used first: the test checks the
 * warning shown when nothing is ticked, then ticks both apps and follows the settings pages that
 * Move opens. It marks one app as moved to external storage and waits for the move list to drop
 * it. Then it opens the similar-photo screen and the APK manager, and checks that back returns
 * through each screen to the space manager. The find helper scrolls the card list one position at
 * a time, so that rows off the screen get laid out.
 */
package com.alterel.ui.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.functionactivity.JunkSimilarPicActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.space.newitem.JunkViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The similar-photo card opens the similar photos, the APK card's "see more" the APK manager (whose
 * APK details back closes), and the move card the apps to move, whose list follows what the user moved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceCardsTest {

    /** The shown row that holds a view with id, of the card of view type cardType (-1: any card). */
    private static View find(ExpandableListView cards, int cardType, int id) {
        // Each position is brought to the top in turn and the main looper is run, so the rows
        // drawn there can be searched; the first shown match wins.
        for (int first = 0; first < cards.getCount(); first++) {
            cards.setSelection(first);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < cards.getChildCount(); i++) {
                View row = cards.getChildAt(i);
                View view = row.findViewById(id);
                // A cardType of -1 skips the card check; otherwise the row's JunkViewHolder tag
                // must carry that card type.
                boolean ofCard = cardType == -1
                        || row.getTag() instanceof JunkViewHolder && ((JunkViewHolder) row.getTag()).cardType == cardType;
                if (ofCard && view != null && view.isShown()) {
                    // For "See more" the button itself is returned, because the caller clicks it;
                    // for any other id the caller gets the whole row.
                    return id == R.id.see_more ? view : row;
                }
            }
        }
        return null;
    }

    @Test
    public void photoApkAndMoveCardsLeadToTheirScreens() throws Exception {
        SpacePhone.setUp();
        SpacePhone.file("Download", "game.apk", 4096, "application/vnd.android.package-archive", 0, 60L);
        SpacePhone.photo("a.jpg", 50000, Color.BLACK, 100L);
        SpacePhone.photo("b.jpg", 51000, Color.DKGRAY, 101L);
        SpacePhone.install("com.example.old", "Old Reader");
        SpacePhone.install("com.example.atlas", "Atlas");
        // The phone's settings app shows each app's page.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(details);
        IntentFilter page = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        page.addCategory(Intent.CATEGORY_DEFAULT);
        page.addDataScheme("package");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(details, page);
        AppHost host = SpacePhone.openSpaceManager();
        SpaceManagerActivity space = (SpaceManagerActivity) host.top();
        ExpandableListView cards = (ExpandableListView) space.findViewById(R.id.junk_listview);

        // The move card opens the apps to move; Move with none of them ticked says so.
        find(cards, -1, R.id.apps_manager).findViewById(R.id.apps_manager).performClick();
        View movable = null;
        // Waits up to 30 rounds, each one host step and 100 ms, for "Atlas" to appear.
        for (int i = 0; i < 30 && movable == null; i++) {
            // the apps are listed from a thread of their own
            host.idle(1);
            Thread.sleep(100);
            movable = AppHost.find(host.top().getWindow().getDecorView(), "Atlas");
        }
        // The checkbox sits in the row, three parents above the view that shows the name.
        CheckBox atlas = (CheckBox) ((View) movable.getParent().getParent().getParent()).findViewById(R.id.image_app_item_check);
        movable = AppHost.find(host.top().getWindow().getDecorView(), "Old Reader");
        CheckBox box = (CheckBox) ((View) movable.getParent().getParent().getParent()).findViewById(R.id.image_app_item_check);
        // Both boxes are cleared first, so Move really starts with none ticked, whatever the
        // screen ticked by default.
        for (CheckBox ticked : new CheckBox[] {atlas, box}) {
            if (ticked.isChecked()) {
                ticked.performClick();
            }
        }
        // With nothing ticked, Move shows a dialog asking the user to select apps first, and opens
        // no page.
        host.click(R.id.data_clean_click_button);
        assertNotNull(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Select the apps to move to the SD card first."));
        host.back();

        // Two ticked, Move opens the settings' page of each, in the order the app opens them (Old
        // Reader's, then Atlas's): the last in front, the phone listing the settings app in front.
        // Back goes to the other page, where the user moves Old Reader to the SD card. Back on the
        // move screen, the list follows, drawn at each step of the host while the service's thread
        // answers; back on it then leaves it.
        box.performClick();
        atlas.performClick();
        // click returns the activity in front, which here is the move screen.
        Activity move = host.click(R.id.data_clean_click_button);
        ActivityManager am = (ActivityManager) space.getSystemService(Context.ACTIVITY_SERVICE);
        // other() gives the intent of the settings page now in front: the details page for Atlas,
        // the last one opened.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.other().getAction());
        assertEquals("package:com.example.atlas", host.other().getDataString());
        // The activity manager lists the settings activity as the top task.
        assertEquals(details, am.getRunningTasks(1).get(0).topActivity);
        // Back closes Atlas's page and shows Old Reader's page below it.
        host.back();
        assertEquals("package:com.example.old", host.other().getDataString());
        assertEquals(details, am.getRunningTasks(1).get(0).topActivity);
        // The package's stored flags get FLAG_EXTERNAL_STORAGE, as if the user had moved the app
        // on this page.
        shadowOf(space.getPackageManager()).getInternalMutablePackageInfo("com.example.old").applicationInfo.flags |=
                ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        // Back from the last settings page returns to the move screen.
        assertEquals(move, host.back());
        // The answer comes back on the service's thread, so the test waits up to 30 rounds of 100
        // ms, running the host's pending work each time, until Old Reader's row is gone.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            host.idle(0);
            if (AppHost.find(host.top().getWindow().getDecorView(), "Old Reader") == null) {
                break;
            }
        }
        assertNull(AppHost.find(host.top().getWindow().getDecorView(), "Old Reader"));
        // Back from the move list returns to the space manager.
        assertEquals(space, host.back());

        // Tapping the similar photos' left image opens the similar-photo screen.
        find(cards, -1, R.id.junk_similar_photo_left_iv).performClick();
        host.idle(1);
        assertEquals(JunkSimilarPicActivity.class, host.top().getClass());
        assertEquals(space, host.back());

        // The APK manager lists the APK; its row's details show over the list, and back closes them.
        find(cards, 5, R.id.see_more).performClick();
        host.idle(1);
        AppAPKActivity apks = (AppAPKActivity) host.top();
        // The APK rows load asynchronously, so the test waits until a row's click zone exists.
        for (int i = 0; i < 30 && apks.findViewById(R.id.click_zone) == null; i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        // Tapping the zone opens the APK details over the list. The first back closes them and
        // leaves the APK manager in front; the second back returns to the space manager.
        host.click(R.id.click_zone);
        assertEquals(apks, host.back());
        assertEquals(space, host.back());
    }
}
