package com.alterel.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alterel.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetGuideActivityTest {

    @Test
    public void guideOpensWithItsTitleAndBackClosesIt() {
        ActivityController<WidgetGuideActivity> controller = Robolectric.buildActivity(WidgetGuideActivity.class).setup();
        WidgetGuideActivity activity = controller.get();

        TextView title = (TextView) activity.findViewById(R.id.widget_title_layout).findViewById(R.id.titleTv);
        assertEquals(activity.getString(R.string.widget_guide_title), title.getText().toString());

        activity.findViewById(R.id.widget_title_layout).findViewById(R.id.backIb).performClick();
        assertTrue(activity.isFinishing());
    }
}
