/*
 * SimilarScanThread walks a list of MediaFile objects and compares each file only with the file
 * that follows it. A match needs three tests to pass: closeness, size similarity and fingerprint
 * similarity. Runs of matching neighbours share one group title, stored in groupMap and groupKeys.
 * Matches are batched into blockList, and ProgressReportTask delivers them on the handler.
 * Progress goes out as message 8, completion through ScanFinishTask, and a stop as message 2. The
 * grouping helpers let callers pick previews and detach files after the scan.
 */
package com.drarivik.cleaner.photo;

import android.os.Message;
import android.text.TextUtils;

import com.alterel.photomanager.MediaFile;
import com.drarivik.cleaner.JunkSimilardatabase.PicSimilarFingerCache;
import com.drarivik.cleaner.image.ImageHashUtil;
import com.ixvatra.security.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

class SimilarScanThread extends Thread {
	private List sourceFiles;
	final PhotoJunkScanner host;
	boolean stopped = false;
	/**
	 * Filled by the scan thread and copied and cleared from the handler. Adds and clears go
	 * through lock.
	 */
	ArrayList blockList = new ArrayList();
	long accumulatedSize;
	float lastProgress;
	private Random random = new Random();
	private int fileCount = 0;

	/**
	 * Maps a group title (a fingerprint) to the list of files in that group.
	 */
	private HashMap groupMap = null;

	/**
	 * Group titles in first-seen order; pickPreviewFiles walks groups in this order.
	 */
	private ArrayList groupKeys;
	
	private Object lock = new Object();

	public SimilarScanThread(PhotoJunkScanner host, List files) {
		this.host = host;
		this.sourceFiles = files;
		this.fileCount = sourceFiles.size();
	}
	
	/**
	 * Returns the text from the last slash onward, for example "/DCIM/a.jpg" gives "/a.jpg". It
	 * returns an empty string when there are no files or the chosen path is empty.
	 */
	public String randomFileName() {
		if (fileCount > 0) {
			int index = random.nextInt(fileCount);
			String path = ((MediaFile) sourceFiles.get(index)).getFilePath();
			if (!TextUtils.isEmpty(path)) {
				return path.substring(path.lastIndexOf("/"));
			}
		}
		return "";
	}

