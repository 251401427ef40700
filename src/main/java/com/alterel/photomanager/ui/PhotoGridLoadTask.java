/*
 * Loads media for the grid in the background. A MediaScanner for the first execute argument scans,
 * its callback pushes each batch through publishBatch, and onProgressUpdate hands each batch to
 * the activity on the UI thread. loaded is false from onPreExecute until onPostExecute finishes;
 * the scroll listener reads this flag.
 */
package com.alterel.photomanager.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.MediaScanner;

import java.util.ArrayList;

class PhotoGridLoadTask extends AsyncTask<String, ArrayList<MediaFile>, Object> {

  final PhotoGridActivity activity;
  private Activity hostActivity;

  protected Object doInBackground(String... params) {
    return loadMedia(params);
  }

  protected void onProgressUpdate(ArrayList<MediaFile>[] v) {
    updateGrid(v);
  }

  public PhotoGridLoadTask(PhotoGridActivity activity, Activity host) {
    super();
    this.activity = activity;
    // With no host, hostActivity stays null, so updateGrid and onPostExecute skip all their
    // activity updates.
    if (host != null) {
      this.hostActivity = host;
    }

  }

  // Lets the scan callback publish progress, which AsyncTask only allows from subclasses
  void publishBatch(ArrayList<MediaFile>[] batches) {
    publishProgress(batches);
  }

  protected void updateGrid(ArrayList<MediaFile>[] result) {
    // Only the first element is used; the scan callback always publishes a single list.
    ArrayList<MediaFile> mediaFiles = result[0];
    if (hostActivity != null && !hostActivity.isFinishing()) {
      activity.onMediaLoaded(mediaFiles);
    }
  }

  protected Object loadMedia(String[] params) {
    int MAX_ITEM_COUNT = 40;
    MediaScanner scanner = new MediaScanner(params[0], MAX_ITEM_COUNT);
    scanner.scan(new PhotoGridScanCallback(this));
    return null;
  }

  protected void onPreExecute() {
    // If loading ends within 500 ms, onPostExecute removes delayedTask before it can run.
    activity.handler.postDelayed(activity.delayedTask, 500L);
    activity.loaded = false;
  }

  protected void onPostExecute(Object v) {
    // Cancels delayedTask even when the host is finishing, so it never fires after the load.
    activity.handler.removeCallbacks(activity.delayedTask);
    if (hostActivity != null && !hostActivity.isFinishing()) {
      activity.hideProgress();
      activity.refreshAdapter();
      activity.adapter.notifyDataSetChanged();
      activity.loaded = true;
    }
  }
}
