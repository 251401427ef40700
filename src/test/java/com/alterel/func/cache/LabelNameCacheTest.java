package com.alterel.func.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.dao.DaoManager;
import com.ixvatra.security.ProcessRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The service process keeps the labels it reads in the database; when the phone's language
 * changes, the next preload drops them and reads the labels again in the new language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LabelNameCacheTest {

    @Test
    public void aSwitchFromSimplifiedToTraditionalChineseDropsTheStoredLabels() {
        final LabelNameCache cache = LabelNameCache.getInstance();
        final PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "记事本";
        ProcessRole.callAsService(() -> {
            new LabelPreloadThread(cache).run();
            return cache.getAppLabel(notes.packageName, notes);
        });

        // The user picks Traditional Chinese and the service process starts again.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        ProcessRole.callAsService(() -> {
            new LabelPreloadThread(cache).run();
            return null;
        });
        for (Object row : DaoManager.getLabelNameDao(RuntimeEnvironment.getApplication()).getAll()) {
            assertNotEquals("the Simplified Chinese label is not kept", "记事本", ((LabelNameModel) row).label);
        }
        assertEquals(notes.packageName, cache.getAppLabel(notes.packageName, null));
    }
}
