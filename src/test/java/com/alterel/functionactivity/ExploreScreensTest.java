package com.alterel.functionactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExploreScreensTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + safeName(v) : "") + t);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
    static boolean androidx_dummy() { return false; }
    static String safeName(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); } }

    void idle(int s) {
        for (int i = 0; i < s * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void junk() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File dl = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
        dl.mkdirs();
        java.io.FileOutputStream o = new java.io.FileOutputStream(new java.io.File(dl, "old.apk"));
        o.write(new byte[300 * 1024]);
        o.close();
        System.out.println("EXT " + android.os.Environment.getExternalStorageState() + " " + dl);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle(2);
        main.findViewById(R.id.to_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity junk = Robolectric.buildActivity(JunkManagerActivity.class, next).setup().get();
        idle(8); System.out.println("=== before"); dump(junk.getWindow().getDecorView(), "");
        android.view.View bb = junk.findViewById(R.id.bottom_button);
        System.out.println("BB clickable=" + bb.isClickable() + " enabled=" + bb.isEnabled() + " hasListener=" + bb.hasOnClickListeners());
        try {
            Object frag = ((androidx_dummy()) ? null : ((android.support.v4.app.FragmentActivity) junk).getSupportFragmentManager().findFragmentById(R.id.junk_standard_fragment));
            for (String fn : new String[]{"buttonState", "popupBuilder", "cleanStarted"}) {
                java.lang.reflect.Field f = frag.getClass().getDeclaredField(fn); f.setAccessible(true); System.out.println("FRAG " + fn + "=" + f.get(frag));
            }
        } catch (Exception e) { e.printStackTrace(); }
        System.out.println("CLICK " + bb.performClick());
        idle(1);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int k = 0; k < 3; k++) { idle(8); System.out.println("=== after" + k); dump(junk.getWindow().getDecorView(), ""); }
        System.out.println("APK EXISTS " + new java.io.File(dl, "old.apk").exists());
        dump(junk.getWindow().getDecorView(), "");
    }

    @Test
    public void space() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle(2);
        main.findViewById(R.id.to_storage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next);
        SpaceManagerActivity space = Robolectric.buildActivity(SpaceManagerActivity.class, next).setup().get();
        for (int k = 0; k < 6; k++) {
            idle(5);
            try {
                java.lang.reflect.Field f = com.alterel.ui.space.scan.SpaceScanManager.class.getDeclaredField("loadingFlags");
                f.setAccessible(true);
                java.lang.reflect.Field f2 = com.alterel.ui.space.scan.SpaceScanManager.class.getDeclaredField("pendingFlags");
                f2.setAccessible(true);
                System.out.println("FLAGS " + Integer.toBinaryString((Integer) f.get(space.scanner)) + " pending " + f2.get(space.scanner));
            } catch (Exception e) { e.printStackTrace(); }
        }
        dump(space.getWindow().getDecorView(), "");
    }

    @Test
    public void apk() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File dl = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "apks");
        dl.mkdirs();
        java.io.FileOutputStream o = new java.io.FileOutputStream(new java.io.File(dl, "old.apk"));
        o.write(new byte[300 * 1024]);
        o.close();
        Intent intent = AppAPKActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), 1);
        AppAPKActivity a = Robolectric.buildActivity(AppAPKActivity.class, intent).setup().get();
        idle(10);
        dump(a.getWindow().getDecorView(), "");
        a.findViewById(R.id.data_clean_click_button).performClick();
        idle(1);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        if (d != null) { dump(d.getWindow().getDecorView(), "D "); 
          if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
          else if (d instanceof com.ixvatra.security.util.MyAlertDialog) ((com.ixvatra.security.util.MyAlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(5);
        System.out.println("APK EXISTS " + new java.io.File(dl, "old.apk").exists());
        System.out.println("APKDBG count=" + a.adapter.getTotalCount() + " child=" + ((android.widget.ViewAnimator) a.findViewById(R.id.vswitcher)).getDisplayedChild() + " groups=" + a.adapter.getGroupCount());
        dump(a.getWindow().getDecorView(), "");
    }
}
