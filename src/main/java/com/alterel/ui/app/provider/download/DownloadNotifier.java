/*
 * Reads download rows from the provider at DownloadContract.contentUri and turns them into
 * notifications for running, failed and completed downloads. updateNotifications runs the running
 * pass and then the finished pass. Each pass refills its DownloadEntry lists from a fresh query,
 * then posts either a single-item notification or a counted summary, using the lowest-_ID entry's
 * id as the notification id. The three id fields record what each category last posted, so a
 * change of first entry cancels the old notification, and cancelAllNotifications cancels all
 * three. Tapping or dismissing a notification sends a broadcast to DownloadReceiver.
 */
package com.alterel.ui.app.provider.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;

class DownloadNotifier {
	Context context;
	public NotificationManager notificationManager;
	/**
	 * Download _ID last used as the notification id for running downloads. 0 means none is
	 * tracked; it returns to 0 when a pass finds nothing running.
	 */
	int downloadingNotificationId = 0;
	/**
	 * Id of the last failed-download notification; it changes only when the first failed entry
	 * changes.
	 */
	int retryNotificationId = 0;
	/**
	 * Id of the last completed-download notification, tracked the same way as the failed one.
	 */
	int completeNotificationId = 0;

	/**
	 * Raw lists of DownloadEntry, cleared and refilled on each pass. They are shared fields, so
	 * access goes through the synchronized updateNotifications.
	 */
	List downloading;
	List failed;
	List completed;

	DownloadNotifier(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		downloading = new ArrayList();
		failed = new ArrayList();
		completed = new ArrayList();
	}
	
	/**
	 * Queries the provider on every call and posts running downloads before finished ones. The
	 * download threads and the main thread call it, one at a time, so no call posts what it read
	 * after a later call has cancelled it.
	 */
	public synchronized void updateNotifications() {
		showDownloadingNotifications();
		showFinishedNotifications();
	}

