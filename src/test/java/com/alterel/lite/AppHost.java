/*
 * Simulates the phone around the app: every user step (open, click, touch, drag, back, install)
 * ends in idle, which repeats settle until nothing new happens. Each settle updates the
 * running-task list, runs the main looper and the other loopers, draws changed windows, fires due
 * alarms, creates or destroys services, and then follows at most one started or finishing activity
 * on the stack of Screen entries. push, bringToFront, task, cover and close are the only code that
 * reorders that stack and drives controller lifecycles. The nested shadows carry a process role
 * from thread to handler message and receiver, keep the main looper the only clock, and end a
 * process's role when it kills itself.
 */
package com.alterel.lite;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvatra.security.ProcessRole;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of a phone for the app under Robolectric, shared by the start (AppStart) and
 * the tests. It starts activities and follows those that the screens start and finish (a back
 * stack, results handed back, a screen under an opaque one stopped until it shows again, a finished
 * one stopped and destroyed once the one below has resumed, as on a phone), and it
 * creates each service that the app starts or binds as a phone does, in the role of the process
 * that the service's manifest entry names: for the
 * ":service" process, the application's onCreate runs once more in that role (its service
 * branch) before the first of its services. Alarms fire when their time comes, the wall-clock
 * ones by the phone's wall clock (see ProcessClock).
 *
 * <p>All processes share this JVM: a thread works for the process that {@link ProcessRole#callAs}
 * names (threads that it starts too), a message posted to a Handler is handled in the role of the
 * thread that posted it, and a receiver hears broadcasts in the role of the thread that made it
 * (the shadows below, which robolectric.properties lists for every run). Threads other than the
 * main one sleep for real (SystemClock.sleep), so the clock is the main looper's alone.
 *
 * <p>A test (RobolectricTestRunner) uses it so, as the only test of its class (the app's
 * singletons keep their state from one test method to the next, as one process does: a second
 * test's application would not bind its service again):
 * <pre>
 *   AppHost host = AppHost.start();           // from the launcher to the main screen
 *   host.open(new Intent(app, SomeActivity.class));   // or a screen of its own
 *   host.click(R.id.button); host.click("Start");   // a user's click, by id or by shown text
 *   host.idle(30);                            // 30 s pass; started activities and services follow
 *   host.back();                              // null once the user has left the app
 *   host.other();                             // the other app's screen in front (its intent), or null
 *   host.top(); host.texts();                 // the resumed screen and the texts it shows
 *   host.service(PermanentService.class);     // a service that the app started or bound
 *   host.install(info); host.uninstall(pkg);  // with the system's package broadcasts
 * </pre>
 */
public class AppHost {

    /**
     * The activity start() opens with a launcher intent, which push compares against to decide
     * whether the app was launched.
     */
    static final String LAUNCHER = "com.alterel.functionactivity.SplashingActivity";
    static final String MAIN = "com.ixvatra.security.main.NewMainActivity";

    /** A screen on the back stack, with the request code it was started for (-1: none) and its task. */
    private static final class Screen {
        /**
         * The controller drives this screen's lifecycle; its activity is what top() returns when
         * the screen is on top.
         */
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * At zero or above, the screen below receives this screen's result when it finishes or is
         * cleared; -1 sends none.
         */
        final int requestCode;
        /** The task affinity of the task it is in (a task's screens lie together on the stack). */
        final String task;
        /** Stopped under an opaque screen or another app's: it is restarted when it shows again. */
        boolean stopped;
        /** The other apps' screens over it, the last one first (their tasks, as the phone lists them). */
        final Deque<ActivityManager.RecentTaskInfo> others = new ArrayDeque<ActivityManager.RecentTaskInfo>();

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, String task) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.task = task;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack with the top screen first: peek is the screen in front, and iteration runs
     * from top to bottom.
     */
    private final Deque<Screen> stack = new ArrayDeque<Screen>();
    /** The services that run, by class name. */
    private final Map<String, Service> services = new LinkedHashMap<String, Service>();
    /** The last intent each service was started with, by class name. */
    private final Map<String, Intent> starts = new HashMap<String, Intent>();
    /** The processes (other than the app's main one) whose application has been created. */
    private final Set<String> processes = new HashSet<String>();
    /** The other loopers' threads that the host has met. */
    private final Set<Thread> met = new HashSet<Thread>();
    /**
     * One counter for all services, raised before each onStartCommand, so the first start of any
     * service gets id 1.
     */
    private int startId;
    /** While the user presses back: the app's last screen may close. */
    private boolean leaving;
    /** Whether the app's screens were opened from its launcher (not a shortcut or a notice). */
    private boolean launched;
    /** The phone's recent tasks of other apps, the last one first; one that the user left has id -1. */
    private final List<ActivityManager.RecentTaskInfo> recent = new ArrayList<ActivityManager.RecentTaskInfo>();
    /** The activity in front, as the phone's task list gives it. */
    private ComponentName front;
    /** The activities that the app started and the host has yet to follow, the first started first. */
    private final Deque<IntentForResult> started = new ArrayDeque<IntentForResult>();

    /**
     * Starts the app from its launcher as a new user does, answering the first run's questions
     * (see answerFirstRun), up to the screen where it stops: the main screen.
     */
    public static AppHost start() {
        // Up to ten first-run screens are answered, 2 s of phone time after each, stopping at the
        // first screen that asks nothing.
        AppHost host = new AppHost();
        host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(host.app, LAUNCHER));
        for (int step = 0; step < 10 && host.answerFirstRun(host.top()); step++) {
            host.idle(2);
        }
        return host;
    }

    /**
     * Starts an activity on top of the stack (another app's goes over the app's top screen, as the
     * user opens it from the home screen), and follows what it starts.
     */
    public Activity open(Intent intent) {
        // An intent no activity of the app takes does not push a screen: it covers the top one,
        // and top() still returns the app's covered screen.
        if (!ours(intent)) {
            cover(intent);
            idle(2);
            return top();
        }
        // Only a running top screen is paused; a stopped one was paused already when it stopped.
        if (!stack.isEmpty() && !stack.peek().stopped) {
            stack.peek().controller.pause();
        }
        push(intent, -1);
        idle(2);
        return top();
    }

    /**
     * The system installs the package (or updates the one of that name) and says so as a phone
     * does: ACTION_PACKAGE_ADDED with the package's data and uid (an update: PACKAGE_REMOVED and
     * PACKAGE_ADDED with EXTRA_REPLACING, then PACKAGE_REPLACED); what it starts is followed.
     */
    public void install(PackageInfo info) {
        // The uid is read before installing: a non-null intent means the package already existed,
        // so this install is an update.
        Intent removed = uid(new Intent(Intent.ACTION_PACKAGE_REMOVED), info.packageName);
        boolean replacing = removed != null;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (replacing) {
            broadcast(removed.putExtra(Intent.EXTRA_REPLACING, true));
        }
        // For a new package only ADDED is sent, with EXTRA_REPLACING false; an update sends
        // REMOVED, ADDED and REPLACED, all with EXTRA_REPLACING true.
        broadcast(uid(new Intent(Intent.ACTION_PACKAGE_ADDED), info.packageName).putExtra(Intent.EXTRA_REPLACING, replacing));
        if (replacing) {
            broadcast(uid(new Intent(Intent.ACTION_PACKAGE_REPLACED), info.packageName).putExtra(Intent.EXTRA_REPLACING, true));
        }
        idle(1);
    }

    /** The system removes the package and says so: ACTION_PACKAGE_REMOVED with its data and uid. */
    public void uninstall(String pkg) {
        // The intent is built while the package is still installed, because afterwards its uid can
        // no longer be looked up.
        Intent removed = uid(new Intent(Intent.ACTION_PACKAGE_REMOVED), pkg);
        shadowOf(app.getPackageManager()).removePackage(pkg);
        broadcast(removed);
        idle(1);
    }

    /** The intent with the installed package's data and EXTRA_UID, or null when it is not installed. */
    private Intent uid(Intent intent, String pkg) {
        try {
            // getApplicationInfo throws for a package that is not installed, which turns into the
            // null answer.
            return intent.setData(Uri.fromParts("package", pkg, null))
                    .putExtra(Intent.EXTRA_UID, app.getPackageManager().getApplicationInfo(pkg, 0).uid);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A broadcast of the system's, handled on the main thread in turn: by the receivers registered
     * at run time, and by a new instance of each receiver that the manifest declares for it, in the
     * role of its process (Robolectric gives it only to the former, the manifest's intent filters
     * being kept there without their data).
     */
    private void broadcast(Intent intent) {
        // sendBroadcast reaches the receivers registered at run time; the loop below adds the
        // manifest's receivers.
        app.sendBroadcast(intent);
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // A receiver in the app's own process runs in the main role (null); any other process
            // name becomes its role.
            String process = info.activityInfo.processName.equals(app.getPackageName()) ? null : info.activityInfo.processName;
            // The delivery is posted to the main looper, so it happens on the next runMain in
            // posting order; each receiver gets its own copy of the intent.
            new Handler(Looper.getMainLooper()).post(() -> ProcessRole.callAs(process, () -> {
                System.out.println("start: " + info.activityInfo.name + " hears " + intent.getAction());
                ((BroadcastReceiver) ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(app.getClassLoader(),
                        info.activityInfo.name))).onReceive(app, new Intent(intent));
                return null;
            }));
        }
    }

    /** The resumed activity, or null on the home screen. */
    public Activity top() {
        // The stack holds only the app's screens, so while another app covers, this is still the
        // app's covered screen.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The intent of the other app's screen in front (the system's or another app's), or null. */
    public Intent other() {
        // others keeps the newest covering app first, so this is the one in front.
        return stack.isEmpty() || stack.peek().others.isEmpty() ? null : stack.peek().others.peek().baseIntent;
    }

    /** A service that runs, or null. */
    public <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls.getName()));
    }

    /** The last intent that the app started (or bound) a service with, or null. */
    public Intent startIntent(Class<? extends Service> cls) {
        return starts.get(cls.getName());
    }

    /**
     * The user clicks a shown, enabled view of the resumed screen, or of the window that covers it while one
     * shows (see covering: it takes the taps, a view under it cannot be clicked); what it starts is followed.
     */
    public Activity click(int id) {
        // A covering window takes taps, so the id is looked up there first; the screen is searched
        // only when nothing covers it.
        View dialog = covering();
        View view = dialog != null ? dialog.findViewById(id) : top().findViewById(id);
        // An id found only under the covering window is reported as blocked, not missing, so the
        // test knows to answer the dialog first.
        if (view == null && dialog != null && top().findViewById(id) != null) {
            throw new AssertionError("the view with id " + id + " on " + top().getClass().getName() + " is under "
                    + dialog(dialog));
        }
        // a hidden or disabled view takes no tap; a check box with no listener is ticked all the same
        if (view == null || !view.isShown() || !view.isEnabled() || !view.performClick() && !(view instanceof CompoundButton)) {
            throw new AssertionError("nothing to click with id " + id + " on " + top().getClass().getName());
        }
        // Two seconds let the click's effects and any started screens settle before the new
        // screen's texts are printed.
        idle(2);
        show(top());
        return top();
    }

    /**
     * The user clicks the shown text (or what holds it) on the resumed screen or the window that
     * covers it, once it shows (within 20 s, of which the app's threads get 4 s in real time).
     */
    public Activity click(String text) {
        View view = null;
        // At most 20 tries, each 1 s of phone time and 200 ms of real time, so up to 20 s on the
        // phone and 4 s for the app's own threads.
        for (int s = 0; s < 20 && view == null; s++) {
            View covering = covering();
            view = find(covering != null ? covering : top().getWindow().getDecorView(), text);
            if (view == null) {
                idle(1);
                LockSupport.parkNanos(200000000L); // the app's own threads (a scan) run in real time: a share of it
            }
        }
        // a disabled view takes no tap (a clickable one keeps it from what holds it)
        while (view != null && !(view.isEnabled() ? view.performClick() : view.isClickable()) && !(view instanceof CompoundButton)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view != null && !view.isEnabled()) {
            throw new AssertionError("\"" + text + "\" on " + top().getClass().getName() + " is not enabled");
        }
        // Text present on the screen but under a covering window is reported as blocked rather
        // than absent.
        if (view == null && covering() != null && find(top().getWindow().getDecorView(), text) != null) {
            throw new AssertionError("\"" + text + "\" on " + top().getClass().getName() + " is under " + dialog(covering()));
        }
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not there to click on " + top().getClass().getName());
        }
        idle(2);
        show(top());
        return top();
    }

    /**
     * The user's finger touches the shown view at its centre, through the window that holds it, and
     * lifts at once, or after a second for a long press; what it starts is followed.
     */
    public Activity touch(View view, boolean hold) {
        return finger(view, hold, 0);
    }

    /**
     * The user's finger presses the shown view at its centre, slides dy px down (up when negative)
     * in ten moves through the window that holds it, and lifts; what it starts is followed.
     */
    public Activity drag(View view, float dy) {
        return finger(view, false, dy);
    }

    private Activity finger(View view, boolean hold, float dy) {
        if (view == null || !view.isShown()) {
            throw new AssertionError("nothing shown to touch on " + top().getClass().getName());
        }
        // The gesture is dispatched to the root of the view's own window, so the centre is taken
        // in window coordinates, not screen ones.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // All events of the gesture share one down time, as a real gesture's do; only the event
        // time moves on.
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // One second of phone time passes before the lift, beyond the long-press timeout, so a
            // held touch becomes a long press.
            idle(1); // past the long-press timeout
        }
        // With dy 40 the moves go to y + 4, y + 8 up to y + 40; with dy 0 there are no moves and
        // the lift is at the start point.
        for (int step = 1; dy != 0 && step <= 10; step++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(2);
        show(top());
        return top();
    }

    /**
     * The last shown touch-modal window over the resumed screen, which takes the user's taps: a
     * dialog (a window over its token), a popup or the app's own window (over its window); or null.
     */
    private View covering() {
        // Walks every window and keeps the last that matches, so the newest covering window wins.
        View screen = top().getWindow().getDecorView();
        View covering = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams attributes = (WindowManager.LayoutParams) window.getLayoutParams();
            // Dialogs carry the activity window's token and popups carry the decor view's window
            // token; a window flagged not touch-modal or not focusable lets taps through, so it
            // does not count.
            if (window != screen && window.isShown() && (attributes.token == top().getWindow().getAttributes().token
                    || attributes.token == screen.getWindowToken()) && (attributes.flags
                    & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                covering = window;
            }
        }
        return covering;
    }

    /** Names a shown dialog by its texts, for an error. */
    private static String dialog(View dialog) {
        // Lists the dialog's texts so an assertion message tells which window blocked the tap.
        List<String> texts = new ArrayList<String>();
        collectTexts(dialog, texts);
        return "its shown dialog " + texts + ": the dialog takes the tap (answer or dismiss it first)";
    }

    /** The shown text view under view that reads text, or null. */
    public static View find(View view, String text) {
        // A depth-first search returning the first shown TextView whose whole text equals the
        // argument, so a partial match is not enough.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fails unless each view is drawn whole in the window of page (its root): not 0 px high, not cut
     * at the window's edge nor at its own top or bottom row, nothing else drawn where it draws
     * nothing, in a colour that stands out (by more than 100 in green) from what lies at its top
     * left corner; a text with all its lines below its top padding and inside its side paddings
     * (its trailing space aside), none cut to an ellipsis.
     */
    public static void assertReadable(View page, View... views) {
        // The whole window is drawn once, and every view is judged against this shot.
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        for (View view : views) {
            Rect shown = new Rect();
            // The visible rect equals the view's size only when no edge is clipped by the window
            // or a scrolling parent; a zero-height view fails too.
            if (view == null || !view.getGlobalVisibleRect(shown) || shown.height() != view.getHeight()
                    || shown.width() != view.getWidth() || shown.height() == 0) {
                throw new AssertionError(view + " is not whole in the window");
            }
            Layout lines = view instanceof TextView ? ((TextView) view).getLayout() : null;
            for (int i = 0; lines != null && i < lines.getLineCount(); i++) {
                TextView text = (TextView) view;
                // Each text line must end above the height less the top padding, fit between the
                // side paddings, and not be ellipsized.
                if (lines.getLineBottom(i) > text.getHeight() - text.getTotalPaddingTop()
                        || lines.getLineMax(i)
                                > text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight()
                        || lines.getEllipsisCount(i) > 0) {
                    throw new AssertionError(view + " cuts its text \"" + text.getText() + "\" at line " + i);
                }
            }
            // The view drawn alone marks which pixels are its own (alpha above zero); in the shot,
            // something else drawn where it paints nothing shows as contrast there.
            Bitmap alone = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(alone));
            int contrast = 0;
            // The green value at the visible top-left corner stands for the background every pixel
            // is compared with.
            int corner = Color.green(shot.getPixel(shown.left, shown.top));
            for (int x = shown.left; x < shown.right; x++) {
                for (int y = shown.top; y < shown.bottom; y++) {
                    int ink = Math.abs(Color.green(shot.getPixel(x, y)) - corner);
                    boolean own = Color.alpha(alone.getPixel(x - shown.left, y - shown.top)) > 0;
                    // A pixel more than 100 greens from the background fails if the view does not
                    // paint it (it is covered) or if it lies on the view's top or bottom row (the
                    // view is cut there).
                    if (ink > 100 && (!own || y == shown.top || y == shown.bottom - 1)) {
                        throw new AssertionError(view + " is cut or covered at (" + x + ", " + y + ")");
                    }
                    contrast = Math.max(contrast, ink);
                }
            }
            // The strongest contrast must pass 100: white text (green 255) on black (green 0)
            // gives 255 and passes; grey text of green 90 on black gives 90 and fails.
            if (contrast <= 100) {
                throw new AssertionError(view + " stands out by " + contrast);
            }
        }
    }

    /**
     * Gives the phone the machine's RAM and disk, before a start: its memory from the machine's
     * /proc/meminfo (MemTotal, MemAvailable), and its storage, the data partition and the external
     * storage on it, from the disk of the folder the host runs in (its total and free space). A test
     * that gives its own does not call it.
     */
    public static void machine() throws IOException {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Lines read like "MemTotal:  16384000 kB"; the second field is in kilobytes, hence the
        // factor 1024 to bytes.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] field = line.split("\\s+");
            if (field[0].equals("MemTotal:")) {
                mem.totalMem = Long.parseLong(field[1]) * 1024;
            } else if (field[0].equals("MemAvailable:")) {
                mem.availMem = Long.parseLong(field[1]) * 1024;
            }
        }
        // The low-memory killer's level for the home app, as Android's ProcessList sets it on a
        // 64-bit phone: from 42 MB to 216 MB as the total goes from 350 MB to 700 MB.
        double scale = Math.max(0, Math.min(1, (mem.totalMem / 1048576.0 - 350) / 350));
        // With 525 MB total the scale is 0.5, giving 43008 + 89088 = 132096 kB; at 700 MB or more
        // the scale is clamped to 1 and the threshold is the top level.
        mem.threshold = (long) (43008 + (221184 - 43008) * scale) * 1024;
        // lowMemory follows from the same numbers, so the app reads a consistent memory picture.
        mem.lowMemory = mem.availMem < mem.threshold;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        File disk = new File(".");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Both the external storage and the data directory get the disk's total, free and usable
        // space, counted in Robolectric's fixed block size.
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
    }

    /**
     * The user presses back on the focused window on top: the window that covers the resumed screen
     * while one shows (see covering: a dialog, a popup or the app's own window gets the key), else
     * the resumed screen, or another app's screen, which closes and shows the app's screen again;
     * null when that closed the app's last screen (the user has left the app, which goes on in its
     * services).
     */
    public Activity back() {
        // While this is set, settle lets the last screen close without treating it as an unwanted
        // exit.
        leaving = true;
        View window = covering();
        // A stopped top screen means another app is in front, so back ends that app's newest
        // screen; its task id becomes -1 so the recent-task list shows it left, and the app's
        // screen restarts only when no other app is left over it.
        if (stack.peek().stopped) {
            System.out.println("start: the user is back from another app");
            stack.peek().others.pop().id = -1; // its task ends
            if (stack.peek().others.isEmpty()) {
                stack.peek().stopped = false;
                stack.peek().controller.restart().resume();
                show(top());
            }
        } else if (window != null) {
            // The key goes as a down and an up event, which the window's back handling needs.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            // onBackPressed usually finishes the screen; the idle below lets settle pop it and
            // resume the one under it.
            top().onBackPressed();
        }
        idle(1);
        leaving = false;
        // An empty stack means the user has left the app, so null is returned.
        return stack.isEmpty() ? null : top();
    }

    /**
     * Lets the given time pass on the phone, a second at a time: the main thread and the app's
     * other loopers run what is due, the shown windows are drawn, the services that the app started
     * or bound are created and started, and the activities that it started or finished are followed.
     */
    public void idle(int seconds) {
        // Step 0 only settles, so idle(0) follows pending changes without moving the clock;
        // idle(2) then moves it 1 s twice, settling after each.
        for (int s = 0; s <= seconds; s++) {
            if (s > 0) {
                runMain(1000);
            }
            // Each settle follows at most one change, so up to 20 changes per second are followed
            // before the clock moves on.
            for (int step = 0; step < 20 && settle(); step++) {
                // again, until nothing new was started
            }
        }
    }

    /**
     * Runs the main thread's tasks due within the given time, one by one, then moves the clock to
     * its end. (Robolectric's idle runs until nothing is left, which an endless animation never
     * allows: each of its frames moves the clock on and asks for the next.)
     */
    private static void runMain(long millis) {
        // Tasks run one at a time in time order, so an animation that keeps asking for frames can
        // only run until the end time.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        // The cap of 100000 tasks ends a chain that keeps posting tasks due at once.
        for (int n = 0; n < 100000; n++) {
            long next = main.getNextScheduledTaskTime().toMillis();
            // A next time of 0 means nothing is queued; a task after the end waits for a later
            // call.
            if (next == 0 || next > end) {
                break;
            }
            // The clock moves to each task's due time before it runs, so the task reads the time
            // it was scheduled for.
            if (next > SystemClock.uptimeMillis()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
            }
            main.runOneTask();
        }
        // After the queue is exhausted the clock moves to the end, and runMain(0) then runs what
        // became due exactly at it.
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
            runMain(0);
        }
    }

    /**
     * A frame, as a phone's vsync brings it (here once a step of idle, so that long idles stay
     * quick): each shown window that changed since it was last drawn (the screens but those stopped
     * under another, their dialogs and popups) is laid out if its layout is pending, then drawn,
     * with the views' drawing time at the phone's uptime, so that layout and view animations move
     * on and end. (Robolectric draws no window: none is visible to it.)
     */
    private void frame() {
        // The decor views of stopped screens are gathered so their windows are never drawn while
        // they are hidden.
        List<View> stopped = new ArrayList<View>();
        for (Screen screen : stack) {
            if (screen.stopped) {
                stopped.add(screen.controller.get().getWindow().getDecorView());
            }
        }
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only shown windows that were invalidated and have a size are drawn; a zero size
            // would make createBitmap fail.
            if (window.isShown() && !stopped.contains(window) && window.isDirty() && window.getWidth() > 0
                    && window.getHeight() > 0) {
                if (window.isLayoutRequested()) {
                    // a phone lays a window out before it draws it: its pending traversal runs now
                    ReflectionHelpers.callInstanceMethod(window.getViewRootImpl(), "doTraversal");
                }
                // The drawing time is set to the uptime before drawing, so view animations advance
                // to the phone's time.
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime",
                        SystemClock.uptimeMillis());
                // onto a bitmap of its size; without real graphics onto none (Robolectric's canvas
                // fails to copy a bitmap drawn past the edge of the one it draws on)
                window.draw(ShadowView.useRealGraphics()
                        ? new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))
                        : new Canvas());
            }
        }
    }

    /** Whether the looper's thread waits with nothing due (so that idling it would do nothing). */
    private static boolean waiting(Looper looper) {
        try {
            // Threads with nothing due are skipped by settle, which keeps idling cheap.
            return shadowOf(looper).isIdle();
        } catch (NullPointerException e) {
            return true; // Robolectric lists a new thread's looper before its shadow is ready
        }
    }

    /**
     * Whether the thread loops. A thread that the host meets for the first time is given up to a
     * second of real time to come to its loop, as a phone's would (an IntentService's new thread).
     */
    private boolean looping(Thread thread) {
        // A thread met for the first time gets up to 100 checks 10 ms apart, about a second, to
        // reach Looper.loop; a known thread gets one check.
        boolean first = met.add(thread);
        for (int n = 0; n < (first ? 100 : 1) && thread.isAlive(); n++) {
            if (n > 0) {
                LockSupport.parkNanos(10000000L);
            }
            // The thread counts as looping only when Looper.loop is on its stack; idling a looper
            // whose thread never loops would hang.
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals("android.os.Looper") && frame.getMethodName().equals("loop")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs what is due and follows one change; false when nothing changed. */
    private boolean settle() {
        // The running-task list is updated first, so the app reads the stack as it now is before
        // any of its code runs.
        tasks();
        runMain(0);
        frame();
        // The other loopers run what is due too (those whose threads loop: a thread that holds a
        // looper without looping would never answer; one that waits with nothing due is passed).
        for (Looper looper : new ArrayList<Looper>(ShadowLooper.getAllLoopers())) {
            if (looper != Looper.getMainLooper() && !waiting(looper) && looping(looper.getThread())) {
                try {
                    shadowOf(looper).idle();
                } catch (RuntimeException e) {
                    // on a phone the process would go down with it; here it is told and goes on
                    System.out.println("uncaught on " + looper.getThread().getName() + ": " + e.getCause());
                }
            }
        }
        // Main runs again so replies the other loopers posted back to it are handled in the same
        // round.
        runMain(0);
        // The non-short-circuit or makes both alarms and services run in every round.
        boolean changed = fireAlarms() | runServices();
        List<IntentForResult> newer = new ArrayList<IntentForResult>();
        // All activities started since the last round are drained, and the reversal keeps them in
        // start order in started.
        for (IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            newer.add(0, s); // Robolectric hands the last started first
        }
        started.addAll(newer);
        // on the home screen, a screen that the app starts shows at once (another app's is not followed)
        if (stack.isEmpty() && (started.isEmpty() || !ours(started.peek().intent))) {
            return changed;
        }
        Activity top = top();
        IntentForResult next = started.poll();
        // Another app's screen covers the app's top screen; this is one change, so the round ends.
        if (next != null && !ours(next.intent)) {
            cover(next.intent);
            return true;
        }
        if (next != null) {
            if (top != null && !stack.peek().stopped) {
                stack.peek().controller.pause();
            }
            // push adds the new screen on top; it is lifted off so that a previous top which
            // finished while starting it can be closed from beneath it, then put back. For
            // example, A starts B and finishes: [B, A] becomes [B].
            push(next.intent, next.requestCode);
            Screen opened = stack.pop();
            if (top != null && top.isFinishing() && !stack.isEmpty() && stack.peek().controller.get() == top) {
                // a screen that opens the next one and finishes leaves the stack at once
                close(stack.pop());
            }
            stack.push(opened);
            return true;
        }
        // Nothing new started: a finishing top screen is removed, and the one below is shown,
        // given the result or stopped.
        if (top.isFinishing()) {
            Screen done = stack.pop();
            done.controller.pause();
            if (stack.isEmpty()) {
                close(done);
                // Outside a back press, the last screen of the launcher's task closing ends the
                // app by accident, which fails the test.
                if (!leaving && launched && done.task.equals(app.getPackageName())) { // the launcher's task
                    throw new AssertionError("the app closed: " + top.getClass().getName());
                }
                System.out.println("start: the user left the app");
                return true;
            }
            Screen below = stack.peek();
            // The result is handed over before the screen below resumes, as a phone delivers it.
            if (done.requestCode >= 0) {
                shadowOf(below.controller.get()).receiveResult(done.intent,
                        shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            // Other apps that covered the finished screen now cover the one below: removing from
            // the end and pushing keeps their newest-first order on top of any the screen below
            // already had.
            while (!done.others.isEmpty()) {
                below.others.push(done.others.removeLast());
            }
            if (!below.others.isEmpty()) {
                // another app's screen is in front: the one below shows when the user comes back (back)
                if (!below.stopped) {
                    below.controller.stop();
                    below.stopped = true;
                }
            } else {
                if (below.stopped) {
                    below.stopped = false;
                    below.controller.restart();
                }
                below.controller.resume();
                show(below.controller.get());
            }
            // The finished screen is stopped and destroyed only after the one below has resumed.
            close(done);
            return true;
        }
        return changed;
    }

    /** Fires the alarms whose time has come, as the phone's alarm manager does; true if any. */
    private boolean fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean any = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Wall-clock alarms compare with System.currentTimeMillis, which ProcessClock derives
            // from the uptime; the others compare with elapsed time.
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
                any = true;
            }
        }
        return any;
    }

    private void push(Intent intent, int requestCode) {
        // task() may move the task's screens to the top, so it runs before bringToFront searches
        // the stack.
        String task = task(resolved(intent));
        if (bringToFront(resolved(intent), task)) {
            return;
        }
        // Only the first screen decides launched, by comparing it with the package's launch
        // intent.
        if (stack.isEmpty()) {
            launched = resolved(intent).getComponent().equals(
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());
        }
        try {
            Class<? extends Activity> cls = Class.forName(resolved(intent).getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start and resume, so the new screen is resumed when pushed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, resolved(intent)).setup();
            System.out.println("start: " + cls.getName());
            Screen below = stack.peek();
            // The screen below stops unless the new one lets it show through or it is already
            // finishing, which close handles.
            if (below != null && !below.stopped && !below.controller.get().isFinishing()
                    && !seeThrough(controller.get())) {
                below.controller.stop();
                below.stopped = true;
            }
            stack.push(new Screen(controller, intent, requestCode, task));
            // Work the new screen posted during setup runs before its texts are printed.
            runMain(0);
            show(controller.get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Brings the app's screen that the intent names to the front, as the manifest's launch mode
     * (singleTask) or the intent's FLAG_ACTIVITY_CLEAR_TOP says: the screens above it finish, with
     * the other apps' screens over them (their results go to the screen below each), it has
     * onNewIntent and resumes, then they are stopped and destroyed. A standard screen started with
     * CLEAR_TOP finishes too, for a new one; with NEW_TASK and CLEAR_TASK all the screens of its
     * task (in front, see task) finish, for a new one. False when the intent takes a new screen.
     */
    private boolean bringToFront(Intent intent, String task) {
        // Iteration is top first and only the first hit is kept, so target is the topmost live
        // screen of that component.
        int mode = info(intent).launchMode;
        Screen target = null;
        for (Screen screen : stack) {
            if (target == null && !screen.controller.get().isFinishing()
                    && screen.controller.get().getComponentName().equals(intent.getComponent())) {
                target = screen;
            }
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        boolean anew = (intent.getFlags() & clearTask) == clearTask;
        // For NEW_TASK with CLEAR_TASK on the task in front, the last assignment leaves target at
        // the task's bottom screen, so every screen of the task is cleared.
        if (anew && !stack.isEmpty() && stack.peek().task.equals(task)) {
            for (Screen screen : stack) {
                target = screen.task.equals(task) ? screen : target; // the task's screens all finish, its first one too
            }
        } else if (target == null || mode != ActivityInfo.LAUNCH_SINGLE_TASK && !clearTop) {
            return false;
        }
        List<Screen> cleared = new ArrayList<Screen>();
        // A standard screen or a cleared task finishes its target too, and push then builds a new
        // one.
        boolean again = mode == ActivityInfo.LAUNCH_MULTIPLE || anew;
        // Screens are popped until the target itself was popped (again) or is on top (otherwise).
        while (!cleared.contains(target) && (again || stack.peek() != target)) {
            Screen screen = stack.pop();
            System.out.println("start: cleared " + screen.controller.get().getClass().getName());
            screen.controller.get().finish();
            // A cleared screen started for a result gives it to the screen now below it.
            if (screen.requestCode >= 0 && !stack.isEmpty()) {
                shadowOf(stack.peek().controller.get()).receiveResult(screen.intent,
                        shadowOf(screen.controller.get()).getResultCode(), shadowOf(screen.controller.get()).getResultIntent());
            }
            cleared.add(screen);
        }
        if (!again) {
            System.out.println("start: " + intent.getComponent().getClassName() + " to the front");
            // Other apps over the target are dropped, since it comes to the front over them.
            target.others.clear();
            if (target.stopped) {
                target.stopped = false;
                target.controller.restart();
            }
            target.controller.newIntent(intent).resume();
            show(target.controller.get());
        }
        // Cleared screens are destroyed only after the target has resumed, matching the order
        // settle keeps.
        for (Screen screen : cleared) {
            close(screen);
        }
        // False tells push to build a new screen; true means the target already handles the
        // intent.
        return !again;
    }

    /**
     * The task that the started screen joins: with NEW_TASK the one of its activity's task affinity
     * (the package's unless the manifest names another), whose screens come to the top of the stack
     * where they lie under another task's (whose top screen, behind them now, stops), or a new task
     * on top where it has none; else the task in front.
     */
    private String task(Intent intent) {
        // Without NEW_TASK the screen joins the task in front; the affinity is used only with
        // NEW_TASK or on an empty stack.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0 && !stack.isEmpty()) {
            return stack.peek().task;
        }
        String task = info(intent).taskAffinity;
        Screen top = stack.peek();
        List<Screen> its = new ArrayList<Screen>();
        // The task's screens are collected bottom first, so pushing them back keeps their order at
        // the top.
        for (Screen screen : stack) {
            if (screen.task.equals(task)) {
                its.add(0, screen);
            }
        }
        stack.removeAll(its);
        for (Screen screen : its) {
            stack.push(screen);
        }
        // When another task's screen was on top and lost its place, it stops, as a screen hidden
        // behind another task does; an empty stack leaves both null and skips this.
        if (top != stack.peek() && !top.stopped && !top.controller.get().isFinishing()) {
            top.controller.stop();
            top.stopped = true;
        }
        return task;
    }

    /** The manifest's entry of the intent's activity. */
    private ActivityInfo info(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("not in the manifest: " + intent.getComponent(), e);
        }
    }

    /** Whether an activity of the app takes the intent: its component's, or the one it resolves to. */
    private boolean ours(Intent intent) {
        // The resolved intent always names a component, so the package check works for implicit
        // intents too.
        return app.getPackageName().equals(resolved(intent).getComponent().getPackageName());
    }

    /**
     * The intent as the phone starts it: the intent itself when it names its activity, else a copy
     * (the app's own object is left as it is) naming the activity that the package manager resolves
     * it to, or, where none does, the system's page (package "android" stands in for it).
     */
    private Intent resolved(Intent intent) {
        // An intent that already names its activity is returned unchanged; the others are copied
        // before the class is set.
        if (intent.getComponent() != null) {
            return intent;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? new Intent(intent).setClassName("android", "com.android.internal.app.ResolverActivity")
                : new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Another app's screen (the system's page, uninstaller or any that no activity of the app
     * takes) covers the app's top screen, which stops until the user comes back (back).
     */
    private void cover(Intent intent) {
        System.out.println("start: another app, " + intent);
        // The covered screen is paused and stopped once; a second app over it adds only to others.
        if (!stack.peek().stopped) {
            stack.peek().controller.pause().stop();
            stack.peek().stopped = true;
        }
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        // The id counts the covers so far, so the first covering app's task gets id 1.
        task.id = recent.size() + 1; // a running task's (-1 once the user has left it)
        task.baseIntent = resolved(intent);
        stack.peek().others.push(task);
        // The recent list is kept newest first and given whole to the activity manager every time.
        recent.add(0, task);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(recent);
    }

    /**
     * The phone's task list as the app reads it (getRunningTasks): in front, the other app's screen
     * while it covers the app's (the activity that its intent resolves to), else the app's top screen;
     * none on the home screen.
     */
    private void tasks() {
        // The front component is the newest covering app's activity when there is one, else the
        // app's top screen, or null on the home screen.
        Screen top = stack.peek();
        ComponentName now = top == null ? null
                : top.others.isEmpty() ? top.controller.get().getComponentName() : top.others.peek().baseIntent.getComponent();
        // The task list is rewritten only when the front changes, so each change is one update.
        if (now != null ? !now.equals(front) : front != null) {
            front = now;
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = now;
            task.baseActivity = now;
            task.numActivities = 1;
            task.numRunning = 1;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(now == null ? Collections.<ActivityManager.RunningTaskInfo>emptyList() : Collections.singletonList(task));
        }
    }

    /** Whether the screen below still shows under this one (a dialog or a see-through theme). */
    private static boolean seeThrough(Activity activity) {
        // The theme attribute and the window's floating state decide together; either keeps the
        // screen below visible and running.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        return translucent || activity.getWindow().isFloating();
    }

    /**
     * A paused screen that has finished goes, once the one that follows it shows, and its windows
     * with it, as a phone's do: those over its window (popups) and those over its token (dialogs).
     */
    private static void close(Screen screen) {
        Activity activity = screen.controller.get();
        // The window token is read before destroy, since a decor view detached from its window has
        // none.
        IBinder window = activity.getWindow().getDecorView().getWindowToken();
        (screen.stopped ? screen.controller : screen.controller.stop()).destroy();
        // Popups sit on the decor view's token and dialogs on the window attributes' token, so
        // both sets of windows are closed.
        for (IBinder token : new IBinder[] {window, activity.getWindow().getAttributes().token}) {
            if (token != null) {
                WindowManagerGlobal.getInstance().closeAll(token, activity.getClass().getName(), "Activity");
            }
        }
    }

    /**
     * Creates and starts the services that the app asked for since the last call (a bound one is
     * started as well: Robolectric records binds among the starts), each in its process's role,
     * and destroys those that stopped. True when there were any.
     */
    private boolean runServices() {
        boolean any = false;
        // Entries are copied, as destroy removes from the map during the loop.
        for (Map.Entry<String, Service> e : new ArrayList<Map.Entry<String, Service>>(services.entrySet())) {
            if (shadowOf(e.getValue()).isStoppedBySelf()) {
                destroy(e.getKey());
                any = true;
            }
        }
        Intent intent;
        // Each stopService intent destroys its service, if it runs.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            destroy(component(intent).getClassName());
            any = true;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            final Intent start = intent;
            final ServiceInfo info = serviceInfo(component(intent));
            // A service in the app's own process runs in the main role (null); any other process
            // name becomes its role.
            String process = info.processName.equals(app.getPackageName()) ? null : info.processName;
            ProcessRole.callAs(process, () -> {
                // processes.add is true only the first time, so the application's onCreate runs
                // once per process whose name ends with the service suffix, before its first
                // service.
                if (process != null && processes.add(process) && process.endsWith(ProcessRole.serviceSuffix)) {
                    System.out.println("start: process " + process);
                    app.onCreate();
                }
                Service service = services.get(info.name);
                if (service == null) {
                    if (process != null) {
                        // A process that ended by killing itself takes calls again once a service
                        // is created in it.
                        ProcessRole.setEnded(process, false);
                    }
                    try {
                        service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), start).get();
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                    System.out.println("start: service " + info.name + " in " + info.processName);
                    // onCreate runs only for a new instance, while onStartCommand runs on every
                    // start with the shared increasing id.
                    service.onCreate();
                    services.put(info.name, service);
                }
                starts.put(info.name, start);
                service.onStartCommand(start, 0, ++startId);
                return null;
            });
            any = true;
        }
        return any;
    }

    private void destroy(String name) {
        Service service = services.remove(name);
        if (service != null) {
            ProcessRole.callAs(process(service), () -> {
                service.onDestroy();
                return null;
            });
        }
    }

    private String process(Service service) {
        // Looks up the service's manifest entry by its class, so onDestroy runs in the same role
        // the service was created in.
        String name = serviceInfo(new ComponentName(app, service.getClass())).processName;
        return name.equals(app.getPackageName()) ? null : name;
    }

    private ComponentName component(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        // An implicit intent is resolved through the package manager; a service nothing resolves
        // to fails the test.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            throw new AssertionError("no service for " + intent);
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private ServiceInfo serviceInfo(ComponentName name) {
        try {
            return app.getPackageManager().getServiceInfo(name, 0);
        } catch (Exception e) {
            throw new AssertionError("not in the manifest: " + name, e);
        }
    }

    /**
     * What a new user does on the first run's questions: accepts the licence (its box comes
     * checked) and leaves the network question unanswered with back, so nothing goes online.
     * Returns false when the screen asks nothing.
     */
    private boolean answerFirstRun(Activity activity) {
        String name = activity.getClass().getName();
        // The licence screen is answered by pressing its enter button, whose text is printed
        // first.
        if (name.equals("com.ixvatra.security.main.EULAActivity")) {
            View enter = activity.findViewById(R.id.eula_enter);
            System.out.println("start: user presses \"" + ((TextView) enter).getText() + "\"");
            enter.performClick();
            return true;
        }
        if (name.equals("com.ixvatra.security.main.FirstAccessNetDialogActivity")) {
            // The network question answers only once its dialog shows; until then false ends
            // start()'s loop.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("start: user presses back on the dialog");
                dialog.onBackPressed();
                return true;
            }
        }
        return false;
    }

    /** The visible texts of the resumed screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        collectTexts(top().getWindow().getDecorView(), texts);
        return texts;
    }

    /** Prints the visible texts of the resumed screen and of the window that covers it. */
    private void show(Activity activity) {
        // A null activity means the home screen, with nothing of the app to print.
        if (activity == null) {
            return; // the tap closed the app's last screen: the home screen shows
        }
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts);
        View dialog = covering();
        if (dialog != null) {
            texts = new ArrayList<String>();
            collectTexts(dialog, texts);
            System.out.println("  dialog: " + texts);
        }
    }

    /**
     * Hidden subtrees are skipped, and only non-empty texts are kept, in depth-first order.
     */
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

    /** A message is handled in the role of the thread that posted it. */
    @Implements(Handler.class)
    public static class ProcessHandler {
        /**
         * Weak keys let handled and recycled messages drop out; the map is synchronized because
         * any thread may enqueue.
         */
        private static final Map<Message, String> senders = Collections.synchronizedMap(new WeakHashMap<Message, String>());

        @org.robolectric.annotation.RealObject
        private Handler real;

        @Implementation
        protected boolean enqueueMessage(MessageQueue queue, Message msg, long uptimeMillis) {
            // A null role means the main process, so a leftover entry from an earlier use of the
            // same message is removed.
            String process = ProcessRole.threadProcess();
            if (process != null) {
                senders.put(msg, process);
            } else {
                senders.remove(msg);
            }
            // The reflector's direct call runs Handler's own code, not this shadow, so the message
            // is really queued.
            return reflector(HandlerReflector.class, real).enqueueMessage(queue, msg, uptimeMillis);
        }

        @Implementation
        public void dispatchMessage(Message msg) {
            // The removed role, or null when none was recorded, is what the handler runs under.
            ProcessRole.callAs(senders.remove(msg), () -> {
                reflector(HandlerReflector.class, real).dispatchMessage(msg);
                return null;
            });
        }
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        boolean enqueueMessage(MessageQueue queue, Message msg, long uptimeMillis);

        @Direct
        void dispatchMessage(Message msg);
    }

    /**
     * The phone's clock. Its uptime and elapsed time are Robolectric's, which start at 100 ms (a
     * phone just booted). Its wall clock, System.currentTimeMillis in the app's code (Robolectric
     * hands that to ShadowSystem, which reads SystemClock.uptimeMillis, for the packages that
     * robolectric.properties instruments), is the uptime plus the phone's date: the host's date at
     * the first reading, so that idle moves it with the uptime. A thread other than the main one
     * sleeps for real, as on a phone, and leaves the clock alone: Robolectric's sleep only moves
     * the clock on, so a thread that polls with it would spin and run the clock away from under
     * everything else.
     */
    @Implements(SystemClock.class)
    public static class ProcessClock extends ShadowPausedSystemClock {
        private static final StackWalker STACK = StackWalker.getInstance();
        /** The wall clock less the uptime; set again when Robolectric sets the uptime back for a test. */
        private static long date;
        /**
         * The highest possible start value makes the first reading set the date.
         */
        private static long lastUptime = Long.MAX_VALUE;

        @Implementation
        protected static long uptimeMillis() {
            // A call made from ShadowSystem.currentTimeMillis shows within the four innermost
            // frames; such calls get the wall time, all others the uptime.
            boolean wallClock = STACK.walk(frames -> frames.limit(4).anyMatch(frame ->
                    frame.getClassName().equals(ShadowSystem.class.getName())
                            && frame.getMethodName().equals("currentTimeMillis")));
            return wallClock ? wallClock() : ShadowPausedSystemClock.uptimeMillis();
        }

        private static synchronized long wallClock() {
            long uptime = ShadowPausedSystemClock.uptimeMillis();
            // An uptime below the last one means a test reset the clock, so the date is taken
            // again. Example: first reading at 100 ms sets date to the host's time less 100; after
            // idle(1) at 1100 ms the wall clock has moved 1 s.
            if (uptime < lastUptime) {
                date = Instant.now().toEpochMilli() - uptime;
            }
            lastUptime = uptime;
            return date + uptime;
        }

        @Implementation
        protected static void sleep(long millis) {
            // On the main thread, sleep moves the phone's clock as Robolectric's does.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                // Other threads sleep in real time and leave the clock alone; an interrupt is kept
                // on the thread.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A receiver hears broadcasts in the role of the thread that made it. */
    @Implements(BroadcastReceiver.class)
    public static class ProcessReceiver extends ShadowBroadcastReceiver {
        /**
         * The role is taken when the receiver is constructed, on the thread that makes it.
         */
        private final String process = ProcessRole.threadProcess();

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            // Every delivery runs under that role, whichever thread delivers it.
            ProcessRole.callAs(process, () -> {
                ProcessReceiver.super.onReceive(context, intent, abort);
                return null;
            });
        }
    }

    /**
     * A process that kills itself (Process.killProcess on its own pid, from a thread that works
     * for it) ends: its threads live on in this JVM, but their calls to the service process fail
     * as from a process that is gone (ProcessRole.isEnded), until a service is started in it again.
     */
    @Implements(android.os.Process.class)
    public static class ProcessKill extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            String process = ProcessRole.threadProcess();
            // Only a process with a role that kills its own pid ends; a kill from the main role
            // only reaches the base shadow.
            if (process != null && pid == android.os.Process.myPid()) {
                System.out.println("start: process " + process + " ends");
                ProcessRole.setEnded(process, true);
            }
            ShadowProcess.killProcess(pid);
        }
    }
}
