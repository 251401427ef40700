/*
 * Static helpers build explicit intents that carry an action and extras, and startService queues
 * them; IntentService then hands them in order to onHandleIntent on its worker thread, which
 * dispatches by action. Results reach the screens only through post, which stamps each event with
 * the ui destination, the LocalService source and a label before giving it to ClientCore. The two
 * cancel flags are static and shared between the caller's thread and the worker, so startUninstall
 * clears them before queuing. Uninstall and move open system screens rather than acting directly,
 * and feedback is a multipart HTTP POST whose reply is forwarded as an event.
 */
package com.alterel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;

import com.alterel.dao.InstallMoveInfo;
import com.alterel.functionactivity.a.PackageListEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.functionactivity.a.RemovePackageEvent;
import com.alterel.functionactivity.a.ScanOnePackageEvent;
import com.alterel.functionactivity.a.StartScanEvent;
import com.alterel.functionactivity.a.TimedPackageEvent;
import com.alterel.functionactivity.a.UninstallDoneEvent;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.model.AppPackageInfo;
import com.drarivik.cleaner.bean.UninstallAppData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import client.core.ClientCore;
import client.core.model.BaseEvent;

/**
 * The app's own worker service: uninstalls, moves and restores apps, scans the installed apps,
 * deletes files and sends feedback, one request at a time, and tells the screens what happened
 * through events whose source is "LocalService".
 */
public class LocalService extends IntentService {
    /** Where the model's events go: the screens, which listen on the "ui" channel. */
    public static final client.core.model.ClientInfo clientInfo = new client.core.model.ClientInfo("ui");
    /** Who the events come from, as the screens check it. */
    public static final client.core.model.ClientInfo localSender = new client.core.model.ClientInfo("LocalService");

    /** Set by the uninstall dialog's cancel: the uninstall in progress stops after its current app. */
    public static volatile boolean cancelRequested = false;
    /** Set when the uninstall dialog is dismissed. */
    public static volatile boolean uninstallCanceled = false;

    /**
     * Address of the feedback server that sendFeedback posts to; none is built in, so feedback
     * fails until one is set.
     */
    public static volatile String feedbackUrl = null;

    /**
     * These strings are matched in onHandleIntent; START and SCAN take the same path, as do MOVE
     * and RESTORE, which differ only by the label they carry.
     */
    static final String ACTION_START = "com.alterel.service.local.START";
    static final String ACTION_UNINSTALL = "com.alterel.service.local.UNINSTALL";
    static final String ACTION_MOVE = "com.alterel.service.local.MOVE";
    static final String ACTION_RESTORE = "com.alterel.service.local.RESTORE";
    static final String ACTION_SCAN = "com.alterel.service.local.SCAN";
    static final String ACTION_SEND_PACKAGES = "com.alterel.service.local.SEND_PACKAGES";
    static final String ACTION_DELETE_FILES = "com.alterel.service.local.DELETE_FILES";
    static final String ACTION_FEEDBACK = "com.alterel.service.local.FEEDBACK";
    static final String ACTION_PACKAGE_ADDED = "com.alterel.service.local.PACKAGE_ADDED";
    static final String ACTION_PACKAGE_REMOVED = "com.alterel.service.local.PACKAGE_REMOVED";

    /**
     * Keys shared by the builders and onHandleIntent; EXTRA_ITEMS holds Strings for most actions
     * but Parcelables for UNINSTALL, so the reader must use the getter that matches the action.
     */
    static final String EXTRA_ITEMS = "items";
    static final String EXTRA_LABEL = "label";
    static final String EXTRA_PACKAGE = "package";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_CONTACT = "contact";
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_KIND = "kind";

    /**
     * IntentService takes the worker thread's name here; the system creates the service through
     * this no-argument constructor.
     */
    public LocalService() {
        super("LocalService");
    }

    /**
     * Queues a full scan without a label extra, so onHandleIntent reads a null label and the
     * scan's events carry it.
     */
    public static void start(Context context) {
        context.startService(request(context, ACTION_START));
    }

