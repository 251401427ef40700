package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alterel.lite.R;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A market item (a page the caller names) opens in MarketAppWebActivity's web view. */
@RunWith(RobolectricTestRunner.class)
public class MarketAppWebActivityTest {

    @Test
    public void opensThePageInItsWebView() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MarketAppWebActivity.launch(caller, "http://127.0.0.1/faq.html", "Help");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        MarketAppWebActivity activity =
                Robolectric.buildActivity(MarketAppWebActivity.class, intent).setup().get();

        LinearLayout holder = activity.findViewById(R.id.webviewLayout);
        WebView web = (WebView) holder.getChildAt(0);
        // The page gets the language and install state as query parameters.
        assertEquals("http://127.0.0.1/faq.html?language=en&isinstall=false",
                shadowOf(web).getLastLoadedUrl());
    }
}
