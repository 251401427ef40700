/*
 * Passes the junk engine's photo scan results and progress to a ScanCallback. When results arrive,
 * only the files in the "camera" group are kept. Unless the mode is 2, they go through
 * PhotoJunkScanner.findSimilar with the mode as its flag, and the picked list is attached to the
 * model. Status text and found sizes are forwarded as they come, and mode 3 stops the engine after
 * enough size reports.
 */
package com.drarivik.cleaner.photo;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.junk.engine.ResultProvider;
import com.alterel.photomanager.MediaFileList;

import java.util.List;

class PhotoScanCallback extends BaseScanListener {

    final PhotoJunkScanner host;
    final ScanCallback callback;
    final int mode;
    final JunkEngineImpl engine;
    int callCount = 0;

    PhotoScanCallback(PhotoJunkScanner host, ScanCallback callback, int mode, JunkEngineImpl engine) {
        super();
        this.host = host;
        this.callback = callback;
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        List pickList = null;
        List items = provider.getItems();
        // Without items, pickList stays null, and findSimilar then returns null.
        if (items != null && !items.isEmpty()) {
            MediaFileList picList = new MediaFileList(items);
            pickList = (List) picList.getGroups().get("camera");
        }
        SimilarPicResultModel model = new SimilarPicResultModel();
        // In mode 2 an empty model carries only the photo list. In other modes a null or empty
        // list yields a null model, and the callback receives null.
        if (mode != 2) {
            model = host.findSimilar(pickList, mode);
        }
        if (null != model) {
            model.photoList = pickList;
        }
        if (callback != null)
            callback.onResultReady(model);
    }

    @Override
    public void onStatus(String content) {
        super.onStatus(content);
        if (null != callback) {
            callback.onFileFound(content);
        }
    }

    @Override
    public void onSizeFound(long size, boolean isPercentage) {
        super.onSizeFound(size, isPercentage);
        // In mode 3 the engine is stopped after 500 found files.
        if (mode == 3) {
            callCount++;
            // callCount keeps rising after 500, so stopEngine is called again on every later
            // report.
            if (callCount >= 500) {
                engine.stopEngine();
            }
        }
        if (null != callback) {
            callback.onSizeChanged(size);
        }
    }

}