    /**
     * The cast expects every element to be Parcelable, and uninstall later casts each to
     * UninstallAppData. Clearing both flags before startService keeps a cancel left from an
     * earlier request from stopping this one at its first app.
     */
    public static void startUninstall(Context context, List apps, String from) {
        Intent intent = request(context, ACTION_UNINSTALL);
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, new ArrayList<Parcelable>((Collection<? extends Parcelable>) apps));
        intent.putExtra(EXTRA_LABEL, from);
        cancelRequested = false;
        uninstallCanceled = false;
        context.startService(intent);
    }

    public static void movePackages(Context context, List packageNames) {
        context.startService(packages(context, ACTION_MOVE, packageNames, "move"));
    }

    public static void restorePackages(Context context, List packageNames) {
        context.startService(packages(context, ACTION_RESTORE, packageNames, "restore"));
    }

    /**
     * Accepts a mixed list: AppPackageInfo items contribute their packageName and every other
     * element must be a String. The filter becomes the label, which scan also stores as the list's
     * filter.
     */
    public static void sendPackages(Context context, List packageNames, String filter) {
        // The move screen resends its pending list (AppPackageInfo) on every resume; null means
        // nothing is pending.
        if (packageNames == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (Object item : packageNames) {
            names.add(item instanceof AppPackageInfo ? ((AppPackageInfo) item).packageName : (String) item);
        }
        context.startService(packages(context, ACTION_SEND_PACKAGES, names, filter));
    }

    public static void scanPackages(Context context, String label) {
        context.startService(request(context, ACTION_SCAN).putExtra(EXTRA_LABEL, label));
    }

    /**
     * Deletion runs on the worker, and the result of each delete is ignored, so no event reports a
     * file that could not be removed.
     */
    public static void startDeleteFiles(Context context, List paths) {
        context.startService(packages(context, ACTION_DELETE_FILES, paths, "delete"));
    }

    /**
     * The three feedback senders differ only in the kind, posted as the form's type field; tag
     * becomes the label and is also sent as the tag field.
     */
    public static void sendFeedback(Context context, String text, String contact, String[] images, String tag) {
        feedback(context, "feedback", text, contact, images, tag);
    }

    public static void sendCpuFeedback(Context context, String text, String contact, String[] images, String tag) {
        feedback(context, "cpu", text, contact, images, tag);
    }

    public static void sendGameBoxFeedback(Context context, String text, String contact, String[] images, String tag) {
        feedback(context, "gamebox", text, contact, images, tag);
    }

    /** An app was removed (from the package monitor, AppInstallMonitor): the screens drop it. */
    public static void handlePackageEvent(Context context, String packageName) {
        onAppRemoved(context, packageName);
    }

    /** A new app was installed: the screens add it, and it is offered to be moved when it can be. */
    public static void onAppInstalled(Context context, String packageName) {
        // Two separate requests are queued: a refresh of just this package labelled update, then
        // the move offer, which the worker handles in that order.
        sendPackages(context, singleton(packageName), "update");
        context.startService(request(context, ACTION_PACKAGE_ADDED).putExtra(EXTRA_PACKAGE, packageName));
    }

    /**
     * A replaced app only has its row refreshed; unlike onAppInstalled, no move offer is queued.
     */
    public static void onAppReplaced(Context context, String packageName) {
        sendPackages(context, singleton(packageName), "update");
    }

    public static void onAppRemoved(Context context, String packageName) {
        context.startService(request(context, ACTION_PACKAGE_REMOVED).putExtra(EXTRA_PACKAGE, packageName));
    }

    private static ArrayList<String> singleton(String packageName) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(packageName);
        return list;
    }

    /**
     * An explicit intent naming this class, so only LocalService receives it.
     */
    private static Intent request(Context context, String action) {
        return new Intent(context, LocalService.class).setAction(action);
    }

    /**
     * Copies the items into a new ArrayList, the type putStringArrayListExtra takes, and stores
     * the label beside them.
     */
    private static Intent packages(Context context, String action, List items, String label) {
        return request(context, action).putStringArrayListExtra(EXTRA_ITEMS, new ArrayList<String>(items))
                .putExtra(EXTRA_LABEL, label);
    }

    private static void feedback(Context context, String kind, String text, String contact, String[] images, String tag) {
        context.startService(request(context, ACTION_FEEDBACK).putExtra(EXTRA_KIND, kind).putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_CONTACT, contact).putExtra(EXTRA_IMAGES, images).putExtra(EXTRA_LABEL, tag));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        // Read once for every action; ACTION_START and the package events set no label, so it
        // stays null for them.
        String label = intent.getStringExtra(EXTRA_LABEL);
        if (ACTION_UNINSTALL.equals(action)) {
            uninstall(intent.<Parcelable>getParcelableArrayListExtra(EXTRA_ITEMS), label);
        } else if (ACTION_MOVE.equals(action) || ACTION_RESTORE.equals(action)) {
            move(intent.getStringArrayListExtra(EXTRA_ITEMS), label);
        } else if (ACTION_SCAN.equals(action) || ACTION_START.equals(action)) {
            // A null filter list means every non-system app is reported.
            scan(null, label);
        } else if (ACTION_SEND_PACKAGES.equals(action)) {
            scan(intent.getStringArrayListExtra(EXTRA_ITEMS), label);
        } else if (ACTION_DELETE_FILES.equals(action)) {
            for (String path : intent.getStringArrayListExtra(EXTRA_ITEMS)) {
                new File(path).delete();
            }
        } else if (ACTION_FEEDBACK.equals(action)) {
            // Taken before the blocking upload and passed with the reply in the TimedPackageEvent.
            long start = System.currentTimeMillis();
            String reply = upload(intent.getStringExtra(EXTRA_KIND), intent.getStringExtra(EXTRA_TEXT),
                    intent.getStringExtra(EXTRA_CONTACT), intent.getStringArrayExtra(EXTRA_IMAGES), label);
            // The server's JSON reply rides in the package name; an empty one tells the feedback
            // screen that sending failed.
            post(new TimedPackageEvent(reply == null ? "" : reply, start), label);
        } else if (ACTION_PACKAGE_ADDED.equals(action)) {
            offerMove(intent.getStringExtra(EXTRA_PACKAGE));
        } else if (ACTION_PACKAGE_REMOVED.equals(action)) {
            String pkg = intent.getStringExtra(EXTRA_PACKAGE);
            // RemovePackageEvent is posted first, and both events carry the remove label.
            post(new RemovePackageEvent(pkg), "remove");
            // The uninstall screens drop the app from their lists on this event.
            post(new UninstallInfoEvent(pkg, AppDataManager.getInstance().getUninstallAppName(pkg, pkg)), "remove");
        }
    }

    /**
     * Every event this class sends goes through here, so each carries the ui destination and the
     * LocalService source that the screens check.
     */
    static void post(BaseEvent event, String label) {
        event.setClientInfo(clientInfo);
        event.setSource(localSender);
        event.setLabel(label);
        ClientCore.getInstance().postEvent(event);
    }

    /**
     * Without root an app can only be removed by the system's own uninstall screen, so each app
     * gets one in turn; the done event lists the apps asked for.
     */
    private void uninstall(ArrayList<Parcelable> apps, String from) {
        // An entry means the system dialog was opened, not that the app was removed; the user may
        // still decline it there.
        ArrayList<String> done = new ArrayList<String>();
        if (apps != null) {
            for (Parcelable app : apps) {
                // Checked before each app, so apps whose dialogs were already opened stay in the
                // list and a cancel stops only the later ones; the flags are volatile so a value
                // written on the UI thread is seen by this worker.
                if (cancelRequested || uninstallCanceled) {
                    break;
                }
                String packageName = ((UninstallAppData) app).getPackageName();
                Intent delete = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                // NEW_TASK is required because a Service has no activity task to start into.
                startActivity(delete.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                done.add(packageName);
            }
        }
        // Posted even when apps is null or the loop stopped early, so each uninstall request ends
        // with exactly one done event.
        post(new UninstallDoneEvent(done), from);
    }

    /**
     * Apps are moved between the phone and the SD card on the system's app page, which is opened
     * for each of them; the screen then gets the app's sizes.
     */
    private void move(List<String> packageNames, String label) {
        // A null list opens nothing and posts no event.
        if (packageNames == null) {
            return;
        }
        for (String packageName : packageNames) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
            startActivity(details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Only the APK file size is filled in, and an unknown package gives 0; for example a 5
            // MB base.apk yields codeSize 5242880.
            PackageStats stats = new PackageStats(packageName);
            String apk = sourceDir(packageName);
            stats.codeSize = apk == null ? 0 : new File(apk).length();
            PackageStatsEvent event = new PackageStatsEvent(stats);
            // Marked moved and ready as soon as the page is opened, before the user has done
            // anything there.
            event.setMoved();
            event.setReady(true);
            post(event, label);
        }
    }

    /**
     * Path of the installed APK, or null when the package is no longer installed.
     */
    private String sourceDir(String packageName) {
        try {
            return getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Lists the installed apps that are not part of the system (or only the given ones, without a
     * new start: the screens refresh those in their list), one progress event each, then the whole
     * list.
     */
    private void scan(List<String> only, String label) {
        // getInstalledPackages(0) lists every package, so the start count includes system apps and
        // this app, which the loop skips; with 200 installed and 150 system apps, the start event
        // says 200 but only 49 apps are reported.
        PackageManager pm = getPackageManager();
        List<PackageInfo> installed = pm.getInstalledPackages(0);
        if (only == null) {
            post(new StartScanEvent(installed.size(), true), label);
        }
        PackageListEvent list = new PackageListEvent();
        // The label doubles as the list's filter.
        list.setFilter(label);
        for (PackageInfo info : installed) {
            ApplicationInfo app = info.applicationInfo;
            // Skips entries without ApplicationInfo, anything flagged FLAG_SYSTEM (updated system
            // apps keep that flag too), this app itself and, on a refresh, names that were not
            // asked for; only.contains is a linear search, so a refresh costs installed times
            // requested comparisons.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || getPackageName().equals(info.packageName)
                    || (only != null && !only.contains(info.packageName))) {
                continue;
            }
            // The progress event goes out before the row is built, and its second argument is
            // always 0 here.
            post(new ScanOnePackageEvent(info.packageName, 0), label);
            AppPackageInfo item = new AppPackageInfo();
            item.packageName = info.packageName;
            item.appName = String.valueOf(app.loadLabel(pm));
            // A missing versionName becomes an empty string, so the item never holds null there.
            item.versionName = info.versionName == null ? "" : info.versionName;
            item.versionCode = info.versionCode;
            item.setInstallTime(this, info.firstInstallTime);
            // The move screen tells the apps on the SD card by these flags.
            item.appFlags = app.flags;
            // Only the APK file size, without data or cache; a null sourceDir leaves codeSize at
            // its default.
            if (app.sourceDir != null) {
                item.codeSize = new File(app.sourceDir).length();
            }
            list.addItem(item);
        }
        // The whole list is posted once after all progress events, even when it is empty.
        post(list, label);
    }

    /** A newly installed app that is on the phone's storage is offered to be moved. */
    private void offerMove(String packageName) {
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
            // Either bit ends the offer: system apps and apps already on external storage are
            // skipped, so only a third-party app on internal storage reaches the prompt.
            if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_EXTERNAL_STORAGE)) != 0) {
                return;
            }
            InstallMoveInfo info = new InstallMoveInfo();
            // The package name is stored in the source path field.
            info.setSrcPath(packageName);
            // The prompt names the app by this field.
            info.setDstPath(String.valueOf(app.loadLabel(getPackageManager())));
            PackageStats stats = new PackageStats(packageName);
            stats.codeSize = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
            // Calls the observer directly with success set instead of waiting for a system size
            // query, so the prompt gets only the APK size.
            new PackageStatsObserver(this, info).onGetStatsCompleted(stats, true);
        } catch (PackageManager.NameNotFoundException e) {
            // Removed again before we got to it.
        }
    }

    /** Posts the feedback and the images as a multipart form; the server's reply, or null when it failed. */
    private String upload(String kind, String text, String contact, String[] images, String tag) {
        // Copied into a local once, so a concurrent change to the volatile field cannot split the
        // check from the connection.
        String url = feedbackUrl;
        if (url == null || url.length() == 0) {
            return null;
        }
        // The boundary includes the current milliseconds; nothing checks that the field text or
        // the images avoid it.
        String boundary = "----feedback" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Thirty seconds to connect and thirty per read; because the worker is single, every
            // later request waits behind a slow upload.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // writeBytes keeps only the low byte of each char, so the multipart headers go out as
            // single bytes, while field values are encoded as UTF-8 in field.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            field(out, boundary, "type", kind);
            field(out, boundary, "content", text);
            field(out, boundary, "contact", contact);
            field(out, boundary, "tag", tag);
            // String.valueOf turns a null versionName into the text null.
            field(out, boundary, "version", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
            if (images != null) {
                for (String path : images) {
                    // The screen sends one entry per image slot, null where no image was picked.
                    File file = path == null ? null : new File(path);
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    copy(new FileInputStream(file), out);
                    out.writeBytes("\r\n");
                }
            }
            // The closing boundary ends with two dashes, and closing the stream sends the body
            // before the response code is read.
            out.writeBytes("--" + boundary + "--\r\n");
            out.close();
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            java.io.ByteArrayOutputStream reply = new java.io.ByteArrayOutputStream();
            copy(connection.getInputStream(), reply);
            // Decoded as UTF-8 whatever charset the response declares.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            // Every I/O or lookup failure ends here as null, which onHandleIntent turns into an
            // event with an empty reply.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes one text part: boundary line, headers, a blank line, the value as UTF-8 bytes, then
     * CRLF; a null value becomes an empty part rather than being left out.
     */
    private static void field(DataOutputStream out, String boundary, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    /**
     * Copies until read gives no more bytes and always closes the input, even on failure; the
     * output stays open for the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
