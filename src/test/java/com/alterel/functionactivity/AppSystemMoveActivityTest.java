package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.service.LocalService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The move screen asks the local service for the installed apps and lists those it can move. */
@RunWith(RobolectricTestRunner.class)
public class AppSystemMoveActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsTheInstalledAppsThatCanMove() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.movable", "Movable Game", 0);
        install("com.example.system", "System Part", ApplicationInfo.FLAG_SYSTEM);

        AppSystemMoveActivity screen = Robolectric.buildActivity(AppSystemMoveActivity.class,
                AppSystemMoveActivity.createIntent(app, 55)).setup().get();
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!LocalService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildIntentService(LocalService.class, start).create().handleIntent();
        for (int i = 0; i < 50 && screen.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, screen.getChildCount());
        assertTrue(shows(screen.getWindow().getDecorView(), "Movable Game"));
        assertTrue(!shows(screen.getWindow().getDecorView(), "System Part"));
        assertTrue(screen.findViewById(R.id.data_clean_click_button).isShown());
    }
}
