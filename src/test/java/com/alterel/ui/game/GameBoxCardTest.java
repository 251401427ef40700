/*
 * Runs a real CPU-busy Java process as the phone's only background app, then walks the game box's
 * check page. The card names that app, its Boost ends it, and the CPU, memory and power saving
 * rows all read as optimized. The page's free memory is compared with what the host's
 * /proc/meminfo gave before the app started. A final loop runs twice, turning the system
 * psm_switch on each time, and checks that both answers to the power saving question turn it off
 * and record the choice.
 */
package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alterel.common.IntentFactory;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.util.FormatUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

/**
 * The game box's title card: an app that keeps the CPU busy when the box opens is shown with a
 * button that ends it, after which the box's check reads the CPU as normal. On a Samsung, the
 * check's power saving row turns power saving off and asks whether to do so while playing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameBoxCardTest {

    /**
     * The busy child JVM, started in the test; tearDown destroys it whether or not the app ended
     * it.
     */
    private Process miner;

    @After
    public void tearDown() {
        System.clearProperty("alterel.catalog.server");
        miner.destroy();
    }

    @Test
    public void theCardsButtonEndsTheAppThatHogsTheCpu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No catalog answers here, so the box lists no games.
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:9");
        // Game Boost is on before the app starts, unlike the boost test, where the box first
        // offers it.
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.miner";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Miner";
        shadowOf(app.getPackageManager()).installPackage(info);

        // The phone's memory is the machine's: what it has free as the host reads it.
        long free = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // MemAvailable is in kB, and stripping every non-digit leaves the number:
            // "MemAvailable: 8000000 kB" gives 8000000, then 8192000000 bytes; if the line is
            // missing, free stays 0.
            free = line.startsWith("MemAvailable:") ? Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024 : free;
        }
        AppHost.machine();
        // A Samsung, and the cloud lets the app close its power saving (its switch file, as the app keeps it once fetched).
        ShadowBuild.setManufacturer("samsung");
        // Written before AppHost.start, so the switch file is already in place when the app
        // starts.
        File kept = new File(app.getDir("files", 0), "cloud_config/switch");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "[switch]\nis_auto_close_power_mode=1\n".getBytes());
        AppHost host = AppHost.start();
        // The miner runs in the background and keeps 30 % of the CPU busy.
        miner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx16m", "-cp",
                System.getProperty("java.class.path"), GameExitProblemTest.Busy.class.getName(), "0.3").start();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The busy process is the only entry, so the "1 apps" the CPU row shows below refers to
        // it.
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(
                info.packageName, (int) miner.pid(), new String[] {info.packageName})));
        // read() blocks until the child writes its first byte, so the box's CPU sample cannot
        // begin before the load has.
        miner.getInputStream().read(); // once it has its share
        // The user opens the game box from its home screen shortcut: its check shows the miner's
        // card, and once the card's button has spun in, the user presses it.
        host.open(IntentFactory.createGameBoxIntent(app));
        waitFor(host, "Miner uses");
        // A tap on the card opens the check page: the CPU row offers its Boost, whose word fits its button.
        host.click("Stop them for smoother games");
        waitFor(host, "1 apps are using the CPU");
        host.idle(1); // the page is drawn with its words
        TextView boost = (TextView) host.top().findViewById(R.id.optimize_button);
        // Text height plus top and bottom padding must fit the button: a 40 px layout with 12 px
        // padding each side needs a button at least 64 px high.
        int text = boost.getLayout().getHeight() + boost.getPaddingTop() + boost.getPaddingBottom();
        assertTrue(text + " px of text and padding in " + boost.getHeight(), boost.isShown() && text <= boost.getHeight());
        host.click("Boost");
        waitFor(host, "Your games are ready");

        // no app process runs any more (the phone's list is empty)
        assertNull(am.getRunningAppProcesses());
        assertTrue(host.texts().toString(), host.texts().contains("CPU is normal"));
        // The memory row reads the machine's free memory (read again by the host a moment later: within 64 MB).
        String shown = host.texts().toString();
        boolean freeShown = false;
        // Tries every offset from -64 MB to +64 MB in 1 MB steps, 129 candidates, because the app
        // reads free memory later than the test did; any single match passes.
        for (long mb = -64; mb <= 64; mb++) {
            freeShown |= shown.contains(FormatUtils.formatSize(free + mb * 1024 * 1024) + " free");
        }
        assertTrue(shown, freeShown);
        // Each normal row (CPU, memory, power saving) reads a word beside it.
        assertEquals(host.texts().toString(), 3, Collections.frequency(host.texts(), "Optimized"));
        // The page shows these texts and the Done button's word, each one whole in the window and
        // in a colour that stands out from what lies behind it.
        View page = host.top().getWindow().getDecorView();
        // Writes the page's pixels to target/gamebox.png before the readability checks.
        AppStart.Host.writePng(page, new File("target/gamebox.png"));
        AppHost.assertReadable(page, AppHost.find(page, "Your games are ready"), AppHost.find(page, "CPU is normal"),
                AppHost.find(page, "Games run smoothly"), AppHost.find(page, "Done"));

        // The user turns power saving on in the phone's settings and opens the box's check again: the
        // power saving row's "Turn off" turns it off and asks whether to do so while playing, which
        // Cancel answers no and OK yes.
        for (String answer : new String[] {"Cancel", "OK"}) {
            // Power saving is switched back on at the start of each round, because the previous
            // round's "Turn off" cleared it.
            Settings.System.putInt(app.getContentResolver(), "psm_switch", 1);
            // Backs out of every game box page left over, so the box is opened anew each round.
            while (host.top() instanceof GameBoxActivity) {
                host.back();
            }
            host.open(IntentFactory.createGameBoxIntent(app));
            host.click("Game Boost");
            host.click("Turn off");
            View question = null;
            // The question appears in its own window, so every window root is searched and the
            // first match of the message is kept.
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                question = question != null ? question : AppHost.find(window, app.getString(R.string.game_problem_battery_message));
            }
            AppHost.assertReadable(question.getRootView(), question, AppHost.find(question.getRootView(), answer));
            host.click(answer);
            // The default passed is the opposite of the expected value, so this only passes if the
            // choice was actually stored: false after Cancel, true after OK.
            assertEquals(answer.equals("OK"), AppSettings.getInstance(app).getBoolean("prompt_enabled", !answer.equals("OK")));
            assertTrue(AppSettings.getInstance(app).isGuideDismissed());
            waitFor(host, "Power saving mode is off");
            // With 1 as the default, a missing key fails the check just as a switch left on would.
            assertEquals(0, Settings.System.getInt(app.getContentResolver(), "psm_switch", 1));
        }
    }

    /** Lets the phone run until the page shows text (within 20 s): the check's CPU sample runs in real time. */
    private static void waitFor(AppHost host, String text) throws InterruptedException {
        // Each of up to 20 rounds idles the phone for one second and then sleeps 250 ms; the final
        // assert prints all page texts when the text never appeared.
        for (int i = 0; i < 20 && !host.texts().toString().contains(text); i++) {
            host.idle(1);
            Thread.sleep(250);
        }
        assertTrue(host.texts().toString(), host.texts().toString().contains(text));
    }
}
