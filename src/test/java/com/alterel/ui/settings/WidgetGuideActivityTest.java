/*
 * Walks from the main screen to Boost, opens Boost's menu, and follows its add-widget item to the
 * widget guide. Robolectric does not start activities on its own, so each step reads the next
 * started intent from the shadow and builds that activity with it. On the guide the test taps add
 * and finds the launcher's INSTALL_SHORTCUT broadcast among those sent. It then checks that the
 * button gives way to the "added" note and that back finishes the screen.
 */
package com.alterel.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.boost.BoostMainActivity;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetGuideActivityTest {

    @Test
    public void guideOpensFromTheBoostSettingsMenuAndBackClosesIt() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();
        main.findViewById(R.id.to_process).performClick();
        // Boost is built with the intent the main screen fired, so it starts with the same extras
        // as in the app.
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Two seconds of main-looper time let Boost's delayed start-up work run before its menu is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        boost.findViewById(R.id.boost_title).findViewById(R.id.menuIb).performClick();
        // The menu is a PopupWindow, not a dialog, so it is read from the application's shadow as
        // the latest popup shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View addWidget = menu.getContentView().findViewById(R.id.menu_widget);
        assertEquals(boost.getString(R.string.menu_add_widget), ((TextView) addWidget).getText().toString());
        addWidget.performClick();

        // Tapping the menu item must have started the widget guide; its intent is used to build
        // the guide.
        Intent started = shadowOf(boost).getNextStartedActivity();
        assertEquals(WidgetGuideActivity.class.getName(), started.getComponent().getClassName());
        WidgetGuideActivity guide = Robolectric.buildActivity(WidgetGuideActivity.class, started).setup().get();
        View title = guide.findViewById(R.id.widget_title_layout);
        assertEquals(guide.getString(R.string.widget_guide_title),
                ((TextView) title.findViewById(R.id.titleTv)).getText().toString());
        View add = guide.findViewById(R.id.addTapBtn);
        assertEquals(guide.getString(R.string.tap_add), ((TextView) add).getText().toString());

        // Adding asks the launcher for the one-tap shortcut, then the button gives way to the "added" note.
        add.performClick();
        // findFirst().get() throws if no shortcut broadcast was sent, and that fails the test.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals(guide.getString(R.string.ProCleaner_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The change from the add button to the "added" note runs on the main looper, so two
        // seconds of it are played before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView added = (TextView) guide.findViewById(R.id.addedTapBtn);
        assertEquals(View.VISIBLE, added.getVisibility());
        assertEquals(guide.getString(R.string.tap_added), added.getText().toString());

        title.findViewById(R.id.backIb).performClick();
        // Back only asks the activity to finish; isFinishing shows this without running the rest
        // of its life cycle.
        assertTrue(guide.isFinishing());
    }
}
