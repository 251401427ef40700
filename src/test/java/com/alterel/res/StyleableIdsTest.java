/*
 * Resolves three numeric attribute ids through the app's resources and checks each entry name, so
 * a stale number in StyleableIds fails here. Each id is picked by indexing a StyleableIds array
 * with its matching index constant.
 */
package com.alterel.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The attribute ids that StyleableIds holds as numbers name the attributes that the custom views read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StyleableIdsTest {

    @Test
    public void numericAttributeIdsNameTheirAttributes() {
        // The Config gives the plain platform Application, so these resources load without running
        // the app's own start-up.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("indicatorColor", res.getResourceEntryName(
                StyleableIds.PagerSlidingTabStrip[StyleableIds.PagerSlidingTabStrip_indicatorColor]));
        assertEquals("icon", res.getResourceEntryName(StyleableIds.MainTabButton[StyleableIds.MainTabButton_icon]));
        assertEquals("contentView", res.getResourceEntryName(StyleableIds.AnySlidingView[StyleableIds.AnySlidingView_contentView]));
    }
}
