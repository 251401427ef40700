package com.alterel.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;
import com.ixvatra.security.main.PhoneState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostMainActivityTest {

    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
    }

    private static String text(BoostMainActivity boost, int id) {
        return ((TextView) boost.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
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
    public void boostEndsTheListedAppsAndShowsTheResult() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();
        main.findViewById(R.id.to_process).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class, intent).setup().get();
        idle(10);

        // The scan lists the memory the three background apps hold, checked for ending.
        assertEquals(3, boost.processList.size());
        assertTrue(boost.memoryItem.isChecked());
        assertTrue(shows(boost.getWindow().getDecorView(), "of memory can be freed"));

        boost.findViewById(R.id.data_clean_click_button).performClick();
        idle(10);

        ActivityManager am = (ActivityManager) boost.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(PhoneState.APPS[2], shadowOf(am).getBackgroundPackage());
        assertEquals(boost.getString(R.string.result_page_boost_clean_title), text(boost, R.id.result_header_title));
        assertTrue(Integer.parseInt(text(boost, R.id.clean_number)) >= 10);
    }
}
