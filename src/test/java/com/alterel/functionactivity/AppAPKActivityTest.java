/*
 * Seeds storage with two files typed as APK archives and opens the space manager. The APK card's
 * "See more" leads into AppAPKActivity, and the test waits until both files are ticked. It deletes
 * them through the confirmation dialog, then checks that the list empties and both files leave the
 * disk. The list count is asserted right after OK, while the files are checked only after polling,
 * because removal from disk finishes only after more idling.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.space.SpacePhone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** From the space manager's APK card, the APK manager lists the APK files found on the storage and deletes the ticked ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppAPKActivityTest {

    @Test
    public void listsTwoApkFilesAndDeletesThem() throws Exception {
        SpacePhone.setUp();
        // Files that do not parse as APKs are not installed: they are ticked for deletion.
        File old = SpacePhone.file("apks", "old.apk", 300 * 1024, "application/vnd.android.package-archive", 0, 60L);
        File game = SpacePhone.file("Download", "game.apk", 4096, "application/vnd.android.package-archive", 0, 61L);
        AppHost host = SpacePhone.openSpaceManager();
        // The APK card lists both files; its "See more" opens the APK manager.
        host.touch(AppHost.find(host.top().getWindow().getDecorView(), host.top().getString(R.string.space_card_see_more)), false);
        AppAPKActivity apks = (AppAPKActivity) host.top();
        // Waits up to 30 × 100 ms for both files to be found and ticked.
        for (int i = 0; i < 30 && apks.adapter.getCheckedItems().size() < 2; i++) {
            host.idle(1);
            Thread.sleep(100);
        }

        // Delete asks first: how many files go, and whether to ask again.
        host.click(R.id.data_clean_click_button);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The message counts the ticked files, here two, and the ask-again checkbox has to be
        // readable beside it.
        AppHost.assertReadable(confirm, AppHost.find(confirm, "Delete the 2 selected APK files?"),
                confirm.findViewById(R.id.firewall_checkdialog_checkbox1));
        host.click(apks.getString(R.string.positive_btn_text));
        // The adapter is empty as soon as OK is handled, before the files are gone.
        assertEquals(0, apks.adapter.getTotalCount());
        for (int i = 0; i < 20 && (old.exists() || game.exists()); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertFalse(old.exists());
        assertFalse(game.exists());
    }
}
