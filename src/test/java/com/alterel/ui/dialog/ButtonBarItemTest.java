package com.alterel.ui.dialog;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.alterel.lite.R;
import com.alterel.ui.dialog.item.ButtonBarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ButtonBarItemTest {

    @Test
    public void buttonBarHandsTheChosenButtonToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> choices = new ArrayList<String>();
        ButtonBarItem bar = new ButtonBarItem(activity);
        bar.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choices.add("cancel");
            }
        });
        bar.setPositiveButton("Clean", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choices.add("clean");
            }
        });
        bar.createLayoutParams();

        Button pos = (Button) bar.getRootView().findViewById(R.id.pos);
        Button neg = (Button) bar.getRootView().findViewById(R.id.neg);
        assertEquals("Clean", pos.getText().toString());
        pos.performClick();
        neg.performClick();

        assertEquals(2, choices.size());
        assertEquals("clean", choices.get(0));
        assertEquals("cancel", choices.get(1));
    }
}
