package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ignore list shows the apps that were added to it and takes one out with its remove button.
 * (Pending: needs GATrackedBaseActivity and the process scan in the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessWhiteListActivityTest {

    @Test
    public void listsTheWhitelistedAppAndRemovesIt() throws Exception {
        WhiteListManager.addTaskWhiteListItem("com.example.music", "Music");
        int before = WhiteListManager.getTaskCount();

        ProcessWhiteListActivity activity =
                Robolectric.buildActivity(ProcessWhiteListActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.whiteList.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.whiteList.size());

        ListView list = activity.listView.listView;
        list.layout(0, 0, 480, 800);
        // Row 0 is the section header, row 1 the app.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.removeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.whiteList.isEmpty());
        assertEquals(before - 1, WhiteListManager.getTaskCount());
    }
}
