package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.service.LocalService;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A newly installed app on the phone's storage is offered to be moved to the SD card. */
@RunWith(RobolectricTestRunner.class)
public class MonitorInstallActivityTest {

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void anInstalledAppIsOfferedToBeMoved() throws Exception {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.fresh";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Fresh";
        shadowOf(app.getPackageManager()).installPackage(info);

        LocalService.handlePackageEvent(app, "com.example.fresh");
        Intent event = shadowOf(app).getNextStartedService();
        while (!LocalService.class.getName().equals(event.getComponent().getClassName())) {
            event = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(LocalService.class, event).create().startCommand(0, 1);
        // The service handles its intents on its own thread.
        Intent prompt = null;
        for (int i = 0; i < 100 && prompt == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            prompt = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MonitorInstallActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(MonitorInstallActivity.class, prompt).setup();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Fresh can move to the SD card"));
    }
}
