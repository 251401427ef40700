/*
 * Builds detail and clean dialogs for one junk entry, identified by group and position, and routes
 * button presses back through small listener objects that hold a reference to this controller.
 * Each of the three show methods returns without doing anything unless the entry's unique key is
 * non-empty. Each one derives the displayed path text from the item names, or from the single file
 * path when there are no names. It then chooses between a single-path detail dialog and a
 * multi-path listing. The listeners read context and callback directly, and the shown dialog is
 * kept so dismissDialog can close it. deleteItems reports the freed size to the callback and then
 * starts a rescan of the affected paths.
 */
package com.alterel.eventstrategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.lite.R;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanDialogController {

    /**
     * Caps how many paths appear in dialog text. For example, with 200 names only the first 128
     * are listed, followed by "...".
     */
    private static int MAX_ITEMS = 128;

    private JunkEngineWrapper engine = null;
    Context context = null;
    /**
     * Receives all dialog events. deleteItems and CancelDismissListener skip reporting when it is
     * null.
     */
    StrategyEventListener callback = null;

    private int type = 1;

    /**
     * Each show method overwrites this field, so dismissDialog only closes the most recently shown
     * dialog.
     */
    MyAlertDialog dialog;

    public CleanDialogController(Context context, JunkEngineWrapper engine, int typeFilter,
            StrategyEventListener callback) {
        this.context = context;
        this.callback = callback;
        this.engine = engine;
        type = typeFilter;
    }

    /**
     * There are two outcomes. A single path that is not a system-cache path gets a view/play
     * detail dialog, and its clean action goes through DismissAndReloadListener. Anything else
     * gets a text listing with a Clean button wired to ReloadClickListener.
     */
    public void showCleanDialog(final int group, final int position, final JunkFileInfo moving_info_clean,
                                 Handler handler) {
        String info = moving_info_clean.getUniqueKey();
        if (null != info && info.length() > 0) {
            StringBuilder filenames = new StringBuilder();

            boolean multi = false;
            // Entries of media kind 11 ignore their item names and fall back to the file path. As
            // a result multi stays false for them.
            if (!moving_info_clean.getItemNames().isEmpty() && moving_info_clean.getMediaKind() != 11) {
                List<String> list = moving_info_clean.getItemNames();
                // multi is true for two or more names, or for exactly one name that is an existing
                // regular file. A single directory name leaves multi false.
                if (list.size() > 1) {
                    multi = true;
                } else if (list.size() == 1) {
                    String filename = moving_info_clean.getItemNames().get(0);
                    File f = new File(filename);
                    if (f.isFile()) {
                    	multi = true;
                    }
                }

                // In multi mode every name is prefixed with a newline and a space, so the listing
                // shows one indented path per line.
                if (list.size() <= MAX_ITEMS) {
                    for (int i = 0; i < list.size(); i++) {
                        if (multi) {
                            filenames.append("\n ");
                        }
                        String filename = list.get(i);
                        if (filename.startsWith("/mnt")) {
                            // 所有mnt开头的应该替换掉mnt方便理解
                            filename = filename.substring(4);
                        }
                        filenames.append(filename);
                    }
                } else {
                    // 文件过多时只显示前面部分并加省略号
                    for (int i = 0; i < MAX_ITEMS; i++) {
                        if (multi) {
                            filenames.append("\n ");
                        }

                        String filename = list.get(i);
                        if (filename.startsWith("/mnt")) {
                            // 所有mnt开头的应该替换掉mnt方便理解
                            filename = filename.substring(4);
                        }
                        filenames.append(filename);
                    }

                    // In multi mode the ellipsis goes on its own indented line; otherwise it is
                    // appended directly after the last path.
                    if (multi) {
                        filenames.append("\n ");
                    }
                    filenames.append("...");
                }
            } else {
                // A null file path leaves the path text empty.
                if (moving_info_clean.getFilePath() != null) {
                    String path = moving_info_clean.getFilePath();

                    if (path.startsWith("/mnt")) {
                        // 所有mnt开头的应该替换掉mnt方便理解
                        path = path.substring(4);
                    }
                    filenames.append(path);
                }
            }
            long cacheSize = moving_info_clean.getCacheBytes();
            long dataSize = moving_info_clean.getDataBytes();
            String path = moving_info_clean.getFilePath();
            // The names are copied before the file path is appended, so the item's own list is not
            // modified. This combined list is what deleteItems receives.
            List<String> listPath = new ArrayList<String>(moving_info_clean.getItemNames());

            if (!TextUtils.isEmpty(path)) {
                listPath.add(path);
            }

            // subPath stays null when the file path is empty, and isSystemCachePath then returns
            // false.
            String subPath = null;
            if (!TextUtils.isEmpty(moving_info_clean.getFilePath())) {
                subPath = moving_info_clean.getFilePath();
            }

            // The labelled block lets the single-path branch skip building the text-listing dialog
            // by using break provide.
            provide:
            {
                // Reached for a single path outside /data/dalvik-cache/. A null subPath also
                // counts here, because isSystemCachePath(null) is false.
                if ((!multi && !isSystemCachePath(subPath))) {
                    Intent intent = moving_info_clean.getOpenIntent();

                    // With no open intent, the positive button opens a file browser at subPath.
                    // With an intent, the positive button launches that intent instead.
                    if (null == intent) {
                        AlertDialogBuilder builder = MyAlertDialog.createDetailBuilder(
                                context, moving_info_clean, subPath, 0, true,
                                new DismissAndReloadListener(this, group, position, moving_info_clean, listPath));
                        builder.setPositiveButton(context.getString(R.string.btn_view), new OpenFolderClickListener(this, moving_info_clean, subPath));
                        builder.setNegativeButton(context.getString(R.string.unused_files_detail_ok), null);
                        builder.setOnCancelListener(new CancelListener(this, group, position));
                        dialog = builder.showDialog(true);

                    } else {
                        AlertDialogBuilder builder = MyAlertDialog.createJunkDetailBuilder(context,
                                moving_info_clean, subPath, 0, true,
                                new DismissAndReloadListener(this, group, position, moving_info_clean, listPath));
                        String btnName;
                        // Media kinds 4 and 2 get the play label; every other kind gets the view
                        // label.
                        if (moving_info_clean.getMediaKind() == 4
                                || moving_info_clean.getMediaKind() == 2) {
                            btnName = context.getString(R.string.btn_play);
                        } else {
                            btnName = context.getString(R.string.btn_view);
                        }
                        builder.setPositiveButton(btnName, new StartIntentClickListener(this, intent));
                        builder.setNegativeButton(context.getString(R.string.unused_files_detail_ok), null);
                        builder.setOnCancelListener(new CancelListener(this, group, position));
                        dialog = builder.showDialog(true);
                    }
                    break provide;
                }

                // Only multi entries and system-cache paths reach the text-listing dialog.
                String size = CommonUtils.formatSize(
                        moving_info_clean.getSize());

                AlertDialogBuilder builder;

                builder = new AlertDialogBuilder(context);
                builder.setTitle(moving_info_clean.getName());
                // The message fills the fileDetails format with the item name, the formatted size,
                // the cache and data byte counts and the path text. multi also switches the
                // message to multi-line layout.
                builder.setMessage(CommonUtils
                        .formatDetails(context
                                        .getString(R.string.fileDetails),
                                moving_info_clean.getItemName(), size,
                                Long.valueOf(cacheSize),
                                Long.valueOf(dataSize), filenames
                                        .toString()))
                        .setMultiLine(multi).setScrollable(true);

                // Clean passes the collected listPath to deleteItems through ReloadClickListener.
                builder.setPositiveButton(
                        context.getString(R.string.btn_clean),
                        new ReloadClickListener(this, group, position, moving_info_clean, listPath));


                builder.setNegativeButton(
                        context.getString(R.string.unused_files_detail_ok),
                        null);

                builder.setOnCancelListener(new CancelListener(this, group, position));

                dialog = builder.showDialog(true);
            }
        }
    }

    /**
     * Any exception from isShowing or dismiss is swallowed, so callers can invoke this whether or
     * not a dialog is still attached.
     */
    protected void dismissDialog() {
        try {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The callback is updated first, then a scan over listPath is started to refresh the entry.
     */
    void deleteItems(int group, int position, JunkFileInfo info, List<String> listPath) {
        // appCache is true only when the item's name equals the localized empty-folders string. It
        // chooses between the two kinds of scan below.
        boolean appCache = info.getName()
                .equals(context.getResources().getString(R.string.RF_EmptyFolders));
        long mCacheSize = info.getCacheBytes();
        long mDataSize = info.getDataBytes();
        if (null != callback) {
            // onEvent takes an int, so the sum is clamped. For example, 3221225472 cache bytes
            // plus 0 data bytes exceeds 2147483647 and is reported as 2147483647.
            long totalSize = mCacheSize + mDataSize;
            if (totalSize > Integer.MAX_VALUE) {
                totalSize = Integer.MAX_VALUE;
            }
            callback.onEvent(1, (int) totalSize, 0, null);  // update header

            callback.onJunkItem(info); // update child view
        }

        // Logs the group type, resolved subtype and name under the "DRi" tag.
        OpLog.log("DRi", "(" + info.getGroupType() + ":" + info.getResolvedSubtype() + ")"
                + info.getName());

        // Ordinary entries get a size scan whose listener carries the item. Empty-folder entries
        // get a deep scan whose listener carries only the indices.
        if (!appCache) {
            ScanLauncher scanLauncher = new ScanLauncher(this);
            scanLauncher.startScan(listPath, new ScanSizeListener(this, group, position, info));
        } else {
            ScanLauncher scanLauncher = new ScanLauncher(this);
            scanLauncher.startDeepScan(listPath, new ScanCompletionListener(this, group, position));
        }
    }

    /**
     * Builds one line per path, and every path outside the system cache becomes a clickable span.
     * Multi entries go to showMultiPathDialog; single entries go either to a plain multi-path
     * dialog or to the standard detail dialog.
     */
    public void showItemListDialog(final int group, final int position, final JunkFileInfo moving_info_cache,
			Handler handler) {
		String info = moving_info_cache.getUniqueKey();
		if (null != info && info.length() > 0) {
			boolean multi = false;
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			// Unlike showCleanDialog, there is no media-kind exception here and paths are not
			// trimmed of their /mnt prefix.
			if (!moving_info_cache.getItemNames().isEmpty()) {
				List<String> list = moving_info_cache.getItemNames(); 
				if (list.size() > 1) {
					multi = true;
				} else if (list.size() == 1) {
					String filename = moving_info_cache.getItemNames().get(0);
					File f = new File(filename);
					if (f.isFile()) {
						multi = true;
					}

				}

				// max is the smaller of the list size and MAX_ITEMS.
				int max = list.size()>MAX_ITEMS?MAX_ITEMS:list.size();
					for (int i = 0; i < max; i++) {
						String filename = list.get(i);
						stringBuilder.append(filename);
						// The span range is measured after the append. For example, with the
						// builder holding "a\n" (length 2), appending "/x/y" gives length 6, so
						// the span covers 2 to 6.
						int stringlen = filename.length();
						int len = stringBuilder.length();
						if(!isSystemCachePath(filename)){
							stringBuilder.setSpan(new PathLinkSpan(
									this, moving_info_cache, filename), len - stringlen,
									len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// Newlines go only between entries, so there is no trailing line break
						// before the optional ellipsis.
						if(i != max-1){
							stringBuilder.append("\n");
						}
					}
					
					if(max < list.size()){
						stringBuilder.append("\n");
						stringBuilder.append("...");
					}
				
			} else {
				// A lone file path is linked with FileLinkSpan, while names from the list are
				// linked with PathLinkSpan.
				if (moving_info_cache.getFilePath() != null) {
					String path = moving_info_cache.getFilePath();
					stringBuilder.append(path);
					
					if(!isSystemCachePath(path)){
						stringBuilder.setSpan(new FileLinkSpan(
								this, moving_info_cache, path), 0,
								path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}

			if (multi) {
				String size = "";
				// An entry with no size set is shown as a formatted zero.
				if (moving_info_cache.hadSetSize()) {
					size = CommonUtils.formatSize(
							moving_info_cache.getSize());
				} else {
					size = CommonUtils.formatSize(0);
				}
					dialog = MyAlertDialog.showMultiPathDialog(
							context, moving_info_cache, size, group, position,
							callback, stringBuilder);
				
			} else {

				// Here the list holds at most one name, because two or more names always set
				// multi. With one name, that name is subPath; with none, the non-empty file path
				// is used; otherwise subPath stays null.
				int size = moving_info_cache.getItemNames().size();
				String subPath = null;
				if (1 == size || (0 == size && !TextUtils.isEmpty(moving_info_cache.getFilePath()))) {
					if (1 == size) {
						subPath = moving_info_cache.getItemNames().get(0);
						
					} else {
						subPath = moving_info_cache.getFilePath();
						
					}
				}

				boolean bSystemCache = isSystemCachePath(subPath);

				// While the size is still unset, the localized "computing" text is shown instead
				// of a number.
				if (bSystemCache) {
					String sizeStr = "";

					if (moving_info_cache.hadSetSize()) {
						sizeStr = CommonUtils.formatSize(moving_info_cache.getSize());
					} else {
						sizeStr = context.getString(R.string.settings_cm_app_dialog_move_apps_computing);
					}

					// Clearing drops the spans built above, so the system path is shown as plain,
					// unlinked text.
					stringBuilder.clear();
					stringBuilder.append(subPath);
					dialog = MyAlertDialog.showMultiPathDialog(
							context, moving_info_cache, sizeStr, group, position,
							callback, stringBuilder);
				} else {
					dialog = MyAlertDialog.showStandardDetailDialog(
							context, moving_info_cache, subPath, 0, group, position,
							callback);
				}
			}
		}
	}

    /**
     * Like showCleanDialog, this builds the fileDetails text, but every dialog built here gets a
     * Clean button through CleanClickListener and a cancel handler that reports event 5. Only a
     * single non-system path without an open intent returns early with the standard detail dialog.
     */
    public void showSummaryDialog(int group, int position, final JunkFileInfo info,
                                   Handler handler) {
        String title = info.getUniqueKey();
        if (null != title && title.length() > 0) {
            StringBuilder filenames = new StringBuilder();

            boolean multi = false;
            // There is no media-kind exception in this method.
            if (!info.getItemNames().isEmpty()) {
                List<String> list = info.getItemNames();
                if (list.size() > 1) {
                    multi = true;
                } else if (list.size() == 1) {
                    String filename = info.getItemNames().get(0);
                    File f = new File(filename);
                    if (f.isFile()) {
                    	multi = true;
                    }

                }

                if (list.size() <= MAX_ITEMS) {

                    for (int i = 0; i < list.size(); i++) {
                        if (multi) {
                            filenames.append("\n ");
                        }
                        String filename = list.get(i);
                        // For example, "/mnt/sdcard/a.log" is shown as "/sdcard/a.log".
                        if (filename.startsWith("/mnt")) {

                            filename = filename.substring(4);
                        }
                        filenames.append(filename);
                    }
                } else {
                    for (int i = 0; i < MAX_ITEMS; i++) {
                        if (multi) {
                            filenames.append("\n ");
                        }

                        String filename = list.get(i);
                        if (filename.startsWith("/mnt")) {

                            filename = filename.substring(4);
                        }
                        filenames.append(filename);
                    }

                    if (multi) {
                        filenames.append("\n ");
                    }
                    filenames.append("...");
                }


            } else {
                if (info.getFilePath() != null) {
                    String path = info.getFilePath();

                    if (path.startsWith("/mnt")) {

                        path = path.substring(4);
                    }
                    filenames.append(path);

                }
            }

            long cacheSize = info.getCacheBytes();
            long dataSize = info.getDataBytes();
            String path = info.getFilePath();
            List<String> listPath = new ArrayList<String>(info.getItemNames());

            if (!TextUtils.isEmpty(path)) {
                listPath.add(path);
            }

            AlertDialogBuilder builder;

            // The multi case is titled with the unique key and has only the OK button plus the
            // Clean button added below.
            if (multi) {

                builder = new AlertDialogBuilder(context);
                builder.setTitle(info.getUniqueKey());
                String size = "";
                if (info.hadSetSize()) {
                    size = CommonUtils.formatSize(info.getSize());
                } else {
                    size = CommonUtils.formatSize(0);
                }
                builder.setMessage(CommonUtils
                        .formatDetails(context
                                        .getString(R.string.fileDetails),
                                info.getItemName(), size,
                                Long.valueOf(cacheSize),
                                Long.valueOf(dataSize), filenames
                                        .toString())).setMultiLine(multi)
                        .setScrollable(true);

                builder.setNegativeButton(
                        context.getString(R.string.unused_files_detail_ok),
                        null);

            } else {

                // As in showItemListDialog, the list holds at most one name here, so subPath is
                // that name, the non-empty file path, or null.
                int size = info.getItemNames().size();
                String subPath = null;
                if (1 == size || (0 == size && !TextUtils.isEmpty(info.getFilePath()))) {
                    if (1 == size) {
                        subPath = info.getItemNames().get(0);

                    } else {
                        subPath = info.getFilePath();

                    }
                }
                boolean bSystemCache = isSystemCachePath(subPath);
                // The system-cache case is titled with getName rather than the unique key and
                // shows "computing" until a size is set.
                if (bSystemCache) {
                    builder = new AlertDialogBuilder(context);
                    builder.setTitle(info.getName());
                    String sizeStr = "";

                    if (info.hadSetSize()) {
                        sizeStr = CommonUtils.formatSize(info.getSize());
                    } else {
                        sizeStr = context.getString(R.string.settings_cm_app_dialog_move_apps_computing);
                    }
                    builder.setMessage(
                            CommonUtils
                                    .formatDetails(context
                                                    .getString(R.string.fileDetails),
                                            info.getItemName(),
                                            sizeStr, Long.valueOf(cacheSize),
                                            Long.valueOf(dataSize),
                                            filenames.toString()))
                            .setMultiLine(multi).setScrollable(true);

                } else {
                    // Without an open intent, the standard detail dialog is shown and the method
                    // returns. In that case the Clean button and cancel handler below are never
                    // attached.
                    Intent intent = info.getOpenIntent();

                    if (null == intent) {
                        dialog = MyAlertDialog.showStandardDetailDialog(
                                context, info, subPath, 0, group, position, callback);
                        return;
                    }

                    // With an intent, the negative button opens it through OpenIntentClickListener
                    // instead of just closing the dialog.
                    builder = MyAlertDialog.createJunkDetailBuilder(
                            context, info, subPath, 0, false, null);

                    builder.setNegativeButton(context
                                    .getString(R.string.unused_files_detail_open),
                            new OpenIntentClickListener(this, intent));


                }

            }
            // The Clean button receives listPath so that CleanClickListener can ignore entries
            // with no paths.
            builder.setPositiveButton(
                    context.getString(R.string.btn_clean),
                    new CleanClickListener(this, listPath, info, group, position));

            builder.setOnCancelListener(new CancelDismissListener(this, group, position));

            dialog = builder.showDialog(true);
        }
    }

    private boolean isSystemCachePath(String path) {
        return TextUtils.isEmpty(path) ? false : path.startsWith("/data/dalvik-cache/");
    }
}
