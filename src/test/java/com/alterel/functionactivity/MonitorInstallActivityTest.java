package com.alterel.functionactivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        AppHost host = AppHost.start();

        // The user installs an app; the system says so, to the receiver that the manifest declares.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.fresh";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Fresh";
        host.install(info);
        for (int i = 0; i < 20 && !(host.top() instanceof MonitorInstallActivity); i++) {
            host.idle(1);
        }
        assertTrue(host.top() instanceof MonitorInstallActivity);
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Fresh can move to the SD card"));
    }
}
