package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.space.SpacePhone;
import com.alterel.ui.space.scan.SpaceScanManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The space manager's app files card opens one app's cache files, which the detail screen cleans. */
@RunWith(RobolectricTestRunner.class)
public class JunkCacheDetailActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsOneAppsCacheFilesAndCleansThem() throws Exception {
        SpacePhone.setUp();
        SpacePhone.install("com.example.old", "Old");
        File cache = SpacePhone.file("Android/data/com.example.old/cache", "pages.bin", 2048, "application/octet-stream", 0, 70L);
        SpaceManagerActivity space = (SpaceManagerActivity) SpacePhone.openSpaceManager().top();
        SpaceScanManager scanner = SpaceScanManager.getInstance(space);

        ExpandableListView cards = (ExpandableListView) space.findViewById(R.id.junk_listview);
        SpaceManagerActivity.ListDataAdapter adapter = (SpaceManagerActivity.ListDataAdapter) cards.getExpandableListAdapter();
        int row = -1;
        for (int i = 0; i < adapter.getGroupCount() && row == -1; i++) {
            if (adapter.getGroupItem(i) == scanner.residueGroup && adapter.getChildIndex(i) != -1) {
                row = i;
            }
        }
        int flat = cards.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(row));
        cards.setSelection(flat);
        ShadowLooper.idleMainLooper();
        cards.performItemClick(cards.getChildAt(flat - cards.getFirstVisiblePosition()), flat, 0);
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(JunkCacheDetailActivity.class.getName(), next.getComponent().getClassName());

        JunkCacheDetailActivity detail = Robolectric.buildActivity(JunkCacheDetailActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Old", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        // One row per cache folder of the app, with its size; the button offers to free them all.
        assertTrue(shows(detail.getWindow().getDecorView(), "Old cache"));
        assertEquals("Free up(2.00KB)", ((TextView) detail.findViewById(R.id.delete_btn)).getText().toString());
        detail.findViewById(R.id.delete_btn).performClick();
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The cleaned row goes from the list, and with none left the screen closes.
        assertFalse(cache.exists());
        assertTrue(detail.junkList.isEmpty());
        assertTrue(detail.isFinishing());
    }
}
