/*
 * Opens the file stream behind a model: only AppCache models marked as loaded from a file get a
 * stream, at the path derived from their name, and every other case returns null.
 */
package com.alterel.net.db;

import com.alterel.net.db.IDBModel.InputType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelStreams {

    public static InputStream openInputStream(IDBModel model)
            throws FileNotFoundException {
        InputStream is = null;
        boolean ok = true;
        IDBModel.ModelType type = model.getModelType();
        String path = "";
        switch (type) {
            default:
                ok = false;
                break;
            case Model_AppCache:
            {
                path = "";
                InputType it = model.getInputType();
                if (it == InputType.Input_From_File) {
                    AppCacheModel cm = (AppCacheModel)model;
                    // The path comes from the name, not from the serialized path field; an empty
                    // name yields a null path, which openInput turns into a null stream.
                    path = CacheFiles.getInstance().getAppInfoCachePath(cm.getName());
                }else{
                    ok = false;
                }
                // A missing file also gives null, which ModelStore.load reports as false.
                if (ok) {
                    is = CacheFiles.getInstance().openInput(path);
                }
            }
            break;
        }
        return is;
    }

    public static OutputStream openOutputStream(IDBModel model)
            throws IOException {
        OutputStream os = null;
        boolean ok = true;
        IDBModel.ModelType type = model.getModelType();
        String path = "";
        switch (type) {
            default:
                ok = false;
                break;
            case Model_AppCache:
            {
                path = "";
                InputType it = model.getInputType();
                if (it == InputType.Input_From_File) {
                    AppCacheModel cm = (AppCacheModel)model;
                    path = CacheFiles.getInstance().getAppInfoCachePath(cm.getName());
                }else{
                    ok = false;
                }
                if (ok) {
                    // Overwrites rather than appends, so each save replaces the whole record; a
                    // null path gives a null stream, and save then returns false.
                    os = CacheFiles.openOutput(path, false);
                }
            }
            break;
        }
        return os;
    }
}
