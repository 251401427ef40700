package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.alterel.lite.R;
import com.alterel.service.LocalService;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The APK manager lists an APK file found on the storage and deletes the checked one. */
@RunWith(RobolectricTestRunner.class)
public class AppAPKActivityTest {

    @Test
    public void listsAnApkFileAndDeletesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "apks");
        folder.mkdirs();
        File apk = new File(folder, "old.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[300 * 1024]);
        out.close();

        Intent intent = AppAPKActivity.createIntent(MoSecurityApplication.getInstance(), 1);
        AppAPKActivity activity = Robolectric.buildActivity(AppAPKActivity.class, intent).setup().get();
        Button clean = (Button) activity.findViewById(R.id.data_clean_click_button);
        for (int i = 0; i < 300 && !clean.getText().toString().endsWith("300KB"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, activity.adapter.getTotalCount());
        assertTrue(activity.findViewById(R.id.list).isShown());

        clean.performClick();
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.adapter.getTotalCount());

        // The files go to the app's local service, which the system starts.
        Intent delete = shadowOf(MoSecurityApplication.getInstance()).getNextStartedService();
        while (delete != null && !LocalService.class.getName().equals(delete.getComponent().getClassName())) {
            delete = shadowOf(MoSecurityApplication.getInstance()).getNextStartedService();
        }
        Robolectric.buildService(LocalService.class, delete).create().startCommand(0, 1);
        for (int i = 0; i < 100 && apk.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(apk.exists());
    }
}
