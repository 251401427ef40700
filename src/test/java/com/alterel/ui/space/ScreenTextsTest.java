package com.alterel.ui.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.alterel.ui.space.newitem.JunkViewHolder;
import com.alterel.ui.space.newitem.SpaceBigFileActivity;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;
import com.ixvatra.security.main.NewSettingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens show their values in their texts, and their titles where a user looks for them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpacePhone.NativeLibrary.class, SpacePhone.NativeListing.class})
public class ScreenTextsTest {

    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\d\\$)?[sd]");

    private static void shownTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    @Test
    public void settingsRowsShowTheirTitlesAndFormattedValues() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();
        main.findViewById(R.id.menu_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_menu_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(NewSettingActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<String>();
        shownTexts(settings.getWindow().getDecorView(), texts);
        for (String text : texts) {
            assertFalse(text, PLACEHOLDER.matcher(text).find());
        }
        assertTrue(texts.contains(settings.getString(R.string.settings_cache_clean_time_title)));
        assertTrue(texts.contains(settings.getString(R.string.settings_cache_clean_size_title)));
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.settings_cache_clean_size, 100)));
    }

    @Test
    public void bigFileScreenHasItsTitleOnTopAndNamesWhereEachFileComesFrom() throws Exception {
        SpacePhone.setUp();
        SpacePhone.file("Download", "backup.zip", 12L << 20, "application/zip", 0, 60L);
        SpaceManagerActivity space = SpacePhone.openSpaceManager();
        ExpandableListView cards = (ExpandableListView) space.findViewById(R.id.junk_listview);
        View more = null;
        for (int i = 0; i < cards.getChildCount() && more == null; i++) {
            View row = cards.getChildAt(i);
            if (row.getTag() instanceof JunkViewHolder && ((JunkViewHolder) row.getTag()).cardType == 7
                    && row.findViewById(R.id.see_more).isShown()) {
                more = row.findViewById(R.id.see_more);
            }
        }
        assertNotNull(more);
        more.performClick();
        Intent next = shadowOf(space).getNextStartedActivity();
        SpaceBigFileActivity list = Robolectric.buildActivity(SpaceBigFileActivity.class, next).setup().get();

        View title = list.findViewById(R.id.title_name);
        View files = list.findViewById(R.id.bigfile_list_view);
        View delete = list.findViewById(R.id.delete_btn);
        assertEquals(list.getString(R.string.space_big_file_title), ((TextView) title).getText().toString());
        assertTrue(top(title) + title.getHeight() <= top(files));
        assertTrue(top(files) + files.getHeight() <= top(delete));

        ExpandableListView rows = (ExpandableListView) files;
        View row = null;
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.file_name);
            if (name != null && name.isShown() && name.getHeight() > 0) {
                row = rows.getChildAt(i);
            }
        }
        assertNotNull(row);
        assertEquals("backup.zip", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        assertEquals(list.getString(R.string.big_file_from_name_fmt, list.getString(R.string.big_file_from_name_downloads)),
                ((TextView) row.findViewById(R.id.audio_duration)).getText().toString());
    }
}
