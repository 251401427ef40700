package com.alterel.processcleaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alterel.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-tap clean from the home-screen shortcut: shows the used memory, cleans, shows the result. */
@RunWith(RobolectricTestRunner.class)
public class OneTapCleanerActivityTest {

    @Test
    public void showsUsedMemoryThenTheCleanResult() {
        OneTapCleanerActivity activity = Robolectric.buildActivity(OneTapCleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String used = ((TextView) activity.findViewById(R.id.onetap_usedmem_tv)).getText().toString();
        assertTrue(used, used.matches("\\d\\d+%"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String result = ((TextView) activity.findViewById(R.id.onetap_clean_text)).getText().toString();
        assertFalse(result.isEmpty());
        assertTrue(activity.cleanModel != null || result.equals(activity.getString(R.string.onetap_no_clean_text)));
    }
}
