/*
 * Adds one entry through WhiteListManager and opens the ignore list. It waits for the rows to
 * load, then taps the app row's remove button and checks that both the shown list and the stored
 * count go down.
 */
package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ignore list shows the apps that were added to it and takes one out with its remove button.
 * (The whitelist lives in the service process's table; the UI reads it through DatebaseProvider.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessWhiteListActivityTest {

    @Test
    public void listsTheWhitelistedAppAndRemovesIt() throws Exception {
        WhiteListManager.addTaskWhiteListItem("com.example.music", "Music");
        // The count is read after the add, so the test holds whatever the store held before.
        int before = WhiteListManager.getTaskCount();

        ProcessWhiteListActivity activity =
                Robolectric.buildActivity(ProcessWhiteListActivity.class).setup().get();
        ListView list = ((ProcessHeaderListView) activity.findViewById(R.id.processWhiteList)).listView;
        // The rows arrive asynchronously, so the test polls up to 50 times: it sleeps 50 ms and
        // runs 100 ms of main-looper time, until both the header and the app row are there.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Row 0 is the section header, row 1 the app.
        assertEquals(2, list.getAdapter().getCount());

        list.layout(0, 0, 480, 800);
        // Builds the app row at position 1 straight from the adapter, so its remove button can be
        // clicked.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.removeBtn).performClick();
        // Running the main looper lets the removal reach the adapter before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With its only app gone, the section's header goes too, which leaves the list empty.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(before - 1, WhiteListManager.getTaskCount());
    }
}
