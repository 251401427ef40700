package com.alterel.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.ElapsedTimer;
import com.alterel.ui.resultpage.lite.ResultView;
import com.ixvatra.security.main.PhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** From the app's start, the first boost: Boost on the main screen, then its button, ends on the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoostMainActivityTest {

    private static String text(BoostMainActivity boost, int id) {
        return ((TextView) boost.findViewById(id)).getText().toString();
    }

    @Test
    public void boostEndsTheListedAppsAndShowsTheResult() throws Exception {
        PhoneState.fill();
        AppHost host = AppHost.start();
        BoostMainActivity boost = (BoostMainActivity) host.click(R.id.to_process);
        for (int i = 0; i < 100 && (boost.processList == null || boost.processList.size() < 3); i++) {
            host.idle(1);
            Thread.sleep(200);
        }

        // The scan lists the memory the three background apps hold, checked for ending.
        assertEquals(3, boost.processList.size());
        assertTrue(boost.memoryItem.isChecked());
        // The header's number is drawn whole over the blue.
        AppStart.Host.writePng(boost.getWindow().getDecorView(), new File("target/boost_scan.png"));
        AppHost.assertReadable(boost.getWindow().getDecorView(), boost.findViewById(R.id.head_num_layout));
        // The header reads "<n> % Memory in use" (the number is the memory in use) over a line that
        // counts the items to optimize.
        List<String> drawn = new ArrayList<String>();
        boost.findViewById(R.id.head_num_layout).draw(new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(List.of("%", "Memory in use"), drawn.subList(1, drawn.size()));
        assertTrue(host.texts().toString(), host.texts().contains("Items to optimize: 1"));

        // The memory row counts the memory down on a thread of its own, in real time: the clock
        // stands while it does (host.click's idle would let the row's freed share come and go
        // before the loop below looks), until the listed apps are handed to be ended.
        View clean = boost.findViewById(R.id.data_clean_click_button);
        assertTrue(clean.isShown() && clean.isEnabled() && clean.performClick());
        for (int i = 0; i < 200 && !boost.processList.isEmpty(); i++) {
            Thread.sleep(50);
            host.idle(0);
        }
        // The memory row then reads the share of memory freed, not the share in use.
        String freed = null;
        for (int i = 0; i < 300 && freed == null; i++) {
            host.idle(1);
            Thread.sleep(100);
            for (String shown : host.texts()) {
                freed = shown.startsWith("Memory freed") ? shown : freed;
            }
        }
        assertEquals("Memory freed: " + boost.resultData.cleanedPercent + "%", freed);
        for (int i = 0; i < 10; i++) {
            host.idle(1);
            Thread.sleep(200);
        }

        ActivityManager am = (ActivityManager) boost.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(PhoneState.APPS[2], shadowOf(am).getBackgroundPackage());
        // The result stays on top: no other screen covers it.
        assertEquals(boost, host.top());
        assertEquals(boost.getString(R.string.result_page_boost_clean_title), text(boost, R.id.result_header_title));
        assertTrue(Integer.parseInt(text(boost, R.id.clean_number)) >= 10);
        // The header's number, title and line read whole on the screen's colour.
        AppStart.Host.writePng(boost.getWindow().getDecorView(), new File("target/boost_result.png"));
        AppHost.assertReadable(boost.getWindow().getDecorView(), boost.findViewById(R.id.clean_number),
                boost.findViewById(R.id.result_header_title), boost.findViewById(R.id.total));

        // The result's stay time counts the time it shows, not the minute that the phone's settings
        // cover it.
        ResultView shown = boost.resultView;
        host.open(new Intent(Settings.ACTION_SETTINGS));
        host.idle(60);
        host.back();
        int stay = ((ElapsedTimer) ReflectionHelpers.getField(shown, "stats")).getElapsedSeconds();
        assertTrue(String.valueOf(stay), stay >= 10 && stay < 60);

        // The result pauses with the screen when the user opens the phone's settings over it, and
        // resumes with it when the user comes back.
        List<String> heard = new ArrayList<String>();
        boost.resultView = new ResultView(boost) {
            @Override
            public void onResume() {
                heard.add("resume");
            }

            @Override
            public void onPause() {
                heard.add("pause");
            }
        };
        host.open(new Intent(Settings.ACTION_SETTINGS));
        host.back();
        assertEquals(List.of("pause", "resume"), heard);
    }
}
