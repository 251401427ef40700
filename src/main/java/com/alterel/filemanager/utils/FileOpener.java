/*
 * Opens a file with a VIEW intent when its MIME type is known. Otherwise it shows a dialog listing
 * audio, video and image so the user picks a type, which FileTypeChooserListener then uses to
 * launch the same intent.
 */
package com.alterel.filemanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ListView;

import com.alterel.common.CommonUtils;
import com.alterel.filemanager.ui.widget.TypeChooserAdapter;
import com.alterel.lite.R;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;

public class FileOpener {

   public static void openFile(final Context context, final String path) {
      final String mimeType = getMimeType(path);
      if ((!TextUtils.isEmpty((CharSequence)mimeType)) && (!TextUtils.equals((CharSequence)mimeType, (CharSequence)"*/*"))) {
         final Intent intent = new Intent();
         // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
         if (!Activity.class.isInstance(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }
         intent.setAction("android.intent.action.VIEW");
         intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
         CommonUtils.startActivity(context, intent);
      } else {
         final ListView listView = new ListView(context);
         listView.setAdapter(new TypeChooserAdapter(context, new FileTypeChooserListener(context, path)));
         final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
         alertDialogBuilder.setTitle(R.string.dialog_select_type);
         alertDialogBuilder.setView(listView);
         final MyAlertDialog dialog = alertDialogBuilder.create();
         dialog.setCanceledOnTouchOutside(true);
         dialog.show();
      }
   }

   private static String getMimeType(final String s) {
      final int lastIndex = s.lastIndexOf(46);
      String mimeType;
      if (lastIndex == -1) {
         mimeType = "*/*";
      } else {
         mimeType = MimeTypes.getMimeType(s.substring(lastIndex + 1, s.length()).toLowerCase());
         if (s.substring(lastIndex + 1, s.length()).toLowerCase().equals("mtz")) {
            mimeType = "application/miui-mtz";
         }
         if (mimeType == null) {
            return "*/*";
         }
      }
      return mimeType;
   }
}
