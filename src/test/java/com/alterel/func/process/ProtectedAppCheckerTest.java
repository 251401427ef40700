/*
 * Checks that ProtectedAppChecker treats two packages as protected: the package of the default
 * input method, and any package resolving the home intent. An unrelated package and null are not
 * protected. The secure setting and the resolve info are in place before the checker is built from
 * the application, so it sees both whether it reads them at construction or on each call.
 */
package com.alterel.func.process;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The CPU watcher never reports the keyboard in use or a home screen, however busy they are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtectedAppCheckerTest {

    @Test
    public void inputMethodAndHomeScreensAreProtectedOtherAppsAreNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The setting holds a component name, so the checker has to match on its package part,
        // com.example.keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.example.keyboard/.KeyboardService");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        // Registers the launcher as the resolver of the MAIN intent with the HOME category.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);

        ProtectedAppChecker checker = new ProtectedAppChecker(app);

        assertTrue(checker.isProtected("com.example.keyboard"));
        assertTrue(checker.isProtected("com.example.launcher"));
        assertFalse(checker.isProtected("com.example.game"));
        // A null package must give false rather than throw.
        assertFalse(checker.isProtected(null));
    }
}
