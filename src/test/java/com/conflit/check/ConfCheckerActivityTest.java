package com.conflit.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alterel.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The conflict check opens only when the other edition is installed, and offers to remove it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfCheckerActivityTest {

    private static void installOtherEdition() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alterel.lite_cn";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void checkFindsTheOtherEditionOnlyWhenInstalled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ConfCheckerActivity.isCnVersionInstalled(host));
        installOtherEdition();
        assertTrue(ConfCheckerActivity.isCnVersionInstalled(host));
    }

    @Test
    public void uninstallAsksTheSystemToRemoveTheOtherEdition() {
        installOtherEdition();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConfCheckerActivity.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfCheckerActivity.class.getName(), started.getComponent().getClassName());

        ConfCheckerActivity screen = Robolectric.buildActivity(ConfCheckerActivity.class, started).setup().get();
        String message = ((TextView) screen.findViewById(R.id.conf_checker_message)).getText().toString();
        assertTrue(message, message.contains("com.alterel.lite_cn"));
        screen.findViewById(R.id.conf_checker_uninstall).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.alterel.lite_cn", delete.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ignoreClosesWithoutUninstalling() {
        ConfCheckerActivity screen = Robolectric.buildActivity(ConfCheckerActivity.class).setup().get();
        screen.findViewById(R.id.conf_checker_ignore).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
