/*
 * Scans the device's media index for audio files over a size threshold and reports each one
 * through the inherited callback. scan logs an event, runs the query and always returns true, even
 * when the query fails or is cancelled. For every row whose file still exists on disk,
 * scanAudioFiles builds a MediaFile and sends it. The message codes go out in this order: 6 at the
 * start, then 2 with the title, 3 with the item and 5 for each file, and 1 once the loop ends.
 */
package com.alterel.scan3;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

public class AudioScanner extends BaseScanTask {
	private Context context = null;

	public AudioScanner() {
	}

	public void reset() {
	}

	@Override
	public boolean scan(CancelSignal signal) {
        CommonUtils.logEvent("audio_scan");
		try {
			runScan(signal);
		} finally {
			cleanup();
		}

		return true;
	}

    private void cleanup() {

    }


    private boolean runScan(CancelSignal signal) {

        scanAudioFiles(signal);
        // This call checks the listener for null, like the others.
        if (callback != null) {
            callback.onMessage(1, 0, 0, null);
        }
		return true;
	}

	private void scanAudioFiles(CancelSignal cancelSignal) {

        if (callback != null) {
            callback.onMessage(6, 0, 0, null);
        }

		Cursor cursor = null;
		String query = null;
		String[] projection = { "distinct " + MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DURATION };

		// Stored in the field so the loop can resolve the localized fallback artist string.
		context = MoSecurityApplication.getInstance().getApplicationContext();

		try {

			// only audio files larger than 500 KB
			query = "_size > 512000";
			cursor = MoSecurityApplication.getInstance().getContentResolver()
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							projection, query, null, null);

			// A null cursor skips the loop entirely. Cancellation is checked before each row, so a
			// cancel stops the scan between files, never partway through one.
			while (cursor != null && cursor.moveToNext()
					&& !cancelSignal.isCancelled()) {
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

				// Rows whose file is no longer on disk are skipped without any message.
				if (new File(path).exists()) {

					long size = cursor.getLong(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
					String mime = cursor
							.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
					String artisit = cursor
							.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

					String title = cursor
							.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

					String duration = cursor
							.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

					// The media index's "<unknown>" placeholder is treated the same as a missing
					// artist.
					if (TextUtils.isEmpty(artisit)
							|| artisit.equals("<unknown>")) {
						artisit = context
								.getString(R.string.audio_manager_unknown_artist);
					}

					if (TextUtils.isEmpty(title)) {
						// Falls back to the file name without its extension, for example
						// "/sdcard/Music/song.mp3" gives "song".
						title = path.substring(path.lastIndexOf(File.separatorChar) + 1, path.lastIndexOf("."));
					}

					if (callback != null) {
						callback.onMessage(2, 0, 0, title);
					}

					// The MediaFile fields are reused for audio: the display name carries the
					// duration string, the thumb path carries the artist, and the media type is 2.
					MediaFile audioInfo = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
					audioInfo.setFilePath(path);
					audioInfo.setSize(size);
					audioInfo.setMimeType(mime);
					audioInfo.setMediaType(2);
					audioInfo.setFileName(title);
					audioInfo.setDisplayName(duration);
					audioInfo.setThumbPath(artisit);

					if (callback != null) {
						callback.onMessage(3, 0, 0, audioInfo);
						callback.onMessage(5, 0, 0, null);
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a bad column or path, ends the whole scan, and the finally
			// block still closes the cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
	}

	@Override
	public String getName() {
		return "AudioScanTask";
	}

}
