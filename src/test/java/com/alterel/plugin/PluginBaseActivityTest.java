package com.alterel.plugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plugin screen loads only a plugin file whose digest is on the known list. */
@RunWith(RobolectricTestRunner.class)
public class PluginBaseActivityTest {

    @Test
    public void fileNotOnTheKnownListIsNotLoaded() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin.apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write("plugin".getBytes("UTF-8"));
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginBaseActivity.class);
        intent.putExtra(PluginIntentKeys.pathKey, file.getAbsolutePath());
        intent.putExtra(PluginIntentKeys.classKey, Fragment.class.getName());

        PluginBaseActivity activity = Robolectric.buildActivity(PluginBaseActivity.class, intent).setup().get();

        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.primary));
        assertTrue(activity.isFinishing());
    }
}
