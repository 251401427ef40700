/*
 * Deletes the selected grid files off the UI thread while a progress dialog is shown.
 * doInBackground deletes each file from disk and builds one OR-joined media store selection for
 * images and one for videos, then runs both deletes. onPostExecute dismisses the dialog and, on
 * success, removes the files from the adapter and the activity's list. It also refreshes the
 * selection UI and finishes the activity when the grid is empty. The file list comes from the
 * constructor; execute arguments are not used.
 */
package com.alterel.photomanager.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class PhotoGridDeleteTask extends AsyncTask<String, Void, Boolean> {

  /**
   * Stays null if showing the dialog threw, which onDeleteFinished checks before dismissing.
   */
  private ProgressDialog progressDialog;
  final PhotoGridActivity activity;
  private ArrayList<MediaFile> files;
  /**
   * Taken from the application instance when the task is constructed.
   */
  private ContentResolver resolver = MoSecurityApplication.getInstance()
      .getContentResolver();



  protected Boolean doInBackground(String... params) {
    return deleteFiles(params);
  }

  protected void onPostExecute(Boolean result) {
    onDeleteFinished(result);
  }

  public PhotoGridDeleteTask(PhotoGridActivity activity, ArrayList<MediaFile> files) {
    super();
    this.activity = activity;
    this.files = files;
  }

  /**
   * Returns false only for a null or empty list and true otherwise; media store delete failures
   * are swallowed, so true does not confirm that rows were removed.
   */
  protected Boolean deleteFiles(String[] params) {
    if (files == null || files.size() == 0) {
      return false;
    } else {
      StringBuffer imageSelection = new StringBuffer();
      StringBuffer videoSelection = new StringBuffer();
      ArrayList<String> imagePaths = new ArrayList();
      ArrayList<String> videoPaths = new ArrayList();
      Iterator<MediaFile> it = files.iterator();
      
      // The loop ends only through the hasNext check, after every file has been deleted from disk,
      // and then runs the two batched deletes.
      while (true) {
        if (!it.hasNext()) {
          if (imagePaths.size() > 0) {
            String[] imageArray = new String[imagePaths.size()];
            imagePaths.toArray(imageArray);
            deleteImages(imageSelection.toString(), imageArray);
          }
          
          if (videoPaths.size() > 0) {
            String[] videoArray = new String[videoPaths.size()];
            videoPaths.toArray(videoArray);
            deleteVideos(videoSelection.toString(), videoArray);
          }
          
          return true;
        }
        
        MediaFile mediaFile = it.next();
        String path = mediaFile.getFilePath();
        int mediaType = mediaFile.getMediaType();
        File file = new File(path);

        if (mediaType == 1) {
          // Clauses and arguments stay in step: two images give "_data = ? or _data = ?" with
          // their two paths in the same order.
          if (imageSelection.length() != 0) {
            imageSelection.append(" or ");
          }

          imageSelection.append("_data = ?");
          imagePaths.add(path);
        } else if (mediaType == 3) {
          if (videoSelection.length() != 0) {
            videoSelection.append(" or ");
          }

          videoSelection.append("_data = ?");
          videoPaths.add(path);
        }

        // Every file is deleted from disk whatever its type; types other than 1 and 3 get no media
        // store delete.
        CommonUtils.deleteFile(file, null);
      }
    }
  }

  protected void onPreExecute() {
    super.onPreExecute();
    // Any Throwable from showing the dialog is ignored, and deletion proceeds without it.
    try {
      this.progressDialog = ProgressDialog.show(activity, (CharSequence)null, activity.getString(R.string.operation_deleting));
    } catch (Throwable e) {
    }
  }

  protected void onDeleteFinished(Boolean success) {
    super.onPostExecute(success);
    try {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }
    } catch (Exception e) {
    }

    // The toast reports the activity's selectedCount and selectedSize as they are now. When the
    // grid becomes empty, the activity finishes with a result.
    if (success && activity.adapter != null) {
      activity.showDeleteToast(activity.selectedCount, CommonUtils.formatSize(activity.selectedSize));
      activity.adapter.removeItems(this.files);
      activity.mediaList.removeAll(this.files);
      activity.updateSelectionUi();
      if (activity.adapter.getCount() == 0) {
        activity.finishWithResult();
      }

    }
  }

  private void deleteImages(String selection, String[] selectionArgs) {
    // An empty selection or empty argument array skips the query; exceptions from the resolver are
    // ignored.
    if (!TextUtils.isEmpty(selection) && selectionArgs != null && selectionArgs.length != 0) {
      try {
        this.resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
      } catch (Exception e) {
      }
    }
  }

  private void deleteVideos(String selection, String[] selectionArgs) {
    if (!TextUtils.isEmpty(selection) && selectionArgs != null && selectionArgs.length != 0) {
      try {
        this.resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
      } catch (Exception e) {
      }
    }
  }
}
