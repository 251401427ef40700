package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;
import com.alterel.ui.process.CpuNormalActivity;
import com.ixvatra.security.update.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The CPU page's FAQ card opens the market page, from the server its setting names, in a web view. */
@RunWith(RobolectricTestRunner.class)
public class MarketAppWebActivityTest {

    @Test
    public void theFaqCardOpensTheMarketPageFromItsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = Files.createTempDirectory("market").toFile();
        new File(root, "alterel_lite").mkdirs();
        Files.write(new File(root, "alterel_lite/faq.php").toPath(), "<html><body>FAQ</body></html>".getBytes());
        UpdateServer server = new UpdateServer(root);
        server.start();
        try {
            app.getSharedPreferences("market_cfg", 0).edit().putString("server_url", server.getUrl()).commit();
            CpuNormalActivity cpu = Robolectric.buildActivity(CpuNormalActivity.class).setup().get();
            View faq = null;
            for (int i = 0; i < 100 && faq == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                faq = AppHost.find(cpu.getWindow().getDecorView(), cpu.getString(R.string.cpu_faq_btn));
            }
            faq.performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MarketAppWebActivity.class.getName(), intent.getComponent().getClassName());

            MarketAppWebActivity activity = Robolectric.buildActivity(MarketAppWebActivity.class, intent).setup().get();
            WebView web = (WebView) ((LinearLayout) activity.findViewById(R.id.webviewLayout)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            // The page gets the language and install state as query parameters.
            assertTrue(url, url.startsWith(server.getUrl() + "/alterel_lite/faq.php?"));
            assertTrue(url, url.endsWith("&language=en&isinstall=false"));
        } finally {
            server.stop();
        }
    }
}
