/*
 * Finds files of at least 10485760 bytes (10 MB) on mounted storage and reports them, one by one
 * or merged into groups, as big-file junk items through a result callback. start checks the flags
 * and loads the native library, stores the callbacks, then scanStorage either queries the media
 * store or walks each storage root down to m_max_depth through scanDirectory. Each candidate
 * passes resolveType (checks on its folder) and classifyFile (extension type and settings mask);
 * deferred entries are merged by classifyEntries with collectMatchingEntries. reportBigFiles then
 * builds a JunkFileInfo, names it with applyMergeRules or getFolderLabel, and labels its source in
 * fillBigFileInfo. The steps share m_scanPaths, lockedList, the callbacks, m_result_type and the
 * pending-job count.
 */
package com.alterel.scan3;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alterel.apk.ApkInfoLoader;
import com.alterel.common.NativeLibLoader;
import com.alterel.dao.DaoManager;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.model.GpReport;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.FileList;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkSubItem;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;

import util.collection.AppInfoMap;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigFileScanner {
	/**
	 * Lower-case path segment relative to a storage root; files below it are merged by their first
	 * subfolder in classifyEntries, named in applyMergeRules, and resolveType also checks the
	 * parent of folders whose path contains it.
	 */
	public final String f_pathPrefix = new String(android.util.Base64.decode("YmFvZmVuZy8uZG93bmxvYWQv",
			android.util.Base64.DEFAULT));
	/**
	 * Set as the icon path by applyMergeRules for folders under f_pathPrefix whose name contains a
	 * '-'.
	 */
	public final String f_packageName = new String(android.util.Base64.decode("Y29tLnN0b3JtLnNtYXJ0", android.util.Base64.DEFAULT));

	private Context					mContext = null;

	/**
	 * Flags passed to start; bit 0x4000 clear turns on full-path mode, and bit 0x1000 set skips
	 * the locked-path lookup in applyLockedState. Stays -1 until start runs.
	 */
	private int						mScanFlags								= -1;
	private boolean					isEnd									= false;
	private byte					m_state									= 0;
	CancelSignal					mCancelSignal							= null;
	private ScanCallback			mProgressCallback						= null;
	private ScanCallback			mResultCallback							= null;
	/**
	 * Count of storage roots still to be walked; setPendingCount sets it, onDirectoryDone
	 * decrements it, and scaleProgress uses it as a multiplier.
	 */
	private int						m_pending_jobs							= 1;
	/**
	 * When false, fillBigFileInfo clears the source path of every reported item instead of
	 * computing a label.
	 */
	private boolean					m_fullPathMode							= false;

	private ArrayList				m_emptyList								= null;
	/**
	 * Built lazily by initExtensions; maps a case-insensitive extension to a type code from 1 to
	 * 9.
	 */
	private Map <String, Integer>	m_extension_type						= null;
	/**
	 * Read from settings on each scan; bit (1 << type code) marks a type as actionable in
	 * classifyFile, e.g. video (type 4) needs bit value 16.
	 */
	private int						m_typeMask								= 0;

	/**
	 * Size of lockedList after loadLockedProcesses; while it is zero every locked-list lookup is
	 * skipped.
	 */
	private int						mProcessCount							= 0;
	/**
	 * Levels below each root that the manual walk descends: the root is depth 0 and subfolders are
	 * entered while max_depth is above zero.
	 */
	private int						m_max_depth								= 3;	

	/**
	 * Mounted storage roots without a trailing slash; every comparison appends "/" itself. It is
	 * refreshed on each start and read by classifyEntries, applyMergeRules, getFolderLabel and
	 * fillBigFileInfo.
	 */
	ArrayList						m_scanPaths								= null;
	/**
	 * Category of the latest classifyFile result, shared between calls: 1 means skip, 2 means
	 * defer for merging, 3 means report at once as a group.
	 */
	int								m_result_type							= 0;
	/**
	 * Keyed by package name from the whitelist residual items; resolveType and classifyFile look
	 * paths up in it.
	 */
	private AppInfoMap				lockedList								= new AppInfoMap();
	private List <PackageInfo>		m_packageInfos							= new ArrayList <PackageInfo>();

	// 合并文件（夹）
	private Map <String, MergedFileRule>	m_mergedFileRule				= new HashMap <String, MergedFileRule>();
	/**
	 * Lower-cased full paths of map data files mapped to their display names; filled once in the
	 * constructor by loadBaiduMapRules.
	 */
	private AppInfoMap				m_baiduMapRules							= null;
	
	private PackageManager			m_packageMgr							= null;
	
	/**
	 * Loads APK title and version so single type-7 files get a readable name in reportBigFiles.
	 */
	private ApkInfoLoader mMinorPkgCleanFunc;
	
	/**
	 * Besides storing the context and package list, construction builds the merge rules, which
	 * reads a config file on each mounted root, and initializes the APK loader, so creating a
	 * scanner does file I/O.
	 */
	public BigFileScanner()
	{
		mContext = MoSecurityApplication.getInstance().getApplicationContext();
		m_packageMgr = mContext.getPackageManager();
		m_packageInfos = InstalledPackageList.getInstance().getInstalledPackages();
		initMergedFileRules();
		
		mMinorPkgCleanFunc = new ApkInfoLoader(MoSecurityApplication.getInstance());
		mMinorPkgCleanFunc.init();
	}

	public void cancel()
	{
		isEnd = true;
	}
	public void reset() {}

	/**
	 * Runs the whole scan on the caller's thread and returns when it ends. When bit value 4 is
	 * clear or the native library does not load, nothing is stored and no callback fires.
	 */
	public void start(ScanCallback callback_result, ScanCallback callback_progress,
		CancelSignal cancel, int flags)
	{
		// Start proceeds only when bit 4 is set in the flags argument of this call.
		if ((flags & 4) != 0) {
			if (NativeLibLoader.loadLibrary(true))
			{
				OpLog.write("RFST", "big S.");

				// Callbacks and flags go into fields before scanning because the reporting helpers
				// read them from there rather than from parameters.
				mProgressCallback = callback_progress;
				mResultCallback = callback_result;
				mCancelSignal = cancel;
				mScanFlags = flags;
				// Full-path mode is the default; e.g. flags 0x4004 set bit 0x4000, so
				// m_fullPathMode is false and source labels are cleared.
				m_fullPathMode = ((mScanFlags & 0x4000) != 0 ? false : true);
				
				m_scanPaths = (new com.alterel.common.StoragePaths()).getMountedPaths();
				scanStorage(callback_progress, cancel, flags);
				OpLog.write("RFST", "big E.");
			}
		}
	}


	/**
	 * Does nothing unless the big-file scan setting is on. On API levels above 10 the media store
	 * query replaces the directory walk and the pending count is not set; otherwise each root is
	 * walked in turn.
	 */
	public void scanStorage(ScanCallback progressCallback, CancelSignal cancel, int flags)
	{
		AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
		
		if (settings.isBigFileScanEnabled())
		{
			// Reading the mask here means a settings change takes effect on the next scan.
			m_typeMask = settings.getBigFileTypeMask();
			
			// 取得加锁列表
			loadLockedProcesses();

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				// 系统版本大于10时通过媒体库查询
				scanMediaFiles(flags, 0, progressCallback);
			} else if (m_scanPaths == null || m_scanPaths.isEmpty()) {
				// With no roots the pending count is 0, which scaleProgress treats as a multiplier
				// of 1.
				this.setPendingCount(0);
			} else {
				int size = m_scanPaths.size();
				// One pending job per root; each walk's top-level onDirectoryDone call decrements
				// it.
				this.setPendingCount(size);
				// 排序
				Collections.sort(m_scanPaths);
				String scanPath = null;
				for (int index = 0; index < size; ++index) {
					scanPath = (String) m_scanPaths.get(index);
					if (null == scanPath) {
						continue;
					}
					// 被通知后立即返回，不抛出异常
					if (this.isCancelled()) {
						return;
					}
					// An exception from one root is swallowed so the remaining roots are still
					// scanned.
					try {
						// The walk starts at depth 0 with type 0, and the current root's index
						// goes to getExcludedPaths along with the whole list.
						scanDirectory(flags, new File(scanPath), 0, m_max_depth,
								0, progressCallback, com.alterel.common.StoragePaths.getExcludedPaths(m_scanPaths, index));
					} catch (Exception e) {}
				}
			}
		}
	}

    /**
     * 通过查询Media相关API获取大文件信息，
     * 查询条件限定在各扫描根路径之下。
     */
    @TargetApi(11)
	private void scanMediaFiles(int flags, int apkType, ScanCallback progressCallback) {
    	// Besides the null check on the callback, a scan already cancelled before the query sends
    	// no progress at all.
    	if (progressCallback == null || this.isCancelled()) {
    		return;
    	}
    	// Category-2 files found in the cursor, merged and reported after the loop ends.
    	List <FileClassification> unknownTypeFiles = new ArrayList<FileClassification>();
    	ContentResolver cr = MoSecurityApplication.getInstance().getContentResolver();
    	
        // 10485760 is 10 × 1024 × 1024 bytes, passed as the first selection argument.
        final String minSize = "10485760";
        Cursor cursor = null;
		try {
			// 组装搜索条件的路径信息
			int size = m_scanPaths.size();
			String scanPath = null;
			StringBuffer sb = new StringBuffer();
			List <String> selectionArgs = new ArrayList <String>();
			selectionArgs.add(minSize);
			// Adds one "_data like ?" placeholder per root; e.g. roots "/a" and "/b" give the
			// selection "_size>= ?  and ( _data like ? or _data like ? )" with args ["10485760",
			// "/a/%", "/b/%"].
			if (m_scanPaths != null && size > 0) {
				for (int index = 0; index < size; ++index) {
					scanPath = (String) m_scanPaths.get(index);
					if (index == 0) {
						sb.append(" and ( _data like ?");
					} else {
						sb.append(" or _data like ?");
					}
					selectionArgs.add(scanPath + "/%");
				}
				sb.append(" )");
			}
			// 只按扫描根路径过滤，不按media_type过滤
			cursor = cr.query(MediaStore.Files.getContentUri("external"),
					new String[] { MediaStore.Files.FileColumns.DATA },
					"_size>= ? " + sb.toString(),
					selectionArgs.toArray(new String[selectionArgs.size()]),
					null);
			if (cursor != null)
            {
                // The row count becomes the progress total, sent as messages 3 and 4.
                this.reportCount(cursor.getCount());
                int current = 0;
                if (cursor.moveToFirst()) {
                    do {
                            if (this.isCancelled()) {
                            	break;
                            }
                            String path = cursor.getString(0);
                            File file = new File(path);
                            List <File> files = new ArrayList <File>(1);
                            files.add(file);
                            this.reportFileName(path, current);
                            ++current;
                            // Rows whose path is not a regular file, such as deleted entries, are
                            // still counted in progress but not classified.
                            if (file.isFile()) {
                            	File parent = file.getParentFile();
                    			
                            	// Checks the file's folder with a null exclusion list, so only the
                            	// locked-app test applies; a result of 1 means the folder belongs
                            	// to a locked app and flag 0x20 is set.
                            	int fileType = this.resolveType(flags, parent, progressCallback, apkType, null);
                    			if (1 != fileType) {
                        			FileClassification fileClassification = this.classifyFile(
                        					flags, file, progressCallback, unknownTypeFiles);
                        			if (null != fileClassification) {
                    	                // Category 1 is skipped, 2 is deferred for merging, 3 is
                    	                // reported at once as a single-file group; any other value
                    	                // is ignored.
                    	                switch(fileClassification.category) {
                    	                case 1:
                    	                	reportFile(false, file, -1);
                    	                	break;
                    	                case 2:
                    	                	// A type of 3 from resolveType marks the folder as a
                    	                	// locked app's, so the deferred entry is later sent
                    	                	// through reportGroup.
                    	                	if (3 == fileType) {
                    	                		fileClassification.setGroup(true);
                    	                	}
                    	                	unknownTypeFiles.add(fileClassification);
                    	                	reportFile(true, file, -1);
                    	                	break;
                    	                case 3:
                    	                	this.reportGroup(files, fileClassification.fileType);
                    						reportFile(true, file, -1);
                    	                	break;
                    	                default:
                    	                	break;
                    	                }
                        			}
                                }
                            }
                    	} while(cursor.moveToNext());
                }
                
                // 归并路书
                this.classifyEntries(unknownTypeFiles, progressCallback);
            }
        } catch(Exception e) {
        	// Query or classification failures end this pass without reporting the deferred files;
        	// the cursor is still closed below.
        	e.printStackTrace();
        } finally {
			if (cursor != null) {
				cursor.close();
			}
        }
    }
	
	/**
	 * Recursive walk of one folder: resolves the folder's type, handles its files, then descends
	 * into subfolders with depth + 1 and max_depth - 1, passing this folder's type down as ftype.
	 */
	private void scanDirectory(int flags, File parent, int depth, int max_depth, int ftype,
		ScanCallback progressCallback, ArrayList excludedPaths)
	{
		if (parent == null || progressCallback == null)
            return;

		// Type 1 means the folder is excluded or belongs to a locked app with flag 0x20 set, so
		// the whole subtree is skipped.
		int fileType
			= this.resolveType(flags, parent, progressCallback, ftype, excludedPaths);
		// 被通知后立即返回，不抛出异常
		if(1 == fileType ||this.isCancelled())
            return;

		List <FileClassification> unknownTypeFiles = new ArrayList <FileClassification>();
        int subitem_size;

		// Entry names are set to null as they are handled so the list can be reused for the
		// subfolder pass.
		FileList subItems = CleanFileUtils.listDirectory(parent.getPath());
		int size = (subItems == null ? 0 : subItems.size());
		
		try {
			// An empty or unreadable folder still calls onDirectoryDone at depth 0, so the
			// pending-job count drops for that root.
			if (size == 0) {
				if (depth == 0) {
					this.onDirectoryDone(parent.getPath(), 0);
				}
				return;
			}
			// At the root, the entry count feeds the scaled progress total.
			if (depth == 0) {
				this.onDirectoryDone(parent.getPath(), size);
			}
			subitem_size = 0;
			for (int i = 0; (i < size) && (!this.isCancelled()); ++i) {
				if (subItems.getItem(i) != null) {
					String itemName = subItems.getItem(i);
					File subitem = new File(UpdateFiles.ensureTrailingSeparator(parent.getPath()) + itemName);
					List<File> files = new ArrayList<File>(1);
					files.add(subitem);
					if (!subitem.isDirectory()) {
						this.onFolderScanned(depth, parent, subitem);
						// An inherited type 2 reports every file on its own with type 10, without
						// the size check; reportBigFiles still drops results below 10 MB.
						if (2 == fileType) {
							this.reportBigFiles(files, 10);
							subItems.setItem(i, null);
						} else {
							long fileSize = CleanFileUtils.fileSize(subitem.getPath());
							// Files under 10 MB are passed over but still nulled out in the list.
							if (fileSize >= 10485760L) {
								FileClassification fileClassification = this
										.classifyFile(flags, subitem,
												progressCallback, unknownTypeFiles);
								if (null != fileClassification) {
	                                // Handled categories continue to the next entry; any other
	                                // category falls through to the cancel check and the plain
	                                // reportFile call.
	                                switch(fileClassification.category) {
	                                case 1:
	    	                        	reportFile(false, subitem, -1);
	    	                        	subItems.setItem(i, null);
	                                	continue;
	                                case 2:
	                                	if (3 == fileType) {
	                                		fileClassification.setGroup(true);
	                                	}
	                                	unknownTypeFiles.add(fileClassification);
	                                	reportFile(true, subitem, -1);
	                    				subItems.setItem(i, null);
	    	                        	continue;
	                                case 3:
	                                	this.reportGroup(files, fileClassification.fileType);
	    	            				reportFile(true, subitem, -1);
	                					subItems.setItem(i, null);
	    	                        	continue;
	                                default:
	                                	break;
	                                }
								}
								if (this.isCancelled()) {
									break;
								}

								reportFile(false, subitem, -1);
							}
							subItems.setItem(i, null);
						}

					} else if (max_depth > 0) {
						// 子目录留待下一层扫描，集中到列表前部
						if (subitem_size != i) {
							// Moves directory names to the front: entries [a.mp4, dir1, dir2] end
							// as [dir1, dir2, null], so indices 0 to subitem_size-1 hold
							// subfolders.
							subItems.setItem(subitem_size, itemName);
							subItems.setItem(i, null);
						}
						subitem_size++;
					} else {
						// At the depth limit the subfolder is not entered; it only counts toward
						// progress.
						this.onFolderScanned(depth, parent, subitem);
						subItems.setItem(i, null);
					}
				}
			}
			// Deferred files are merged before descending, so a group only ever holds files from
			// this one folder.
			classifyEntries(unknownTypeFiles, progressCallback);
			if (subitem_size > 0) {
				// Drops everything after the compacted subfolder names.
				subItems.truncate(subitem_size);
				for (int i = 0; (i < subitem_size) && (!this.isCancelled()); i++) {
					String itemName = subItems.getItem(i);
					if (null != itemName) {
						File subitem = new File(UpdateFiles.ensureTrailingSeparator(parent.getPath()) + itemName);
						this.onFolderScanned(depth, parent, subitem);
						// Passes this folder's resolved type down, so a locked-app folder's
						// subtree still resolves to type 3 even when the subfolders do not match
						// the locked list.
						this.scanDirectory(flags, subitem, depth + 1, max_depth - 1, fileType,
								progressCallback, excludedPaths);
						subItems.setItem(i, null);
					}
				}
			}
		} finally {
			// The list is cleared even when cancellation or an exception ends the walk early.
			if (null != subItems) {
				subItems.clear();
				subItems = null;
			}
		}
	}
	
    /**
     * For each remaining entry, pulls later entries that share a merge key into the same list and
     * reports the list as one item. Type 11 marks a merged group; a type-9 file left alone becomes
     * type 4.
     */
    private void classifyEntries(List <FileClassification> entries, ScanCallback progressCallback)
    {
        int size = entries.size();
        List <File> files;
        for (int index = 0; index < size; index++) {
        	files = new ArrayList<File>();
        	FileClassification fileClassification = entries.get(index);
        	if (null == fileClassification) {
        		continue;
        	}
        	File subitem = fileClassification.file;
        	boolean isGroup = fileClassification.isGroup;
        	int type = fileClassification.fileType;
        	files.add(subitem);
        	if (null != subitem) {
            	String subitemPath = subitem.getPath();
                if (null != m_scanPaths && !m_scanPaths.isEmpty()) {
	            	Iterator<String> iterator = m_scanPaths.iterator();
	            	String tempPath;
	            	while (iterator.hasNext()) {
	            		// Roots are compared with a trailing slash; the part after the root is
	            		// lower-cased before rule matching.
	            		tempPath = iterator.next() + "/";
	            		if (null != subitemPath
	            				&& subitemPath.startsWith(tempPath)) {
	            			subitemPath = subitemPath.substring(tempPath.length()).toLowerCase();
	            			// Under f_pathPrefix the group key is the first folder below the
	            			// prefix: a path root/PREFIX/x/y.mp4 gives the filter root/PREFIX +
	            			// "x". A file directly under the prefix has no '/' left, so it is not
	            			// merged and is reported alone.
	            			if (subitemPath.startsWith(f_pathPrefix)) {
	            				String subpath = subitemPath.substring(f_pathPrefix.length());
	                			int subsize = subpath.indexOf("/");
	                			if (-1 == subsize) {
	                				continue;
	                			}
	            				subitemPath = tempPath + f_pathPrefix + subpath.substring(0, subsize);
	            				collectMatchingEntries(subitemPath, entries, files, index);
	            				type = 11;		// 归并为一组
	            			} else {
	                            // Type 9 files in one folder are merged by the name up to the last
	                            // '_': "movie_1.!mv" looks for later entries containing parent +
	                            // "/movie_". With no partner, the type falls back to 4.
	                            if (9 == type) {
	                            	String subitemName = subitem.getName();
	                            	String subitemParentPath = subitem.getParent();
	                            	int subsize = subitemName.lastIndexOf("_");
	                            	if (-1 != subsize && null != subitemParentPath
	                            			&& subitemName.length() > subsize + 1) {
	                                	collectMatchingEntries(subitemParentPath
	                                			+ File.separator + subitemName.substring(0, subsize + 1), 
	                                			entries, files, index);
	                            	}
	                            	if (files.size() == 1) {
	                            		type = 4;
	                            	}
	                            } else {
	                            	// Other types use the first merge-rule key that the relative
	                            	// path starts with; since the map is a HashMap, which key is
	                            	// tried first is not fixed.
	                            	for (String key : m_mergedFileRule.keySet()) {
	                            		if (subitemPath.startsWith(key)) {
	                            			collectMatchingEntries(key, entries, files, index);
	                            			type = 11;
	                            			break;
	                            		}
	                            	}
	                            }
	            			}
	            		}
	            	}
                }
        	}
            // Both branches end in reportBigFiles with the same list and type.
            if (isGroup) {
            	reportGroup(files, type);

            } else {
            	reportBigFiles(files, type);
            }
        }
    }

    /**
     * Looks only at entries after index scan, compares the lower-cased file path by substring, so
     * the filter must already be lower case to match. Matched entries become null so the caller's
     * loop skips them and each file is reported once.
     */
    private void collectMatchingEntries(String filter, List <FileClassification> all, List <File> target, int scan)
    {
    	int totalNum = all.size();
    	FileClassification fileClassification;
        for (int index = scan + 1; index < totalNum; index++) {
            fileClassification = all.get(index);
            if (null == fileClassification) {
            	continue;
            }
            if (fileClassification.file.getPath().toLowerCase().contains(filter)) {
                target.add(fileClassification.file);
                all.set(index, null);
            }
        }
    }
    
    private void reportFile(boolean bytes, File file, int reserved)
    {
    }

	/**
	 * Returns 1 to skip a folder, 3 when it belongs to a locked app and flag 0x20 is clear, and
	 * otherwise the inherited type; an inherited 2 is returned before any check.
	 */
	private int resolveType(int flags, File parent, ScanCallback progressCallback, int original,
		ArrayList file_list)
	{
        if (original == 2) {
			return original;
		}

		// 被通知后立即返回，不抛出异常
		if (this.isCancelled()) {
			return original;
		}
        String path = parent.getPath();
        // binarySearch needs the exclusion list sorted; only an exact path match excludes a
        // folder.
        int report_index = (file_list != null ? Collections.binarySearch(file_list, path) : -1);
        if (report_index >= 0) {
			return 1;
		}
		// 被通知后立即返回，不抛出异常
		if (this.isCancelled()) {
			return original;
		}
		String parentDirPath = null;
		// Paths containing '/' are lower-cased before the locked-list lookups.
		if (path.contains("/"))
			path = path.toLowerCase();
		if (path.contains(f_pathPrefix)) {
			parentDirPath = parent.getParent().toLowerCase();
		}

		// The parent folder is also looked up, but only for paths under f_pathPrefix.
		if((mProcessCount > 0)
				&& (null != lockedList.get(path)
						|| (null != parentDirPath && null != lockedList
								.get(parentDirPath)))) {
			// Flag 0x20 picks skipping the folder (1) over reporting it as a group (3).
			if ((flags & 0x20) != 0) {
				return 1;
			} else {
				return 3;
			}
		}

        return original;
    }

	/**
	 * Sets m_result_type and returns it with the extension type. Steps run in order: duplicate
	 * check, locked-app check, extension lookup, camera rule, mask test. E.g.
	 * "/sdcard/Movies/a.mkv" is type 4; with mask bit 16 set and flag 0x20 clear it ends as
	 * category 3, and without that bit as category 2.
	 */
	private FileClassification classifyFile(int flags, File file, ScanCallback progressCallback,
		List <FileClassification> entries)
	{
		int fileType = -1;
		String path = file.getPath();
		// Linear scan over the deferred list, so each file costs time in proportion to the entries
		// already deferred in this folder or cursor pass.
		if (!entries.isEmpty()) {
			Iterator <FileClassification> iterator = entries.iterator();
            FileClassification fileClassification;
			while (iterator.hasNext()) {
				fileClassification = iterator.next();
				// 已在待归并列表中的文件不再计入
				if (path.equals(fileClassification.file.getPath())) {
	                m_result_type = 1;
	                return new FileClassification(this, m_result_type, file);
				}
			}
		}

		// Paths containing '/' are looked up lower-cased, the same way resolveType does it.
		String listpath = path.toLowerCase();
		if (mProcessCount > 0
				&& null != lockedList.get(path.contains("/") ? listpath : path)) {
			// 文件属于加锁列表中的应用
			this.onScanPath(path);
			if ((flags & 0x20) != 0) {
				m_result_type = 1;
				return new FileClassification(this, m_result_type, file);
			} else {
				m_result_type = 3;
			}
		}

		String extension = null;
		// A dot at index 0 counts as no extension; a dot in a folder name such as "/a.b/file"
		// yields "b/file", which is not in the map and becomes type 10.
		int dot = path.lastIndexOf('.');
		if (dot > 0) {
			extension = path.substring(dot + 1);
		}

		if (null == extension) {
			// 无扩展名的文件按未知类型处理
			m_result_type = 2;
			return new FileClassification(this, m_result_type, file);
		}
		// The map is built on first use; the method is synchronized so only one thread fills it.
		initExtensions();
		// 被通知后立即返回，不抛出异常
		if (isCancelled()) {
			return new FileClassification(this, m_result_type, file);
		}
		// 被通知后立即返回，不抛出异常
		if (isCancelled()) {
			return new FileClassification(this, m_result_type, file);
		}
		// The map ignores case, so "MKV" and "mkv" give the same type.
		Integer it = m_extension_type.get(extension);

		if (null == it) {
			// 不识别的扩展名归为其他类型
			fileType = 10;
			m_result_type = 2;
		} else {
			fileType = it.intValue();
			// Videos and images directly in the camera folder are skipped; the same files in a
			// subfolder of it are kept.
			if ((4 == fileType)
					|| (3 == fileType)) {
				if (null != path) {
					String cmra = PhotoScanTask.cameraDir.toLowerCase();
					cmra += "/";
					if (path.toLowerCase().startsWith(cmra) && !path.substring(cmra.length()).contains("/")) {
						// 在相机目录下，但没有子目录，过掉
						m_result_type = 1;
						return new FileClassification(this, m_result_type, file);
					}
				}
			}
			m_result_type = 2;
		}
		// E.g. an APK (type 7) needs bit value 128 in the mask; an unknown extension (type 10)
		// needs 1024.
		if (2 == m_result_type
				&& 0 != ((1 << fileType) & m_typeMask)) {
			// 找到一个有效文件
			onScanPath(path);
			if ((flags & 0x20) != 0) {
				m_result_type = 1;
				return new FileClassification(this, m_result_type, fileType, file);

			} else {
				m_result_type = 3;
			}
		}

		return new FileClassification(this, m_result_type, fileType, file);
	}

	
    /**
     * Type codes: 1 archives, 2 audio, 3 images, 4 video, 5 documents, 6 gpk, 7 apk, 8 obb, 9
     * "!mv"; code 10 is given by classifyFile to extensions not listed. A later put of the same
     * key replaces the earlier value.
     */
    private synchronized void initExtensions() {
    	if (null == m_emptyList) {
    		m_emptyList = new ArrayList();
        }
        if (m_extension_type == null) {
        	m_extension_type = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
            this.putExtensions(new String[] {
                "mp3", "3gp", "wma", "m4a", "wav", "mid", "flac",
                "aiff", "ape"}, 2);
            this.putExtensions(new String[] {
                "mp4", "wmv", "mpeg", "m4v", "3gpp", "3g2", "3gpp2",
                "asf", "flv", "vob", "rmvb", "mkv", "avi", "mpg", "f4v", "hd2", "storm"}, 4);
            this.putExtensions(new String[] {
                "jpg", "jpeg", "gif", "png", "bmp", "wbmp"}, 3);
            this.putExtensions(new String[] {
                "txt", "log", "xml", "ini", "lrc", "chm", "doc", "ppt", "docx",
                "pptx", "xsl", "xslx", "pdf"}, 5);
            this.putExtensions(new String[] {
                "zip", "7z", "iso", "ace", "cbr", "mtz", "rar", "tar", "rar"}, 1);
            this.putExtensions(new String[] {
                "gpk"}, 6);
            this.putExtensions(new String[] {
                "apk"}, 7);
            this.putExtensions(new String[] {
                    "obb"}, 8);
            this.putExtensions(new String[] {
                    "!mv"}, 9);
        }
    }

	/**
	 * Needs m_extension_type to exist already; a null array adds nothing.
	 */
	private void putExtensions(String[] extensions, int type)
	{
		if (extensions == null) {
			return;
		}
		for (String str : extensions) {
			m_extension_type.put(str, type);
		}
	}

	/**
	 * Builds one JunkFileInfo from the list. A single file that is not type 11 is named by
	 * type-specific rules and sized on its own; any other list is named by applyMergeRules and
	 * sized over its folder, with every file added as a sub-item. Only results of at least 10 MB
	 * reach the result callback.
	 */
	public void reportBigFiles(final List <File> files, int type)
	{
		if (files.isEmpty()) {
			return;
		}
		
		JunkFileInfo pfi = new JunkFileInfo(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
		File first = files.get(0);
		String path;
		long size = 0;
		int dataBytes = 0;
		int fileCount = files.size();
		String filename = first.getName();
		// E.g. a lone "x.apk" (type 7) takes the single-file branch, while two merged "!mv" files
		// take the group branch.
		if (1 == fileCount && 11 != type) {
			path = first.getPath();
			// 应用名称
			if (type == 7) {
				// The name is formatted from the APK's title and version; when loading fails the
				// item keeps no name here.
				final APKModel apkInfo = mMinorPkgCleanFunc.load(first);
				if(null != apkInfo) {
					pfi.setItemName(mContext.getString(R.string.big_file_type_apk, apkInfo.getTitle(), apkInfo.getVersion()));
				}
			} else {
				pfi.setItemName(this.getFolderLabel(first.getPath(), filename));
			}
			// 游戏数据包，取应用游戏名称
			if (type == 8) {
				// For obb files getFolderLabel returns the package folder name; if an installed
				// package matches, its cached or loaded label replaces it, e.g. folder "com.x.y"
				// with label "Y" gives the formatted obb name with "Y". The package name is kept
				// as the icon path.
				String packageName = pfi.getItemName();
				PackageInfo packageInfo = null;
				for (int j = 0; j < m_packageInfos.size() ; j ++ ) {
					PackageInfo packageInfoCompare = m_packageInfos.get(j);
					if (packageInfoCompare.packageName.equals(packageName)) {
						packageInfo = m_packageInfos.get(j);
						break;
					}
				}
				pfi.setIconPath(packageName);
				if(packageInfo != null){
					ApplicationInfo applicationInfo = packageInfo.applicationInfo;
					
					String title = LabelNameCache.getInstance().getAppLabel(pfi.getItemName(), packageInfo);
					if (title == null) {
						title = applicationInfo.loadLabel(m_packageMgr).toString();
					}
					packageName = title;
				}
				if(!packageName.equals(pfi.getItemName())) {
					filename = mContext.getString(R.string.big_file_type_gamedata_obb, packageName);
					pfi.setItemName(filename);
				}else{
					pfi.setItemName(filename);
				}
			} else if (type == 6) {
				// The game name comes from the parsed file and a report records size and parse
				// outcome; any Throwable is ignored, leaving the name from getFolderLabel.
				com.alterel.util.GpkInfo game;
				try {
					game = com.alterel.util.GpkParser.parse(path);
				
					GpReport report = new com.alterel.model.GpReport();
					report.gpkSize = UpdateFiles.getFileLength(path);
					if (game != null) {
						pfi.setItemName(game.getAppName() + " (拇指玩游戏安装包)");
						report.hasLogo = true;
						report.appName = game.getAppName();
						report.packageName = game.getPackageName();
						report.report();
					} else {
						report.hasLogo = false;
						report.errorMessage = "path:" + path + ",faild";
						report.report();
					}
				} catch (Throwable e) {
				}
			} else {
				// 百度地图离线数据按路径替换名称
				int ruleCount = m_baiduMapRules.size();
				for(int i=0; i<ruleCount; i++) {
					if(path.toLowerCase().equals(m_baiduMapRules.keyAt(i))) {
						pfi.setItemName(mContext.getString(R.string.big_file_type_map_baidu, m_baiduMapRules.valueAt(i)));
						pfi.setDescription(mContext.getString(R.string.big_file_mergedfile_desc_baidumap));
						pfi.setIconPath(new String(android.util.Base64.decode("Y29tLmJhaWR1LkJhaWR1TWFwLGNvbS5iYWlkdS5iYWlkdW1hcC50dixjb20uYmFpZHUuYmFpZHVtYXAucGFk", Base64.DEFAULT)));
						type = 12;
						break;
					}
				}
			}
			size = CleanFileUtils.fileSize(first.getPath());
		} else {
			// Groups use the first file's parent folder, lower-cased, as path; dataBytes 1 marks a
			// group and fileCount goes into cache bytes.
			path = first.getParent().toLowerCase();
			filename = this.applyMergeRules(path, pfi);
			
			dataBytes = 1;
			// Stage 4 is set by applyMergeRules for paths under f_pathPrefix; the path then moves
			// up one level when CleanFileUtils.hasEntries(parent, 2) holds.
			if (4 == pfi.getStage()) {
				// 找到第一级根目录
				int posdir = path.lastIndexOf("/");
				if (-1 != posdir) {
					String tmp = path.substring(0, posdir);
					if (CleanFileUtils.hasEntries(tmp, 2)) {
						path = path.substring(0, posdir);
					}
				}
				
				pfi.setIconPath(new String(android.util.Base64.decode("Y29tLmJhaWR1LkJhaWR1TWFwLGNvbS5iYWlkdS5iYWlkdW1hcC50dixjb20uYmFpZHUuYmFpZHVtYXAucGFk", Base64.DEFAULT)));
			} else if (type == 9) {
				filename = first.getName();

				int posdir = filename.lastIndexOf("_");
				if (-1 != posdir) {
					filename = filename.substring(0, posdir);
				}
			}
			pfi.setItemName(filename);
			long sizeInfo[] = {0,0,0};
			// sizeInfo[0] receives the total measured for the whole folder path through the size
			// filter, not just the sum of the listed files.
			CleanFileUtils.measurePath(path, sizeInfo, new BigFileSizeFilter(this));
			size = sizeInfo[0];

			//合并路书，记录文件夹内被合并的文件列表
			for(File subFile:files){
				JunkSubItem item = new JunkSubItem(subFile.getPath());
				pfi.addItem(item);
			}
		}

		// The same 10 MB threshold applies to groups, e.g. a folder measuring 12 MB passes even if
		// each file in it is smaller.
		if(size >= 10485760L) {
			pfi.setFilePath(path);
			pfi.setSize(size);
			pfi.setDataBytes(dataBytes);
			pfi.setCacheBytes(fileCount);
			// Using the path as unique key gives the same key for the same folder or file across
			// scans.
			pfi.setUniqueKey(path);
			// Items start unchecked; applyLockedState may then set the check state from the
			// locked-path store.
			pfi.setCheck(false);
			pfi.setGroupType(3);
			pfi.setMediaKind(this.toJunkType(type));
			this.applyLockedState(pfi, path);
			this.fillBigFileInfo(pfi);
			if (null != mResultCallback) {
				mResultCallback.onMessage(6, 3, 0, pfi);
			}
		}
	}

    public void reportGroup(List <File> subs, int type) {
    	this.reportBigFiles(subs, type);
    }
    
    /**
     * Returns a display name for a group path. Under root + f_pathPrefix it marks stage 4 and
     * takes the first folder name, keeping only the part after its last '-', e.g. "abc-title/x"
     * gives "title". Otherwise the first matching merge rule gives name, description and icon;
     * with no match the path itself is returned.
     */
    private String applyMergeRules(String inputPath, JunkFileInfo pfi) { 
    	String path = inputPath;
    	
    	if (null == m_scanPaths || m_scanPaths.isEmpty()) {
            return path;
        }
    	
    	Iterator<String> iterator = m_scanPaths.iterator();
    	String tempPath;
    	while (iterator.hasNext()) {
    		tempPath = iterator.next() + "/";
    		if(path.startsWith(tempPath + f_pathPrefix)) {
    			pfi.setStage(4);	// 标记为合并路书级别
    			String tempString = path.substring(tempPath.length() + f_pathPrefix.length());
        		int posdir = tempString.indexOf("/");
        		if (posdir != -1) {
        			tempString = tempString.substring(0, posdir);
        			int posfid = tempString.lastIndexOf("-");
        			if (-1 != posfid) {
        		    	path = tempString.substring(posfid + 1);
        		    	pfi.setDescription(mContext.getString(R.string.big_file_mergedfile_desc_baofeng));
        		    	pfi.setIconPath(this.f_packageName);
        			} else {
        				path = tempString;
        			}
        		} else {
        			path = tempString;
        		}
    		} else {
	    		Iterator<String> mapIterator = m_mergedFileRule.keySet().iterator();
	        	String mapKey;
	        	while (mapIterator.hasNext()) {
	        		mapKey = mapIterator.next();
	        		if (path.startsWith(tempPath + mapKey)) {
	        			path = m_mergedFileRule.get(mapKey).getName();
	        			pfi.setDescription(m_mergedFileRule.get(mapKey).getDescription());
	        			pfi.setIconPath(m_mergedFileRule.get(mapKey).getPackageName());
	        			break;
	        		}
	        	}
    		}
    	}
    	return path;
    }

    /**
     * Picks a fixed display name from the first character after the root, then a case-sensitive
     * prefix, e.g. root + "DCIM/.thumbnails/x" gives the thumbnails name. For paths ending ".obb"
     * under the matched subfolders it returns the first folder below them; otherwise the file name
     * is kept.
     */
    private String getFolderLabel(String root, String filename) {
    	if(TextUtils.isEmpty(root) || null == m_scanPaths || m_scanPaths.isEmpty()) {
            return filename;
        }
    	
    	Iterator<String> iterator = m_scanPaths.iterator();
    	String tempPath;
    	int prefix_size;
    	while (iterator.hasNext()) {
    		tempPath = iterator.next() + "/";
    		// 如果找到大文件在扫描目录下，抽取它扫描目录之下的路径作为描述
    		if (root.startsWith(tempPath)) {
    			prefix_size = tempPath.length();
        		switch(root.charAt(prefix_size)) {
        		case 'r':
        			if(root.startsWith("roms/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_sys_rom);
        				return filename;
        			}
        			break;
        		case 'S':
        			if(root.startsWith("Samsung/Movie/", prefix_size) || root.startsWith("Samsung/Video/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_s_movie);
        				return filename;
        			} else if(root.startsWith("SamsungDic/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_s_dic);
        				return filename;
        			}
        			break;
        		case 'D':
        			if(root.startsWith("DCIM/.thumbnails/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_d_thumbnails);
        				return filename;
        			}
        			break;
        		case 'd':
        			if(root.startsWith("dcim/100media/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_d_100media);
        				return filename;
        			} else if(root.startsWith("demovideo/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_demovideo);
        				return filename;
        			}
        			break;
        		case 'C':
        			if(root.startsWith("Camera/.thumbnails/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_c_thumbnails);
        				return filename;
        			}
        			break;
        		case 'M':
        			if(root.startsWith("MIUI/userbook/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_mi_userbook);
        				return filename;
        			}
        			break;
				case '.':
					if(root.startsWith(".SMT/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_smt);
        				return filename;
        			} else if(root.startsWith(".llogs/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_llogs);
        				return filename;
        			} else if(root.startsWith(".thumbnails/", prefix_size)) {
        				filename = this.mContext.getString(R.string.junk_big_name_thumbnails);
        				return filename;
        			}
					break;
				case 'A':
					if (root.endsWith(".obb")) {
						String pre = null;
						String pre_Android = new String(android.util.Base64.decode("QW5kcm9pZC8=", android.util.Base64.DEFAULT)); 
						if(root.startsWith(pre_Android + "obb/", prefix_size)) {
							pre = "obb/";
						} else if(root.startsWith(pre_Android + "data/", prefix_size)) {
							pre = "data/";
						}
						if (null != pre) {
							// Skips root, the first folder and the matched subfolder name so the
							// string starts at the package folder.
							String new_filename = root.substring(tempPath.length() + pre.length() + pre_Android.length());
							int posdir = new_filename.indexOf("/");
							if (-1 != posdir) {
								new_filename = new_filename.substring(0, posdir);
							}
							if ( root.contains(".")) {
								return new_filename;
							}
						}
						break;
					}
					return filename;
        		}
    		}
    	}
        return filename;
    }

	//返回true 表示取消扫描
	public boolean isCancelled() {
		// With no cancel signal set, the scan is never seen as cancelled.
		if(mCancelSignal != null && mCancelSignal.isCancelled()) {
			return true;
		}
		return false;
	}

	/**
	 * Unless flag 0x1000 is set, the check state becomes the negation of what the locked-path
	 * store returns for this path and its current check state.
	 */
	private void applyLockedState(JunkFileInfo info, String path) {
		if ((mScanFlags & 0x1000) == 0) {
			JunkLockedDaoImp junkLockedDao = DaoManager.getJunkLockedDao(MoSecurityApplication.getInstance());
			if (junkLockedDao != null) {
				info.setCheck(
						!junkLockedDao.isPathLocked(path, info.isCheck()));
			}
		}
	}

	public void setPendingCount(int cnt)
	{
		m_pending_jobs = cnt;
	}


	/**
	 * Sends messages 3 and 4 with the scaled count before decrementing, so the first of two roots
	 * with 40 entries reports 40 × 2 = 80.
	 */
	public void onDirectoryDone(String path, int size)
	{
		if (null != mProgressCallback) {
			mProgressCallback.onMessage(3, 3, 0, null);
			mProgressCallback.onMessage(4, 3, this.scaleProgress(size), null);
		}
		m_pending_jobs--;
	}


	/**
	 * At depth 0 every entry sends a step message (5); directories at any depth also send their
	 * name (1).
	 */
	public void onFolderScanned(int depth, File parent, File child)
	{
		if(0 == depth && null != mProgressCallback) {
			mProgressCallback.onMessage(5, 3, 0, null);
		}
		if (child.isDirectory()) {
			if (null != mProgressCallback) {
				mProgressCallback.onMessage(1, 0, 0, child.getName());
			}
        }
	}

	/**
	 * Sent when a file is found actionable: locked in classifyFile, or matching the type mask.
	 */
	public void onScanPath(String path) {
		if (null != mProgressCallback) {
			mProgressCallback.onMessage(8, 0, 0, path);
		}
	}

	/**
	 * Same message codes as onDirectoryDone but with the raw row count, unscaled.
	 */
	public void reportCount(int cnt)
	{
		mProgressCallback.onMessage(3, 3, 0, null);
		mProgressCallback.onMessage(4, 3, cnt, null);
	}

	public void reportFileName(String path, int cnt)
	{
		mProgressCallback.onMessage(5, 3, 0, null);
		mProgressCallback.onMessage(1, 0, 0, new File(path).getName());
	}

    /**
     * A count of 0 becomes 97, so an empty root with 3 pending jobs reports 291.
     */
    private int scaleProgress(int count) {
        if (count == 0)
            count = 97;
        return count * (m_pending_jobs == 0 ? 1 : m_pending_jobs);
    }

    private int toJunkType(int type)
    {
		return type;
    }
    
    /**
     * In full-path mode, each root the file lies under sets a source label: obb items (media kind
     * 8) try the app label first, then getSourceLabel, then resolveDefaultLabel, then
     * getFolderName. A later matching root overrides an earlier one; non-matching roots only fill
     * an empty label with "".
     */
    private void fillBigFileInfo(JunkFileInfo info) {
    	assert (null != info);
    	if(false == m_fullPathMode) {
    		info.setSourcePath(null);
    	} else {
    		// Lower-cased for the prefix checks; getFolderName still receives the original-case
    		// path.
    		String filePath = info.getFilePath().toLowerCase();
    		if (null == m_scanPaths || m_scanPaths.isEmpty()) {
    			info.setSourcePath("");
    			return;
    		}
    		
    		Iterator<String> iterator = m_scanPaths.iterator();
    		String scanRoot, label;
        	while (iterator.hasNext()) {
        		scanRoot = iterator.next().toLowerCase() + "/";
        		if (!filePath.startsWith(scanRoot)) {
        			if (TextUtils.isEmpty(info.getSourcePath())) {
        				info.setSourcePath("");
        			}
        			continue;
        		}
        		label = null;
        		if (info.getMediaKind() == 8) {
        			label = this.getPackageLabel(filePath);
        			if(!TextUtils.isEmpty(label)) {
        				info.setSourcePath(label);
        				continue;
        			}
        		}
        		label = this.getSourceLabel(filePath, scanRoot);
        		if(!TextUtils.isEmpty(label)) {
        			info.setSourcePath(label);
        			continue;
        		}
        		label = this.resolveDefaultLabel(filePath);
        		if(TextUtils.isEmpty(label)) {
        			label = this.getFolderName(info.getFilePath(), scanRoot);
        		}
        		info.setSourcePath(label);
        	}
    	}
    }
    
    /**
     * 根据路径中的包名找到对应的应用名称
     * @return 找不到时返回空字符串
     */
    private String getPackageLabel(String filePath) {
    	if (null == m_packageInfos) {
    		return "";
    	}
    	
    	String packageName = "";
    	int posobb = filePath.lastIndexOf('/');
    	if(0 > posobb) {
    		return "";
    	}
    	String temp = filePath.substring(0, posobb);
    	posobb = temp.lastIndexOf('/');
    	if(0 > posobb) {
    		return "";
    	}
    	packageName = filePath.substring(posobb + 1, temp.length());
    	String title = null;
        LabelNameCache labelCache = LabelNameCache.getInstance();
        PackageManager packageMgr = mContext.getPackageManager();
        int size = m_packageInfos.size();
        PackageInfo packageInfo = null;
        ApplicationInfo applicationInfo = null;
        for (int index = 0; index < size; index ++ ) {
        	packageInfo = m_packageInfos.get(index);
        	applicationInfo = packageInfo.applicationInfo;
        	if (packageName.equals(applicationInfo.packageName)) {
        		title = labelCache.getAppLabel(
        				applicationInfo.packageName, packageInfo);
        		if (title == null) {
        			title = applicationInfo.loadLabel(packageMgr).toString();
        		}
        		packageName = this.mContext.getString(R.string.big_file_from_name_fmt, title);
        		return packageName;
        	}
        }
    	return "";
    }

    /**
     * A file directly under the root gets the storage label; otherwise a few fixed folder prefixes
     * map to labels. E.g. "dcim/100andro/x.jpg" keeps "andro/x.jpg" after the 8-character cut,
     * which starts with a lower-case letter and contains '/', so it gets the camera-files label.
     */
    private String getSourceLabel(String rootAndPath, String scanRoot) {
    	assert (!TextUtils.isEmpty(rootAndPath));
    	rootAndPath = rootAndPath.substring(scanRoot.length());
    	if (TextUtils.isEmpty(rootAndPath)) {
    		return null;
    	}
    	String label = null;
    	if (!rootAndPath.contains("/")) {
    		label = this.mContext.getString(R.string.big_file_from_name_sdcard);
    	} else {
        	switch (rootAndPath.charAt(0)) {
        	case 'b':
        		if(rootAndPath.startsWith("bluetooth/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_bluetoothfiles);
        			break;
        		}
        		if(rootAndPath.startsWith("baidumap/vmp/h/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_baidu);
        			break;
        		}
        		if(rootAndPath.startsWith("baofeng/.download/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_baofeng);
        			break;
        		}
        		break;
        	case 'd':
        		if (rootAndPath.startsWith("download/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_downloads);
        			break;
        		}
        		if (rootAndPath.startsWith("dcim/camera/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_album);
        			break;
        		}
        		if (rootAndPath.startsWith("dcim/100")) {
        			rootAndPath = rootAndPath.substring(8);
        			if (!TextUtils.isEmpty(rootAndPath) && 'a' <= rootAndPath.charAt(0) && rootAndPath.charAt(0)<='z' 
        					&& rootAndPath.contains("/")) {
        				label = this.mContext.getString(R.string.big_file_from_name_camerafiles);
        				break;
        			}
        		}
        		break;
        	case 'm':
        		if (rootAndPath.startsWith("mp3/") || rootAndPath.startsWith("music/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_musicfiles);
        			break;
        		}
        		break;
        	case 'v':
        		if (rootAndPath.startsWith("video/")) {
        			label = this.mContext.getString(R.string.big_file_from_name_videofiles);
        			break;
        		}
        		break;
        	}
    	}
		// Only a found label is wrapped in the "from" format; null is returned otherwise, so the
		// caller tries the next rule.
		if(!TextUtils.isEmpty(label)) {
			label = this.mContext.getString(R.string.big_file_from_name_fmt, label);
		}
		return label;
    }
    
    /**
     * 使用默认的来源名称
     * @param rootAndPath
     * @return 当前总是返回null
     */
    private String resolveDefaultLabel(String rootAndPath) {
    	return null;
    }
    
    /**
     * E.g. scan path "/sdcard/" and path "/sdcard/Movies/a.mp4" give "/Movies/a.mp4", and the
     * label is "/Movies" with its leading slash; a file directly under the root gives "".
     */
    private String getFolderName(String rootAndPath, String scanPath) {
    	assert (!TextUtils.isEmpty(rootAndPath));
    	// 截取扫描路径之后的部分，保留开头的"/"
    	rootAndPath = rootAndPath.substring(scanPath.length() - 1);
    	// 第一级目录名
    	int pos = rootAndPath.indexOf('/', 1);
    	if (0 > pos) {
    		return "";
    	}
    	String label = rootAndPath.substring(0, pos);
    	if(TextUtils.isEmpty(label)) {
    		return "";
    	}
		return mContext.getString(R.string.big_file_from_name_fmt, label);
    }

	/**
	 * Clears and refills the ten merge rules; every key must be lower case because classifyEntries
	 * matches it against a lower-cased relative path. The map data rules are loaded last.
	 */
	private synchronized void initMergedFileRules() {
		m_mergedFileRule.clear();
		m_mergedFileRule.put(new String(android.util.Base64.decode("bmF2aXRlbGNvbnRlbnQvbWFwcw==", android.util.Base64.DEFAULT)),
								 new MergedFileRule(new String(android.util.Base64.decode("Y29tLm5hdml0ZWw=", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_navitel), mContext.getString(R.string.big_file_mergedfile_desc_navitel)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("YXVyYQ==", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLnN5Z2ljLmF1cmE=", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_aura), mContext.getString(R.string.big_file_mergedfile_desc_aura)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("ZG93bmxvYWRtYW5hZ2Vy", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLmFwcC5kb3dubG9hZG1hbmFnZXI=", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_downloader), mContext.getString(R.string.big_file_mergedfile_desc_downloader)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("c3lnaWM=", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLnN5Z2ljLmF1cmE=", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_sygic), mContext.getString(R.string.big_file_mergedfile_desc_sygic)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("eWFuZGV4bWFwcy9kYXRh", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("cnUueWFuZGV4Lm1hcmtldA==", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_yandex), mContext.getString(R.string.big_file_mergedfile_desc_yandex)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("LnZrb250YWt0ZS9jYWNoZS9hdWRpbw==", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLnZrb250YWt0ZS5hbmRyb2lk", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_vk), mContext.getString(R.string.big_file_mergedfile_desc_vk)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("YW56aGkvZG93bmxvYWQ=", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y24uZ29hcGsubWFya2V0", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_goapk), mContext.getString(R.string.big_file_mergedfile_desc_goapk)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("dWNkb3dubG9hZHMvbm92ZWxz", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLlVDTW9iaWxl", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_ucbrowser), mContext.getString(R.string.big_file_mergedfile_desc_ucbrowser)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("ZHVva2FuL2Rvd25sb2Fkcy9jbG91ZA==", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLmR1b2thbi5yZWFkZXI=", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_duokan), mContext.getString(R.string.big_file_mergedfile_desc_duokan)));
		m_mergedFileRule.put(new String(android.util.Base64.decode("YW5kcm9pZC9kYXRhL2NvbS5nb29nbGUuYW5kcm9pZC5hcHBzLnRyYW5zbGF0ZS9maWxlcy9vbC92M3Ix", android.util.Base64.DEFAULT)),
				new MergedFileRule(new String(android.util.Base64.decode("Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMudHJhbnNsYXRl", android.util.Base64.DEFAULT)), mContext.getString(R.string.big_file_mergedfile_name_googletransfer), mContext.getString(R.string.big_file_mergedfile_desc_googletransfer)));
		m_baiduMapRules = loadBaiduMapRules();
	}

	/**
	 * For each mounted root that has the config file under the fixed folder, each JSON object's
	 * "ln" becomes a name and its "lp" plus ".dat" under that folder becomes the lower-cased key.
	 */
	public AppInfoMap loadBaiduMapRules() {
		AppInfoMap map = new AppInfoMap();
		com.alterel.common.StoragePaths summary = new  com.alterel.common.StoragePaths();
		List<String> sdcards = summary.getMountedPaths();
		if(sdcards != null && !sdcards.isEmpty()) {
			String path = new String(android.util.Base64.decode("YmFpZHVtYXAvdm1wL2gv", android.util.Base64.DEFAULT));
			Iterator<String> iterator = sdcards.iterator();
			while(iterator.hasNext()) {
				String sdcard = iterator.next() + "/";
				File userdat = new File(sdcard + path + "DVUserdat.cfg");
				if(userdat.exists()) {
					int lengthStr = 0;
					String json = "";
					try  {  
						FileInputStream newFile=new FileInputStream(userdat);  
						// available() is used as the file size and one read call fills the buffer.
						lengthStr=newFile.available();  
						byte[] buffer=new byte[lengthStr];  
						newFile.read(buffer);  
						// The config text is decoded as GBK before JSON parsing.
						json = EncodingUtils.getString(buffer, "GBK");
						newFile.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
					// When reading failed, json is still "" and the parse throws, so that root
					// adds no entries.
					try {  
						JSONArray datas = new JSONArray(json);  
						for(int i=0; i<datas.length(); i++) {  
							JSONObject d = datas.getJSONObject(i);  
							String name = d.getString("ln");  
							String file = sdcard + path + d.getString("lp") + ".dat";  
							map.put(file.toLowerCase(), name);
						}  
					} catch(JSONException e) {  
						e.printStackTrace();
					}  
				}
			}
		}
		return map;
	}

	/**
	 * Entries with an empty package name are dropped and duplicates overwrite earlier ones; the
	 * count is updated only when the whitelist returns a list.
	 */
	private void loadLockedProcesses() {
		List<ProcessModel> results = WhiteListManager.getResidualItems();
		if(null != results){
			for(ProcessModel model : results)
			{
				if(!TextUtils.isEmpty(model.getPackageName())){
					lockedList.put(model.getPackageName(), model);
				}
			}
			mProcessCount = lockedList.size();
		}
	}
			
}
