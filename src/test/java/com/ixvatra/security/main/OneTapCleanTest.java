package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.ui.widget.MainProcessItemLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * One tap on the main screen's circle, once its scan is done, ends the background apps and cleans the junk;
 * the storage dialog follows, and the boost row keeps the clean's result. The ended apps are offered no more (junk
 * screen, main screen, Boost). Boost's menu puts the one-tap shortcut on the home screen: tapped there, it ends none
 * and closes. Once the apps run again, the app starts again and scans, and the shortcut ends them and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneTapCleanTest {

    /** The texts drawn whole in the window. */
    static void texts(View view, List<String> texts) {
        Rect seen = new Rect();
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Once the main screen has scanned, the user taps the circle; the result page shows. */
    static void tapTheCircle(AppHost host, NewMainActivity main) throws InterruptedException {
        for (int i = 0; i < 60 && !main.isScanFinished(); i++) {
            host.idle(2);
            Thread.sleep(300);
        }
        host.idle(5);
        View fan = main.findViewById(R.id.fan);
        float x = fan.getWidth() / 2f + CommonUtils.dpToPx(main, 65f);
        float y = fan.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        fan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        fan.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 60 && (main.resultFragment == null || !main.resultFragment.isAdded()); i++) {
            host.idle(1);
            Thread.sleep(200);
        }
        host.idle(3);
    }

    @Test
    public void tapOnTheCircleCleansAndShowsWhatWasFreed() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/old.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[300 * 1024]);
        out.close();
        PhoneState.fill();
        AppHost host = AppHost.start();
        NewMainActivity main = (NewMainActivity) host.top();
        // The scans run; the fan fills its ring to 100 and slides its button aside.
        tapTheCircle(host, main);

        assertFalse("the junk APK is deleted", apk.exists());
        AppStart.Host.writePng(main.getWindow().getDecorView(), new File("target/onetap_result.png"));
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(Arrays.asList(PhoneState.APPS).contains(shadowOf(am).getBackgroundPackage()));
        List<String> shown = new ArrayList<String>();
        texts(main.resultFragment.getView(), shown);
        int freed = shown.indexOf(main.getString(R.string.result_main_process));
        assertTrue("the result shows the memory freed: " + shown, freed >= 0);
        assertTrue(shown.toString(), shown.subList(freed, shown.size()).toString().matches(".*\\d+(\\.\\d+)?[KMG]B.*"));
        // and the junk it cleaned (the apps' memory is in the junk clean too), not 0
        int junk = shown.indexOf(main.getString(R.string.result_main_junk));
        assertTrue("the result shows the junk cleaned: " + shown, junk >= 0 && shown.get(junk + 1).matches("\\d+(\\.\\d+)?[KMG]B"));
        // The page's title and its group's title read: what is drawn behind each is not its colour.
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        for (View title : new View[] {main.findViewById(R.id.custom_title_txt), root.findViewById(R.id.result_group_des)}) {
            int[] at = new int[2];
            title.getLocationInWindow(at);
            assertNotEquals(((TextView) title).getCurrentTextColor(), screen.getPixel(at[0], at[1]));
        }
        // The junk group's title tells the junk cleaned, whole in its row.
        AppHost.assertReadable(root, AppHost.find(main.resultFragment.getView(), shown.get(junk + 1) + " of junk cleaned"));
        // Then the storage dialog (storage 60% full) tells the phone's score.
        host.idle(3);
        assertNotNull(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "60 points"));
        // Its texts read on its dark window, and each button's words stand on one line.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.Host.writePng(dialog, new File("target/space_dialog.png"));
        AppHost.assertReadable(dialog, dialog.findViewById(R.id.space_percent), dialog.findViewById(R.id.goal),
                dialog.findViewById(R.id.btn_cancle), dialog.findViewById(R.id.btn_ok));
        assertEquals(1, ((TextView) dialog.findViewById(R.id.btn_cancle)).getLineCount());
        assertEquals(1, ((TextView) dialog.findViewById(R.id.btn_ok)).getLineCount());
        // The boost row keeps the clean's result.
        String row = ((MainProcessItemLayout) main.findViewById(R.id.to_process)).getContentView(false).getText().toString();
        assertTrue(row, row.matches("Memory \\d+% used"));

        // No background app is left. The user closes the dialog and the result: the junk screen, the
        // main screen and Boost offer the ended apps no more.
        ShadowDialog.getLatestDialog().onBackPressed();
        // The user has looked at the result for some seconds, then leaves for the phone's settings and
        // comes back: the stay time that back's result-page stat sends counts those seconds.
        host.open(new Intent(Settings.ACTION_SETTINGS));
        host.back();
        int stay = main.resultFragment.resultPageTracker.getElapsedSeconds();
        assertTrue(String.valueOf(stay), stay >= 5);
        host.back();
        // The Storage row's Clean stands right of its text.
        Rect text = new Rect();
        Rect clean = new Rect();
        main.storageItem.getContentView(false).getGlobalVisibleRect(text);
        main.storageItem.getRightContentView(false).getGlobalVisibleRect(clean);
        assertFalse(text + " under " + clean, Rect.intersects(text, clean));
        // Its Clean stands in the middle of its button.
        AppStart.Host.writePng(main.getWindow().getDecorView(), new File("target/main_rows.png"));
        TextView button = main.storageItem.getRightContentView(false);
        assertEquals(main.getString(R.string.main_space_item_immediately_button), button.getText().toString());
        float left = button.getTotalPaddingLeft() + button.getLayout().getLineLeft(0);
        float right = button.getWidth() - button.getTotalPaddingLeft() - button.getLayout().getLineRight(0);
        int top = button.getTotalPaddingTop();
        int bottom = button.getHeight() - top - button.getLayout().getHeight();
        assertTrue(left + " " + right + " " + top + " " + bottom, Math.abs(left - right) <= 1 && Math.abs(top - bottom) <= 1);
        host.click(R.id.to_junk);
        host.idle(10);
        assertTrue(host.texts().contains(main.getString(R.string.result_clean_all)));
        host.back();
        row = ((MainProcessItemLayout) main.findViewById(R.id.to_process)).getContentView(false).getText().toString();
        assertEquals(main.getString(R.string.main_process_item_result_notclean), row);
        host.click(R.id.to_process);
        host.idle(10);
        assertTrue(host.texts().contains(main.getString(R.string.boost_memeory_item_content_perfect)));
        assertTrue(host.texts().contains("Your phone is running well"));
        // Boost's menu adds the one-tap shortcut: the app hands the home screen its intent.
        host.click(R.id.menuIb);
        host.click(main.getString(R.string.menu_add_widget));
        host.click(R.id.addTapBtn);
        Intent shortcut = null;
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())
                    && main.getString(R.string.ProCleaner_name).equals(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) {
                shortcut = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        host.back();
        host.back();
        // The user leaves the app with back twice. Five minutes on (the clean's memory estimate has
        // lapsed), the one-tap shortcut tapped on the home screen ends none and closes: the user is
        // on the home screen.
        host.back();
        assertNull(host.back());
        host.idle(300);
        TextView result = (TextView) host.open(shortcut).findViewById(R.id.onetap_clean_text);
        for (int i = 0; i < 30 && result.length() == 0; i++) {
            host.idle(1);
        }
        assertEquals(main.getString(R.string.onetap_no_clean_text), result.getText().toString());
        host.idle(5);
        assertNull(host.top());
        assertTrue(am.getRunningTasks(1).isEmpty());
        // The phone's apps run again, and the user starts the app again: it scans anew.
        PhoneState.fill();
        host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(main, "com.alterel.functionactivity.SplashingActivity"));
        // the network question is asked again: back on it
        ShadowDialog.getLatestDialog().onBackPressed();
        host.idle(2);
        main = (NewMainActivity) host.top();
        for (int i = 0; i < 60 && !main.isScanFinished(); i++) {
            host.idle(2);
            Thread.sleep(300);
        }
        assertTrue("the new start's scan ends", main.isScanFinished());
        // The user leaves it; the shortcut tapped on the home screen ends the apps and closes.
        host.back();
        assertNull(host.back());
        result = (TextView) host.open(shortcut).findViewById(R.id.onetap_clean_text);
        for (int i = 0; i < 30 && result.length() == 0; i++) {
            host.idle(1);
        }
        assertTrue(result.getText().toString(), result.getText().toString().matches("Freed \\d+MB of memory"));
        assertNull("the apps are ended", am.getRunningAppProcesses());
        host.idle(5);
        assertNull(host.top());
        assertTrue(am.getRunningTasks(1).isEmpty());
    }
}
