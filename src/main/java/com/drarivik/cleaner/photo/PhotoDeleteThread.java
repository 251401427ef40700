/*
 * Deletes the host's selected files from disk on a background thread, skipping placeholder cells,
 * and removes their media store rows with one OR-joined query. It then posts message 9 so the
 * handler rebuilds the displayed list.
 */
package com.drarivik.cleaner.photo;

import android.util.Log;

import com.alterel.photomanager.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/** Deletes the selected photos and their media store rows. */
class PhotoDeleteThread extends Thread {

    final PhotoJunkScanner host;

    PhotoDeleteThread(PhotoJunkScanner host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        super.run();
        try
        {
            StringBuffer where = new StringBuffer();
            ArrayList args = new ArrayList();
            MediaFile file = null;
            File find = null;
            Iterator it = host.selectedItems.iterator();
            while (it.hasNext()) {
                file = (MediaFile) it.next();
                // Placeholder cells have visible set to true and stand for no file, so only real
                // files are deleted and matched.
                if (!file.visible) {
                    find = new File(file.getFilePath());
                    if(find != null && find.exists()){
                        find.delete();
                    }
                    // Each file adds one "_data = ?" joined with " or ". For two files the
                    // selection is "_data = ? or _data = ?", and args holds both paths in the same
                    // order.
                    if (where.length() != 0) {
                        where.append(" or ");
                    }
                    where.append("_data = ?");
                    args.add(file.getFilePath());
                }
            }
            String[] array = new String[args.size()];
            args.toArray(array);
            // With no real files the selection is empty, and deleteMediaRows returns without
            // touching the media store.
            host.deleteMediaRows(where.toString(), array);
        }
        catch (Throwable e)
        {
            Log.d("photo", "doClean() throwable e = " + e.getMessage());
        }
        // Sent after the catch, so the handler gets the completion message even when a deletion
        // throws.
        host.handler.sendEmptyMessage(9);
    }

}
