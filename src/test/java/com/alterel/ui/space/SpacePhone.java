/*
 * Builds a fake phone for Robolectric tests of the space manager. setUp mounts shadowed external
 * storage that reports 60% used, and registers an in-memory SQLite table as the "media" content
 * provider. file and photo write real files under that storage and insert matching rows straight
 * into the shared static db, so setUp must run first in each test or the inserts hit a null
 * database. install registers apps with the shadow package manager, and openSpaceManager drives
 * the app from its main screen until the scan shows its result.
 */
package com.alterel.ui.space;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.drarivik.cleaner.photo.SimilarPhotoScanTest;

import java.io.File;
import java.io.RandomAccessFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The phone the space manager scans: its storage, its media store, the files on it and its apps. */
public final class SpacePhone {

    /** The phone's media store: one table of the files on the storage, queried as the caller asks. */
    public static class MediaStore extends ContentProvider {
        /**
         * Shared by the provider and the static helpers; it is null until setUp runs, and each
         * setUp replaces it with a new empty database.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // The table is made by setUp, not here; returning true only marks the provider as
            // started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every query under the "media" authority reads the one files
            // table, with projection, selection, args and order passed through unchanged.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Like query, any uri deletes from the files table and returns the number of rows
            // removed.
            return db.delete("files", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts through the resolver store nothing; rows reach the table only through
            // file(), which writes to db directly.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SpacePhone() {
    }

    /** Storage mounted and 60% full, and an empty media store. */
    public static void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        int blocks = 1000000;
        // Registers 1,000,000 blocks with 400,000 free and available (1,000,000 * 4 / 10, well
        // within an int), so 600,000 blocks, 60%, count as used.
        ShadowStatFs.registerStats(root, blocks, blocks * 4 / 10, blocks * 4 / 10);
        // A null path gives an in-memory database, so nothing is kept on disk between tests.
        MediaStore.db = SQLiteDatabase.create(null);
        MediaStore.db.execSQL("create table files (_id integer primary key, _data text, _size integer,"
                + " date_modified integer, mime_type text, media_type integer, format integer, parent integer)");
        Robolectric.setupContentProvider(MediaStore.class, "media");
    }

    /** A file of size bytes under the storage's folder dir, known to the media store as mediaType (0 none, 1 image, 3 video). */
    public static File file(String dir, String name, long size, String mime, int mediaType, long modified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // Sets the length without writing data, so the size on disk matches the size recorded in
        // the row.
        out.setLength(size);
        out.close();
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_size", size);
        row.put("date_modified", modified);
        row.put("mime_type", mime);
        row.put("media_type", mediaType);
        row.put("format", 0);
        // The row stays whatever happens to the file later, so a caller can delete the file and
        // leave the media store listing a missing path; SQLite assigns _id, and parent stays null.
        MediaStore.db.insert("files", null, row);
        return file;
    }

    /** A camera photo of size bytes, a picture whose left half is the colour left (see SimilarPhotoScanTest.picture). */
    public static File photo(String name, long size, int left, long modified) throws Exception {
        return SimilarPhotoScanTest.picture(file("DCIM/Camera", name, size, "image/jpeg", 1, modified), left, size);
    }

    /** An app installed long ago. */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.nonLocalizedLabel = label;
        // Both times are 1000 ms after the epoch, which is what makes the app old.
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 1000L;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * From the app's start (the main screen), the user taps the storage button; the host runs the
     * package scan that the space manager asks its service for; while it scans, its header's number
     * reads whole. Returns the host once the space manager, its resumed screen, has ended its scan.
     */
    public static AppHost openSpaceManager() throws Exception {
        AppHost host = AppHost.start();
        host.top().findViewById(R.id.to_storage).performClick();
        host.idle(0);
        AppHost.assertReadable(host.top().getWindow().getDecorView(), host.top().findViewById(R.id.flipper_number));
        host.idle(1);
        View result = host.top().findViewById(R.id.result_header);
        // Polls at most 60 times with 100 ms real sleeps, about six seconds in all; the method
        // returns even if the header never shows, leaving the caller's assertions to fail.
        for (int i = 0; i < 60 && !result.isShown(); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        // One more idle after the header shows, so work posted alongside it runs before the caller
        // reads the screen.
        host.idle(1);
        return host;
    }
}
