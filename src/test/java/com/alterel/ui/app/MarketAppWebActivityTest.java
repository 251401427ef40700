/*
 * Checks that the CPU page's FAQ button loads a help page from the server whose address is stored
 * in a shared-preferences setting. The test serves a temporary directory through UpdateServer and
 * writes the server's URL into the "market_cfg" preferences. It then starts the app, taps through
 * to the FAQ and inspects the URL that the web view last loaded. It also checks the layout, and
 * stops the server in a finally block.
 */
package com.alterel.ui.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;
import com.ixvatra.security.update.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The CPU page's FAQ card opens the help page, from the server its setting names, in a web view. */
@RunWith(RobolectricTestRunner.class)
public class MarketAppWebActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFaqCardOpensTheMarketPageFromItsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The served tree holds alterel_lite/faq.php, the path that the loaded URL is expected to
        // start with.
        File root = Files.createTempDirectory("market").toFile();
        new File(root, "alterel_lite").mkdirs();
        Files.write(new File(root, "alterel_lite/faq.php").toPath(), "<html><body>FAQ</body></html>".getBytes());
        UpdateServer server = new UpdateServer(root);
        server.start();
        try {
            // commit() writes synchronously, so the URL is in place before the app starts and
            // reads it.
            app.getSharedPreferences("market_cfg", 0).edit().putString("server_url", server.getUrl()).commit();
            AppHost host = AppHost.start();
            // Dismisses the main screen's first dialog so the later taps reach the screen under
            // it.
            host.click("Cancel");
            host.click(R.id.to_process);
            host.click(app.getString(R.string.boost_cpu_item_title));
            // click returns the activity the tap opened, cast here to the web activity.
            MarketAppWebActivity activity = (MarketAppWebActivity) host.click(app.getString(R.string.cpu_faq_btn));
            // The web view is added at run time as the first child of webviewLayout.
            WebView web = (WebView) ((LinearLayout) activity.findViewById(R.id.webviewLayout)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            // The page gets the language and install state as query parameters.
            assertTrue(url, url.startsWith(server.getUrl() + "/alterel_lite/faq.php?"));
            // Robolectric's default locale gives language=en, and the parameters must end the
            // query in this order.
            assertTrue(url, url.endsWith("&language=en&isinstall=false"));
            // The title "Help" reads above the page, which fills the screen under it.
            View page = activity.getWindow().getDecorView();
            AppHost.assertReadable(page, AppHost.find(page, app.getString(R.string.mainMenu_Help)));
            // The web view's frame fills the screen under the title (the web view fills it on a phone;
            // Robolectric's has no engine to measure it).
            View frame = (View) web.getParent();
            // More than half the decor's height is taken to mean that the frame fills the space
            // under the title.
            assertTrue(frame.getHeight() + " px", web.isShown() && frame.getHeight() > page.getHeight() / 2);
        } finally {
            // Stops the server even when an assertion fails, so the port and thread are not left
            // open.
            server.stop();
        }
    }
}
