package com.alterel.functionactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The junk notification's screen asks to free an app's card cache and deletes its files. */
@RunWith(RobolectricTestRunner.class)
public class NotifyJunkCleanActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void freeItDeletesTheCachedFiles() throws Exception {
        File cache = tmp.newFile("cache.bin");
        FileOutputStream out = new FileOutputStream(cache);
        out.write(new byte[2048]);
        out.close();

        // What the recommendation manager sends when an app's card cache has grown.
        Intent intent = new Intent(MoSecurityApplication.getInstance(), NotifyJunkCleanActivity.class);
        intent.putExtra(NotifyJunkCleanActivity.TYPE_DLG_KEY, NotifyJunkCleanActivity.TYPE_STD_SDCACHE);
        Bundle bundle = new Bundle();
        ArrayList<String> files = new ArrayList<String>();
        files.add(cache.getAbsolutePath());
        bundle.putStringArrayList("filelist", files);
        bundle.putStringArrayList("filelistkepttop", new ArrayList<String>());
        bundle.putString("name", "Example");
        bundle.putString("pkgname", "com.example.app");
        bundle.putLong("size", 2048L);
        intent.putExtras(bundle);

        Robolectric.buildActivity(NotifyJunkCleanActivity.class, intent).setup();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && cache.exists(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(cache.exists());
    }
}
