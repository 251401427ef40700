package com.alterel.autostarts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.lite.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The autostart manager lists the installed user apps that start at boot (system apps have their
 * own list); turning them off needs root, and on this phone (not rooted) the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AutostartManagerActivityTest {

    private static void installBootApp(final String pkg, boolean system) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        spm.installPackage(info);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = pkg;
        receiver.name = pkg + ".BootReceiver";
        receiver.applicationInfo = info.applicationInfo;
        spm.addOrUpdateReceiver(receiver);
        spm.addIntentFilterForReceiver(new ComponentName(pkg, receiver.name), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    }

    private static List<String> names(List items) {
        List<String> names = new ArrayList<String>();
        for (Object o : items) {
            names.add(((AutostartItem) o).name);
        }
        return names;
    }

    @Test
    public void listsUserBootAppsAndSaysDisablingNeedsRoot() throws Exception {
        installBootApp("com.example.bootuser", false);
        installBootApp("com.example.bootsys", true);
        Context context = RuntimeEnvironment.getApplication();
        AutostartManagerActivity activity = Robolectric.buildActivity(AutostartManagerActivity.class,
                AutostartManagerActivity.buildIntent(context, 7)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.adapter.getAllItems().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> shown = names(activity.adapter.getAllItems());
        assertTrue(shown.toString(), shown.contains("com.example.bootuser"));
        assertFalse(shown.toString(), shown.contains("com.example.bootsys"));

        // "disable all": no root on this phone, so the screen explains and nothing is turned off
        activity.findViewById(R.id.data_clean_click_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView desc = (TextView) dialog.findViewById(R.id.tv_apply_for_root_desc);
        assertEquals(context.getString(R.string.autostart_no_root_dialog_content), desc.getText().toString());
        assertEquals(shown, names(activity.adapter.getAllItems()));
        assertTrue(context.getPackageManager().getComponentEnabledSetting(new ComponentName("com.example.bootuser",
                "com.example.bootuser.BootReceiver")) != android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }
}
