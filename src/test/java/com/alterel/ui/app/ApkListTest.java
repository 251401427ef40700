package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.service.LocalService;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The APK list shows the APK files found on the storage and deletes the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class ApkListTest {

    @Test
    public void listsTheApkFileAndDeletesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File apk = new File(dir, "game.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[4096]);
        out.close();

        AppAPKActivity activity = Robolectric.buildActivity(AppAPKActivity.class,
                AppAPKActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        ApkExpandableListAdaptor adapter = null;
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            adapter = (ApkExpandableListAdaptor) ((android.widget.ExpandableListView)
                    activity.findViewById(R.id.list)).getExpandableListAdapter();
            if (adapter.scanFinished) {
                break;
            }
        }
        assertTrue(adapter.scanFinished);
        assertEquals(1, adapter.getTotalCount());
        // A file that does not parse is not installed, and it is checked for deletion.
        APKModel model = adapter.getChildModel(1, 0);
        assertEquals(apk.getAbsolutePath(), model.getPath());
        assertTrue(model.isChecked());

        // The clean button asks first, then deletes the checked file.
        activity.findViewById(R.id.data_clean_click_button).performClick();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(apk.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getTotalCount());
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (delete != null
                && !LocalService.class.getName().equals(delete.getComponent().getClassName())) {
            delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(LocalService.class, delete).create().handleIntent();
        assertFalse(apk.exists());
    }

    @Test
    public void sortsBySizeAndByDate() {
        ApkExpandableListAdaptor adapter = new ApkExpandableListAdaptor(RuntimeEnvironment.getApplication());
        APKModel small = new APKModel();
        small.setSize(10);
        small.setModifyTime(2000L);
        APKModel big = new APKModel();
        big.setSize(20);
        big.setModifyTime(1000L);
        adapter.getGroupData(1).addItem(small);
        adapter.getGroupData(1).addItem(big);
        adapter.sortBySize();
        assertEquals(big, adapter.getChildModel(1, 0));
        adapter.sortByDate();
        assertEquals(small, adapter.getChildModel(1, 0));
    }
}