	public void requestStop() {
		this.stopped = true;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	@Override
	public void run() {
		super.run();
		runScan();
	}

	/**
	 * Does nothing until runScan has created the collections, or after clearGroups. A new title is
	 * appended to groupKeys once, when its first file arrives.
	 */
	private void addToGroup(String title, MediaFile obj) {
		if (groupMap == null || groupKeys == null || obj == null)
			return;
		if (groupMap.get(title) != null) {
			ArrayList objs = (ArrayList) groupMap.get(title);
			objs.add(obj);
		} else {
			groupKeys.add(title);
			ArrayList objs = new ArrayList();
			objs.add(obj);
			groupMap.put(title, objs);
		}
	}

	public void clearGroups() {
		groupMap = null;
		groupKeys = null;
	}

	/**
	 * Collects up to three existing files that are not marked visible, group by group, and stops
	 * as soon as three are found. It then pads with empty MediaFile objects, so the result always
	 * has exactly three entries; an empty scan gives three placeholders.
	 */
	public ArrayList pickPreviewFiles() {
		ArrayList list = new ArrayList();
		if (groupKeys != null) {
			loop: for (Object key : groupKeys) {
				ArrayList objs = groupMap == null ? null : (ArrayList) groupMap
						.get(key);
				if (objs != null && objs.size() > 0) {
					for (Object obj : objs) {
						//过滤掉已在缩略图显示的图片
						MediaFile mediaFile = (MediaFile) obj;
						if (!mediaFile.visible) {
							if (new File(mediaFile.getFilePath()).exists()) {
								list.add(obj);
							}
							if (list.size() >= 3) {
								break loop;
							}
						}
					}
				}
			}
		}
		if (list.size() < 3) {
			for(int i = 0; i < 3; i++) {
				list.add(new MediaFile());
				if(list.size() >= 3) {
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Expects groupKeys to exist, which runScan ensures and clearGroups undoes.
	 */
	public boolean containsGroup(String title) {
		return groupKeys.contains(title);
	}

	/**
	 * Returns a file only when its group has exactly one member left. It clears that file's
	 * similar flag in the cache and drops the title from groupKeys, while the groupMap entry
	 * stays. Any other group size returns null.
	 */
	public MediaFile takeUnique(MediaFile mediaFile) {
		MediaFile result = null;
		if (mediaFile != null) {
			ArrayList group = groupMap == null ? null : (ArrayList) groupMap
					.get(mediaFile.title);
			if (group != null && group.size() == 1) {
				result = (MediaFile) group.get(0);
			}
			if (groupKeys != null && result != null) {

				PicSimilarFingerCache entry = (PicSimilarFingerCache) host.cache
						.get(result.getMediaId());
				if (entry != null) {
					entry.similar = false;
				}
				groupKeys.remove(result.title);
			}
		}
		return result;
	}

	/**
	 * A missing title is recovered from the cached fingerprint. Removing a file leaves its title
	 * in groupKeys, so once a group shrinks to one, takeUnique can return that last file.
	 */
	public void removeFromGroup(MediaFile mediaFile) {
		if (mediaFile != null) {
			if (TextUtils.isEmpty(mediaFile.title) && host.cache != null) {
				PicSimilarFingerCache entry = (PicSimilarFingerCache) host.cache
						.get(mediaFile.getMediaId());
				if (entry != null) {
					mediaFile.title = entry.finger;
				}
			}
			if (groupMap.get(mediaFile.title) != null) {
				ArrayList objs = (ArrayList) groupMap.get(mediaFile.title);
				objs.remove(mediaFile);
			}
		}
	}

	private void runScan() {
		
		// An empty or null list completes at once with message 1, and no groups are created.
		if (sourceFiles == null || sourceFiles.size() == 0) {
			host.handler.sendEmptyMessage(1);
			return;
		}
		
		boolean compareHash;

		String currentHashCode = null;
		
		HashSet similarSet = new HashSet();
		
		if (groupMap == null)
			groupMap = new HashMap();
		if (groupKeys == null)
			groupKeys = new ArrayList();

		if (sourceFiles != null) {

			int totalCount = sourceFiles.size();
			long startTime = System.currentTimeMillis();
			host.cleanCount = totalCount;

			PicSimilarFingerCache entry;
			MediaFile currentFile = null;

			MediaFile nextFile = null;

			for (int i = 0; i < totalCount; i++) {
				if (stopped) {
					host.handler.sendEmptyMessage(2);
					break;
				}
				Message msg = host.handler.obtainMessage(8);
				float f = ((i + 1) * 1.0f / totalCount);
				// Throttles progress messages to rises above 0.002 plus the last file. With 1000
				// files, f grows by 0.001 each step, so a message goes out about every third file.
				if (f - lastProgress > 0.002 || (i + 1) == totalCount) {
					lastProgress = f;
					msg.getData().putLong("progress_size", (long) (f * 100));
					msg.getData().putLong("file_size", accumulatedSize);
					msg.getData().putLong("scan_size", i + 1);
					msg.sendToTarget();
				}
				
				// Guards against the list shrinking during the scan: it reports through
				// CrashHandler and ends the loop instead of failing on get.
				if (i >= sourceFiles.size()) {
					CrashHandler.getInstance().reportExceptionWithRethrow(
							new NullPointerException("index i " + i
									+ " list size " + sourceFiles.size()
									+ " isStop = " + stopped), false);
					break;

					}
				try {
					currentFile = (MediaFile) sourceFiles.get(i);
				} catch (Exception e) {
					CrashHandler.getInstance().reportExceptionWithRethrow(
							new NullPointerException("index i " + i
									+ " allSourcePic size " + sourceFiles.size()
									+ " isStop = " + stopped), false);
					break;
				}
				if (!new File(currentFile.getFilePath()).exists()) {
					continue;
				}
				// The last file has no neighbour, so it is only ever grouped as the "next" of the
				// previous pair.
				if (i + 1 < totalCount) {
					int k = i + 1;
					if (k >= sourceFiles.size()) {
						CrashHandler.getInstance().reportExceptionWithRethrow(
								new NullPointerException("index k " + k
										+ " list size " + sourceFiles.size()
										+ " isStop = " + stopped), false);
						break;

					}
					try {
						nextFile = (MediaFile) sourceFiles.get(k);
					} catch (Exception e) {
						CrashHandler.getInstance().reportExceptionWithRethrow(
								new NullPointerException("index k " + k
										+ " allSourcePic size " + sourceFiles.size()
										+ " isStop = " + stopped), false);
						break;
					}
					compareHash = ImageHashUtil.closeByValue(currentFile,
							nextFile, 20);
					if (compareHash) {
						// 大小相似
						if (ImageHashUtil.sizeSimilar(currentFile, nextFile,
								0.1F)) {
							// 获取i的hash值
							entry = lookupEntry(currentFile);
							// currentHashCode holds the first fingerprint of a run. If A matches B
							// and B matches C, all three get A's fingerprint as title; the first
							// failed pair resets it.
							if (currentHashCode == null) {
								currentHashCode = entry.finger;
							}
							// 获取k的hash值
							PicSimilarFingerCache targetEntry = lookupEntry(nextFile);

							if (ImageHashUtil.isHashSimilar(entry.finger, targetEntry.finger)) {
								String iFileName = currentFile.getFilePath();
								// 标记i相似
								entry.similar = true;
								// 标记k相似
								targetEntry.similar = true;
								// The current file may already have been added as the previous
								// pair's next file. The set keeps its size from being counted
								// twice.
								if (!similarSet.contains(iFileName)) {
									similarSet.add(iFileName);
									// 处理i
									accumulatedSize += currentFile.getSize();
									currentFile.title = currentHashCode;
									addToGroup(currentHashCode,currentFile);

									if (!stopped) {
										recordMatch(currentFile);
									}
								}
								// 处理k
								similarSet.add(nextFile.getFilePath());
								accumulatedSize += nextFile.getSize();
								nextFile.title = currentHashCode;
								addToGroup(currentHashCode,nextFile);

								if (!stopped) {

									recordMatch(nextFile);
								}
							} else {
								currentHashCode = null;
							}

						} else {
							currentHashCode = null;
						}
					} else {
						currentHashCode = null;
					}

				}
			}
			// Only a completed scan posts the finish task and sets state. Its 25 ms delay places
			// it after any report posted with 20 ms before it.
			if (!this.stopped) {
				host.handler.postDelayed(new ScanFinishTask(this),
						25L);

				host.state = 1;
			}

			System.gc();
			long end = System.currentTimeMillis();
			// Stores the elapsed wall-clock milliseconds of the scan.
			host.scanSize = end - startTime;
		}
	}

	
	private void addToBlockList(MediaFile file) {
		synchronized (lock) {
			blockList.add(file);
		}
	}

	final void clearBlockList() {
		synchronized (lock) {
			blockList.clear();
		}
	}

	/**
	 * The first match schedules one report 20 ms out. Later matches only join blockList until that
	 * report runs and resets postTask.
	 */
	private void recordMatch(MediaFile currentFile) {
		if (postTask == null) {
			postTask = new ProgressReportTask(this);
			host.handler.postDelayed(postTask, 20L);
		}
		addToBlockList(currentFile);
	}

	public Runnable postTask;
	
	/**
	 * A cached entry is reused only if its lastModified equals the file's. Otherwise the stale
	 * entry is removed, the hash is recomputed into file.title and a new entry is created. It
	 * returns null only for a null file.
	 */
	private PicSimilarFingerCache lookupEntry(MediaFile file) {
		PicSimilarFingerCache entry = null;
		if (file != null) {
			boolean found = false;
			entry = host.getCache(file.getMediaId());
			if ( entry != null) {
				if(file.getLastModified() == entry.lastModified) {
					found = true;
				} else {
					host.removeCache(file);
				}
			}
			if (!found) {
				file.title = ImageHashUtil.computeHash(file);
				entry = host.createCache(file);
			}
		}
		return entry;
	}
}
