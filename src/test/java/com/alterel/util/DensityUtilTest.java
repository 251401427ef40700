/*
 * Runs under the xhdpi qualifier so that the screen density is 2. It then checks the dp-to-pixel
 * conversion and the -3 value that the margin and size setters treat as "leave as is".
 */
package com.alterel.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Layout helpers that screens use: dp to pixels, and -3 keeping a margin or size unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xhdpi")
public class DensityUtilTest {

    @Test
    public void dpBecomePixelsOfTheScreenDensity() {
        assertEquals(2f, android.content.res.Resources.getSystem().getDisplayMetrics().density, 0f);
        assertEquals(96, DensityUtil.dpToPx(48));
        // 1.4 dp times 2 gives 2.8 px, which comes back as 3, so the result is rounded rather than
        // truncated.
        assertEquals(3, DensityUtil.dpToPx(1.4f));
    }

    @Test
    public void minusThreeKeepsTheCurrentMarginOrSize() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 200);
        lp.setMargins(10, 20, 30, 40);
        view.setLayoutParams(lp);

        // Left and right become 5 and 7 px, while each -3 keeps the existing top of 20 and bottom
        // of 40.
        DensityUtil.setMargins(view, 5, -3, 7, -3);
        ViewGroup.MarginLayoutParams got = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(5, got.leftMargin);
        assertEquals(20, got.topMargin);
        assertEquals(7, got.rightMargin);
        assertEquals(40, got.bottomMargin);

        // A width of -3 keeps the existing 100, while the height is replaced with 50.
        DensityUtil.setViewSize(view, -3, 50);
        assertEquals(100, view.getLayoutParams().width);
        assertEquals(50, view.getLayoutParams().height);
    }
}
