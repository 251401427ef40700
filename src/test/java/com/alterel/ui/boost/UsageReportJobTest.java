package com.alterel.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.functionactivity.SplashingActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;
import com.ixvatra.security.update.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Usage reports of a user who allowed the network: the junk and boost screens' reports pass the
 * private data controller into the analytics log, the settings' report switch stops them, and the
 * update server's "dpr_con" answer to the controller turns them off.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void run(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The rows of the table in the analytics log. */
    private static List<String> rows(String table) throws Exception {
        List<String> rows = new ArrayList<String>();
        File log = KInfocReporter.getLogFile();
        for (String row : log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>()) {
            if (row.startsWith(table + "\t")) {
                rows.add(row.substring(table.length() + 1));
            }
        }
        return rows;
    }

    private static Activity open(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the boost screen from the main screen, lets it scan and leaves it with back. */
    private static int boostAndBack(NewMainActivity main) throws Exception {
        main.findViewById(R.id.to_process).performClick();
        ActivityController<BoostMainActivity> boost = Robolectric.buildActivity(BoostMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        run(100);
        int percent = boost.get().processCount;
        boost.pause().stop().destroy();
        run(30);
        return percent;
    }

    @Test
    public void junkAndBoostReportsAreLoggedUntilReportsAreTurnedOff() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();

        Activity junk = open(main, R.id.to_junk);
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            run(1);
        }
        ((ViewGroup) junk.findViewById(R.id.junk_listview)).getLayoutAnimationListener().onAnimationEnd(null);
        button.performClick();
        run(100);
        assertTrue(rows("cm_junk_button").contains("feature=0&btype=12"));
        assertTrue(rows("cm_clean_time").toString(), rows("cm_clean_time").get(0).endsWith("&first=1"));

        int percent = boostAndBack(main);
        List<String> boosts = rows("cmlite_boost_op");
        assertEquals(1, boosts.size());
        assertTrue(boosts.get(0), boosts.get(0).contains("&ramper=" + percent + "&"));

        // the settings screen's report switch, from the main screen's menu
        main.findViewById(R.id.menu_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.main_menu_setting).performClick();
        Activity settings = Robolectric.buildActivity(Class.forName(shadowOf(main).getNextStartedActivity()
                .getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
        settings.findViewById(R.id.allow_report).performClick();
        assertFalse(AppSettings.getInstance(context).isReportEnabled());

        boostAndBack(main);
        assertEquals(1, rows("cmlite_boost_op").size());
    }

    @Test
    public void theServersAnswerTurnsPrivateDataReportsOff() throws Exception {
        File served = Files.createTempDirectory("update_server").toFile();
        new File(served, "controller").mkdirs();
        Files.write(new File(served, "controller/controller.php").toPath(), "dpr_con".getBytes());
        server = new UpdateServer(served);
        server.start();
        context.getSharedPreferences("update_cfg", 0).edit().putString("server_url", server.getUrl()).commit();
        AppSettings.getInstance(context).setAccessNetAgreed(true);

        Robolectric.buildActivity(SplashingActivity.class).setup();
        for (int i = 0; i < 100 && !AppSettings.getInstance(context).getPrivateDataConfig().contains("-"); i++) {
            run(1);
        }
        assertTrue(AppSettings.getInstance(context).getPrivateDataConfig().endsWith("-0"));
        run(10);
        assertFalse(KInfocReporter.getLogFile().exists() && KInfocReporter.getLogFile().length() > 0);
    }
}
