package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.game.GameAddActivity;
import com.ixvatra.security.MoSecurityApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game manager loads its game grid; the grid's last cell adds games. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerActivityTest {

    @Test
    public void gridEndsWithTheAddGameCellThatOpensTheGamePicker() throws Exception {
        Intent intent = new Intent(MoSecurityApplication.getInstance(), GameManagerActivity.class);
        GameManagerActivity activity = Robolectric.buildActivity(GameManagerActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gameGridView);
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        int last = grid.getAdapter().getCount() - 1;
        TextView cell = (TextView) grid.getChildAt(last).findViewById(R.id.gameTitleTv);
        assertEquals("Add game", cell.getText().toString());

        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameAddActivity.class.getName(), next.getComponent().getClassName());
    }
}
