/*
 * Follows the storage button from a freshly built main screen into the space manager. The test
 * builds SpaceManagerActivity from the intent the button started and waits for its background
 * scans to reveal resultHeader. It then checks the total and used texts and that the apps_manager
 * card starts the uninstall screen.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.NewMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's storage button opens the space manager, which scans and shows its cards. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerActivityTest {

    @Test
    public void scanShowsStorageUseAndTheCardsLeadOn() throws Exception {
        // A scan that another test left cached would be reused; this one starts fresh.
        SpaceScanManager.resetScanTime();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.to_storage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The button only starts an intent, so the test builds the next screen itself from that
        // intent.
        assertEquals(SpaceManagerActivity.class.getName(), next.getComponent().getClassName());

        SpaceManagerActivity space = Robolectric.buildActivity(SpaceManagerActivity.class, next).setup().get();
        // The scans run on their own threads and report through the main looper.
        for (int i = 0; i < 300 && !space.resultHeader.isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One more second of looper time lets updates posted after the header showed land before
        // the texts are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(space.resultHeader.isShown());
        TextView total = (TextView) space.findViewById(R.id.total);
        // The pattern accepts digits and dots, an optional unit letter, then B, for example
        // "Total: 12.5GB" or "Total: 512B"; "Total: 12.5 GB" with a space fails.
        assertTrue(total.getText().toString(), total.getText().toString().matches("Total: [0-9.]+[KMGT]?B"));
        assertTrue(((TextView) space.findViewById(R.id.used)).getText().toString().endsWith("%)"));

        View rarelyUsed = space.findViewById(R.id.apps_manager);
        rarelyUsed.performClick();
        // The uninstall start is read from the application's shadow and must name
        // NewAppUninstallActivity.
        Intent uninstall = shadowOf(MoSecurityApplication.getInstance()).getNextStartedActivity();
        assertEquals(NewAppUninstallActivity.class.getName(), uninstall.getComponent().getClassName());
    }
}
