/*
 * Sends feedback end to end against a local FeedbackServer whose URL is placed in the static
 * LocalService.feedbackUrl. The test opens the main screen through the splash, picks feedback from
 * the menu popup and builds FeedBackActivity from the started intent. It fills in and commits the
 * form, then runs the started LocalService intent by hand and checks the request body and the
 * success toast. The finally block restores the URL and stops the server even when an assertion
 * fails.
 */
package com.alterel.functionfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.lite.R;
import com.alterel.net.FeedbackServer;
import com.alterel.service.LocalService;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Test
    public void feedbackIsSentToTheFeedbackServer() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // The URL is static, so it must be reset in finally, or later tests would post to a
        // stopped server.
        LocalService.feedbackUrl = server.getUrl("/feedback");
        try {
            NewMainActivity main = NewMainActivityTest.openFromSplash();
            main.findViewById(R.id.menu_layout).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.main_menu_feedback).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // Services started earlier by the main screen are cleared, so the next started service
            // is the one the commit sent.
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            ((EditText) screen.findViewById(R.id.edit_des)).setText("The boost screen is slow");
            ((EditText) screen.findViewById(R.id.edit_connect)).setText("user@example.com");
            screen.findViewById(R.id.btn_commit).performClick();
            // The commit button is disabled once pressed.
            assertTrue(!screen.findViewById(R.id.btn_commit).isEnabled());

            Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Robolectric does not run an IntentService by itself; handleIntent runs its work on
            // the test thread, which posts to the server.
            Robolectric.buildIntentService(LocalService.class, send).create().handleIntent();
            // The server is asked for one request, with 10000 as the wait bound.
            List<FeedbackServer.Received> got = server.await(1, 10000);
            assertEquals(1, got.size());
            String body = new String(got.get(0).body, "UTF-8");
            assertTrue(body.contains("The boost screen is slow"));
            assertTrue(body.contains("user@example.com"));

            // The toast comes from a post back to the main looper, so each of up to 10 rounds
            // sleeps 200 ms and advances the looper 500 ms.
            for (int i = 0; i < 10 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals(screen.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        } finally {
            LocalService.feedbackUrl = null;
            server.stop();
        }
    }
}