	/**
	 * Update notification for ongoing downloads.
	 */
	private void showDownloadingNotifications() {
		Cursor cursor = null;
		try {
			// This first pass cancels the notification of every visible download in status 193,
			// one of the isStatusWaiting codes. Its exceptions are swallowed here so the running
			// pass below still happens.
			try {
				cursor = context.getContentResolver().query(
						DownloadContract.contentUri,
						new String[] { DownloadContract._ID,
								"hint",
								"description",
								"notificationpackage",
								"notificationclass",
								"current_bytes",
								"total_bytes",
								"status" },
						"(status == '193') AND (visibility IS NULL OR visibility == '0' OR visibility == '1')",
						null, DownloadContract._ID);
				
				if (cursor != null) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						long downloadId = cursor.getLong(0);
						NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						if (nm != null) {
							// Cancelling by download id works because every notify in this class
							// uses entry.id as the notification id.
							nm.cancel((int) downloadId);
						}
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// Lists visible rows in status 192 ordered by _ID, so downloading.get(0) holds the
			// lowest id.
			cursor = context.getContentResolver().query(
					DownloadContract.contentUri,
					new String[] { DownloadContract._ID,
							"hint",
							"description",
							"notificationpackage",
							"notificationclass",
							"current_bytes",
							"total_bytes",
							"status" },
					"(status == '192') AND (visibility IS NULL OR visibility == '0' OR visibility == '1')",
					null, DownloadContract._ID);

			// A null cursor returns before the list is cleared, leaving the tracked id and any
			// posted notification unchanged.
			if (null == cursor) {
				return;
			}

			downloading.clear();
			
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				// Indices follow the projection: 0 is _ID, 1 is hint, 5 is current_bytes and 6 is
				// total_bytes.
				long totalLen = cursor.getLong(6);
				long currentLen = cursor.getLong(5);

				long downloadId = cursor.getLong(0);
				String title = cursor.getString(1);
				
				// A null or empty hint falls back to a localized unknown-filename string.
				if (null == title || (title.length() == 0)) {
					title = this.context.getResources().getString(
							R.string.download_unknown_filename_no_translate);
				}
				
				DownloadEntry entry = new DownloadEntry();
				// Cast to int because notification ids are ints.
				entry.id = (int) downloadId;
				entry.title = title;
				entry.currentBytes = currentLen;
				entry.totalBytes = totalLen;
				downloading.add(entry);
				
				cursor.moveToNext();
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		if(!downloading.isEmpty()){
			if (downloading.size() == 1) {
				DownloadEntry entry = (DownloadEntry) downloading.get(0);
				// Moving to a new first entry cancels the old notification first. For example, if
				// 5 is tracked and now only 7 runs, 5 is cancelled and 7 is posted.
				if (entry.id != downloadingNotificationId) {
					notificationManager.cancel(downloadingNotificationId);
					downloadingNotificationId = entry.id;
				}

				Notification n = new Notification();
				n.icon = R.drawable.main_icon_36;

				// FLAG_ONGOING_EVENT stops the user from clearing the notification while the
				// download runs.
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				 RemoteViews contentView = new RemoteViews(context.getPackageName(),
				 R.layout.notification_download_complete); 
				 contentView.setTextViewText(
						 R.id.title,
						 context.getResources().getString(
						 R.string.notification_download_downloading_no_translate) + " "+
						 entry.title);
				 contentView.setTextViewText(
				 R.id.desc,
				 context.getString(R.string.notification_download_detail_no_translate));
				 n.contentView = contentView;
				Intent ni = new Intent("android.intent.action.cm_DOWNLOAD_LIST");
				ni.setClassName(context, DownloadReceiver.class.getName());
				// Tapping the single-entry notification broadcasts a list request carrying that
				// download's own Uri, contentUri/<id>.
				ni.setData(Uri
						.parse(DownloadContract.contentUri + "/" + entry.id));
				PendingIntent pi = PendingIntent.getBroadcast(context, 0, ni, 0);
				n.contentIntent = pi;
				notificationManager.notify(entry.id, n);
				// Returning here skips the else-if branch, which applies only when nothing is
				// running.
				return;
			}
			// With two or more running, one summary titled with the count is posted under the
			// lowest id, so the same notification is updated in place as downloads progress.
			DownloadEntry entry = (DownloadEntry) downloading.get(0);
			
			if (entry.id != downloadingNotificationId) {
				notificationManager.cancel(downloadingNotificationId);
				downloadingNotificationId = entry.id;
			}
			
			Notification n = new Notification();
			n.icon = R.drawable.main_icon_36;
			
			n.flags |= Notification.FLAG_ONGOING_EVENT;
			 RemoteViews       contentView = new RemoteViews(context.getPackageName(),
					 R.layout.notification_download_complete); 
			 contentView.setTextViewText(
					 R.id.title,
					 context.getString(
							 R.string.notification_download_multi_downloading_no_translate,
							 downloading.size()));
		
			 contentView.setTextViewText(
			 R.id.desc,
			 context.getString(R.string.notification_download_detail_no_translate));
			 
			 n.contentView = contentView;
			
			Intent ni = new Intent("android.intent.action.cm_DOWNLOAD_LIST");
			ni.setClassName(context, DownloadReceiver.class.getName());
			// The summary's intent carries the bare contentUri rather than a per-download Uri.
			ni.setData(DownloadContract.contentUri);
			PendingIntent  pi = PendingIntent.getBroadcast(context, 0, ni, 0);
			n.contentIntent = pi;
			notificationManager.notify(entry.id, n);
		} else if (downloadingNotificationId != 0) {
			notificationManager.cancel(downloadingNotificationId);
			downloadingNotificationId = 0;
		}
	}

	/**
	 * Update the notification for completed downloads.
	 */
	private void showFinishedNotifications() {
		Cursor cursor = null;
		try {
			// Queries rows with visibility 1 and status from 200 up, ordered by _ID so that failed
			// and completed each start with their lowest id.
			cursor = context.getContentResolver().query(
					DownloadContract.contentUri,
					new String[] { DownloadContract._ID,
							"hint",
							"description",
							"notificationpackage",
							"notificationclass",
							"current_bytes",
							"total_bytes",
							"status",
							"lastmod",
							"destination" },
					"status >= '200' AND visibility == '1'", null,
					DownloadContract._ID);
			
			// A null cursor posts nothing and leaves both lists as they were.
			if (null == cursor) {
				return;
			}

			failed.clear();
			completed.clear();
			

			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				long downloadId = cursor.getLong(0);
				String title = cursor.getString(1);

				if (null == title || (title.length() == 0)) {
					title = this.context.getResources().getString(
							R.string.download_unknown_filename_no_translate);
				}

				DownloadEntry entry = new DownloadEntry();
				entry.id = (int) downloadId;
				entry.title = title;

				// Column 7 is status. Codes 400–599 go to failed and any other returned status
				// goes to completed, e.g. 404 is failed and 200 is completed.
				int stat = cursor.getInt(7);
				if (DownloadContract.isStatusError(stat)) {
					failed.add(entry);
				} else {
					completed.add(entry);
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (!failed.isEmpty()) {
			if (failed.size() == 1) {
				DownloadEntry entry = (DownloadEntry) failed.get(0);
				if (entry.id != retryNotificationId) {
					notificationManager.cancel(retryNotificationId);
					retryNotificationId = entry.id;
				}

				Notification n = new Notification();
				n.icon = R.drawable.main_icon_36;

				Uri downloadUri = Uri.parse(DownloadContract.contentUri + "/"
						+ entry.id);

				String toastText = this.context.getResources().getString(
						R.string.notification_download_retry_no_translate);
				String detailInfo = entry.title
						+ " "
						+ this.context.getResources().getString(
								R.string.notification_download_failed_no_translate);

				// For a single failed download, tapping sends cm_DOWNLOAD_RETRY for that
				// download's Uri, and dismissing sends cm_DOWNLOAD_HIDE for the same Uri.
				Intent ni = new Intent(
						"android.intent.action.cm_DOWNLOAD_RETRY");
				ni.setClass(context, DownloadReceiver.class);
				ni.setData(downloadUri);
				
				 RemoteViews  contentView = new RemoteViews(context.getPackageName(),
						 R.layout.notification_download_complete); 
				 contentView.setTextViewText(
	                        R.id.title,
	                        detailInfo);
				 contentView.setTextViewText(
			                        R.id.desc,
			                        toastText);
				 n.contentView = contentView;
				 n.contentIntent = PendingIntent.getBroadcast(context, 0, ni, 0);
				Intent hi = new Intent("android.intent.action.cm_DOWNLOAD_HIDE");
				hi.setClass(context, DownloadReceiver.class);
				hi.setData(downloadUri);
				// deleteIntent fires when the user dismisses the notification.
				n.deleteIntent = PendingIntent.getBroadcast(context, 0, hi, 0);
				notificationManager.notify(entry.id, n);
				
			} else {
				// With several failed downloads, a summary is titled with failed.size(). Tapping
				// sends a list broadcast with extra type 1 and the first entry's Uri; dismissing
				// sends a hide broadcast with type 1 on the bare contentUri.
				DownloadEntry entry = (DownloadEntry) failed.get(0);
				if (entry.id != retryNotificationId) {
					notificationManager.cancel(retryNotificationId);
					retryNotificationId = entry.id;
				}

				Notification n = new Notification();
				n.icon = R.drawable.main_icon_36;
				String toastText = this.context.getResources().getString(
						R.string.notification_download_detail_no_translate);
				String detailInfo = this.context.getResources().getString(
						R.string.notification_download_multi_failed_no_translate,
						failed.size());

				Intent ni = new Intent(
						"android.intent.action.cm_DOWNLOAD_LIST");
				ni.setClass(context, DownloadReceiver.class);
				ni.putExtra("type", 1);
				ni.setData(Uri.parse(DownloadContract.contentUri + "/" + entry.id));
			
				 RemoteViews  contentView = new RemoteViews(context.getPackageName(),
						 R.layout.notification_download_complete); 
				 contentView.setTextViewText(
	                        R.id.title,
	                        detailInfo);
				 contentView.setTextViewText(
			                        R.id.desc,
			                        toastText);
				
				 n.contentView = contentView;
				 n.contentIntent = PendingIntent.getBroadcast(context, 0, ni, 0);
				Intent hi = new Intent("android.intent.action.cm_DOWNLOAD_HIDE");
				hi.setClass(context, DownloadReceiver.class);
				hi.putExtra("type", 1);
				hi.setData(DownloadContract.contentUri);
				n.deleteIntent = PendingIntent.getBroadcast(context, 0, hi, 0);
				
				notificationManager.notify(entry.id, n);
			}
		}

		// Runs whether or not a failed notification was posted, so both categories can appear
		// after one call.
		if (!completed.isEmpty()) {
			if (completed.size() == 1) {
				DownloadEntry entry = (DownloadEntry) completed.get(0);
				if (entry.id != completeNotificationId) {
					notificationManager.cancel(completeNotificationId);
					completeNotificationId = entry.id;
				}

				Notification n = new Notification();
				n.icon = R.drawable.main_icon_36;
				Uri downloadUri = Uri.parse(DownloadContract.contentUri + "/"
						+ entry.id);

				String toastText = this.context.getResources().getString(
						R.string.notification_download_install_no_translate);
				String detailInfo = entry.title
						+ " "
						+ this.context.getResources().getString(
								R.string.notification_download_complete_no_translate);

				// For a single completed download, tapping sends cm_DOWNLOAD_OPEN for its Uri, and
				// dismissing hides that same Uri.
				Intent ni = new Intent("android.intent.action.cm_DOWNLOAD_OPEN");
				ni.setClass(context, DownloadReceiver.class);
				ni.setData(downloadUri);
				
				RemoteViews  contentView = new RemoteViews(context.getPackageName(),
						 R.layout.notification_download_complete); 
				 contentView.setTextViewText(
	                        R.id.title,
	                        detailInfo);
				 contentView.setTextViewText(
			                        R.id.desc,
			                        toastText);
				 n.contentView = contentView;
				 n.contentIntent = PendingIntent.getBroadcast(context, 0, ni, 0);
				
				Intent hi = new Intent("android.intent.action.cm_DOWNLOAD_HIDE");
				hi.setClass(context, DownloadReceiver.class);
				hi.setData(downloadUri);
				n.deleteIntent = PendingIntent.getBroadcast(context, 0, hi, 0);
				
				notificationManager.notify(entry.id, n);
				// This return ends the method; the summary code below runs only when two or more
				// downloads have completed.
				return;
			}

			// With several completed downloads, the summary mirrors the failed one but carries
			// extra type 2 and a count of completed.size().
			DownloadEntry entry = (DownloadEntry) completed.get(0);
			if (entry.id != completeNotificationId) {
				notificationManager.cancel(completeNotificationId);
				completeNotificationId = entry.id;
			}

			Notification n = new Notification();
			n.icon = R.drawable.main_icon_36;

			String toastText = context.getResources().getString(
					R.string.notification_download_detail_no_translate);
			String detailInfo = context.getResources().getString(
					R.string.notification_download_multi_complete_no_translate,
					completed.size());

			Intent ni = new Intent("android.intent.action.cm_DOWNLOAD_LIST");
			ni.setClass(context, DownloadReceiver.class);
			ni.putExtra("type", 2);
			ni.setData(Uri.parse(DownloadContract.contentUri + "/" + entry.id));
			
			RemoteViews  contentView = new RemoteViews(context.getPackageName(),
					 R.layout.notification_download_complete); 
			 contentView.setTextViewText(
                    R.id.title,
                    detailInfo);
			 contentView.setTextViewText(
		                        R.id.desc,
		                        toastText);
			 n.contentView = contentView;
			 n.contentIntent = PendingIntent.getBroadcast(context, 0, ni, 0);
			Intent hi = new Intent("android.intent.action.cm_DOWNLOAD_HIDE");
			hi.setClass(context, DownloadReceiver.class);
			hi.putExtra("type", 2);
			hi.setData(DownloadContract.contentUri);
			// Request code 2 keeps this PendingIntent apart from the failed summary's hide intent.
			// That intent has the same action, receiver and Uri and differs only in its extras,
			// which PendingIntent matching ignores.
			n.deleteIntent = PendingIntent.getBroadcast(context, 2, hi, 0);
			
			
			notificationManager.notify(entry.id, n);
		}

	}

	/**
	 * Cancels only the three tracked ids and does not reset them, so the next update still
	 * compares against the old values.
	 */
	public void cancelAllNotifications() {
		notificationManager.cancel(downloadingNotificationId);
		notificationManager.cancel(retryNotificationId);
		notificationManager.cancel(completeNotificationId);
	}
	
}
