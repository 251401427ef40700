package com.alterel.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric as a phone's host does. It creates the application
 * from the manifest, starts the launcher activity and follows the activities that the screens start
 * and finish (a back stack, results handed back), printing the visible texts of each screen as it
 * shows. On the first run's questions it does what a user does (see answerFirstRun). It writes a
 * PNG of the screen left resumed to target/start.png.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart {

    static final String APPLICATION = "com.ixvatra.security.MoSecurityApplication";
    static final String LAUNCHER = "com.alterel.functionactivity.SplashingActivity";
    static final String MAIN = "com.ixvatra.security.main.NewMainActivity";

    @Test
    public void start() {
        Result result = JUnitCore.runClasses(Host.class);
        if (!result.wasSuccessful()) {
            throw new AssertionError(result.getFailures().get(0).getTrace());
        }
    }

    /** The host's part, inside Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        /** A screen on the host's back stack, with the request code it was started for (-1: none). */
        private static final class Screen {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final int requestCode;

            Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
            }
        }

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            if (!APPLICATION.equals(app.getClass().getName())) {
                throw new AssertionError("application is " + app.getClass().getName());
            }
            System.out.println("start: " + APPLICATION + " created");
            Deque<Screen> stack = new ArrayDeque<Screen>();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, LAUNCHER);
            stack.push(open(launch, -1));
            for (int step = 0; step < 20; step++) {
                idle(2);
                Activity top = stack.peek().controller.get();
                IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() != null) {
                    if (!top.isFinishing()) {
                        stack.peek().controller.pause();
                    }
                    stack.push(open(next.intent, next.requestCode));
                    if (top.isFinishing()) {
                        // a screen that opens the next one and finishes leaves the stack at once
                        Screen opened = stack.pop();
                        close(stack.pop());
                        stack.push(opened);
                    }
                } else if (top.isFinishing()) {
                    Screen done = stack.pop();
                    close(done);
                    if (stack.isEmpty()) {
                        throw new AssertionError("the app closed: " + top.getClass().getName());
                    }
                    Screen below = stack.peek();
                    if (done.requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(done.intent,
                                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    below.controller.resume();
                    show(below.controller.get());
                } else if (!answerFirstRun(top)) {
                    break;
                }
            }
            idle(1);
            Activity activity = stack.peek().controller.get();
            System.out.println("start: resumed " + activity.getClass().getName());
            writePng(activity.getWindow().getDecorView(), new File("target/start.png"));
            if (!MAIN.equals(activity.getClass().getName())) {
                throw new AssertionError("the start did not reach the main screen " + MAIN);
            }
        }

        private static Screen open(Intent intent, int requestCode) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            System.out.println("start: " + cls.getName());
            idle(1);
            show(controller.get());
            return new Screen(controller, intent, requestCode);
        }

        private static void close(Screen screen) {
            screen.controller.pause().stop().destroy();
        }

        private static void idle(int seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }

        /**
         * What a user does on the first run's questions: accepts the licence (its box comes
         * checked) and leaves the network question unanswered with back, so nothing goes online.
         * Returns false when the screen asks nothing.
         */
        private static boolean answerFirstRun(Activity activity) {
            String name = activity.getClass().getName();
            if (name.equals("com.ixvatra.security.main.EULAActivity")) {
                System.out.println("start: user presses " + click(activity.findViewById(R.id.eula_enter)));
                return true;
            }
            if (name.equals("com.ixvatra.security.main.FirstAccessNetDialogActivity")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("start: user presses back on the dialog");
                    dialog.onBackPressed();
                    return true;
                }
            }
            return false;
        }

        private static String click(View view) {
            view.performClick();
            return "\"" + ((TextView) view).getText() + "\"";
        }

        private static void show(Activity activity) {
            List<String> texts = new ArrayList<String>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts = new ArrayList<String>();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                System.out.println("  dialog: " + texts);
            }
        }

        private static void collectTexts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    texts.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static void writePng(View root, File file) throws Exception {
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: wrote " + file.getPath());
        }
    }
}
