/*
 * Runs on the engine's looper and turns numbered scan and clean events into engine state changes,
 * scanner updates and report entries. Callbacks such as the dispatch and tick callbacks post the
 * messages. Item messages feed the scanner unless the scan is paused. Lifecycle messages notify
 * the scanner and call requestStop once it reports every part finished. During cleaning, per-item
 * messages fill the three reports and seven text logs. Message 13 ends the clean, sets the engine
 * idle and posts 90, which flushes the logs, deletes media records, stores cleaned paths and sends
 * the reports; message 39 discards the logs instead.
 */
package com.alterel.junk.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alterel.dao.DaoManager;
import com.alterel.dao.SdCardCachePathDao;
import com.alterel.func.cache.DiskCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.funcrecommend.SizeAccumulator;
import com.alterel.kinfocreporter.JunkCleanTimeReporter;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.alterel.scan3.CacheEntry;
import com.alterel.scan3.SizeStat;
import com.alterel.scan3.ScanResultPair;
import com.alterel.cache.ScanStatsItem;
import com.alterel.cache.JunkItem;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.JunkItemGroup;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

class EngineHandler extends Handler {

    /**
     * Owning engine. handleMessage reads and changes its scanner, reports, log lists, counters and
     * status fields directly.
     */
    final JunkEngineImpl engine;

    EngineHandler(JunkEngineImpl engine, Looper looper) {
        super(looper);

        this.engine = engine;
    }

    /**
     * sendMessage, sendEmptyMessage and the delayed sends all reach this override, so while
     * engine.scanning is true each such message is dropped and false is returned. The flag is read
     * and the message queued while holding engine.workerThread's monitor.
     */
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        boolean result = false;
        synchronized (engine.workerThread) {
            if (engine.scanning) {
            } else {
                result = super.sendMessageAtTime(msg, uptimeMillis);
            }
        }

        return result;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            // Item messages like this one are dropped, not deferred, while engine.scanPaused is
            // set, so updates that arrive during a pause are lost.
            case 1:
                if (!engine.scanPaused) {
                    engine.scanner.updateProcess((ProcessModel) msg.obj);
                }

                break;

            // Each lifecycle notice here and below (start, finish, cancel, halt, dispatch, icon,
            // APK, memory, media and large-file notices) first updates the scanner and then
            // re-checks completion, so whichever notice arrives last triggers requestStop.
            // requestStop is skipped while statusPosted is true.
            case 3:
                engine.scanner.notifyScanStart();

                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;

            case 4:

                engine.scanner.notifyScanFinish();

                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;

            case 5:

                engine.scanner.notifyScanCanceled();

                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;

            case 6:

                engine.scanner.notifyScanHalted();

                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;

            case 7:
                if (!engine.scanPaused) {
                    engine.scanner.addCache((AppJunkInfo) msg.obj);
                }

                break;

            case 8:
                if (!engine.scanPaused) {
                    engine.scanner.addFileJunk(msg.arg1, (JunkFileInfo) msg.obj);
                }

                break;

            case 9:
                if (!engine.scanPaused) {
                    engine.scanner.addScanResult(msg.arg1, (ScanResultPair) msg.obj);
                }

                break;

            case 11:
                if (!engine.scanPaused) {
                    engine.scanner.addProcess((ProcessModel) msg.obj);
                }

                break;

            case 12:

                engine.scanner.notifyDispatchPrepared();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;

            // End of cleaning; ProgressCallback posts this when the task bus reaches state 2. The
            // request is cleared and the time reporters are stopped before the caller is told, and
            // the engine is marked IDLE before 90 is queued, so the log flush and report upload
            // run as a later message on this looper.
            case 13:

                engine.cleanRequest = null;

                if (engine.cleanTimeReporter != null) {
                    engine.cleanTimeReporter.stop();

                    // cleanTimeReporter is released and set to null, so a repeated 13 skips this
                    // block.
                    engine.cleanTimeReporter.release();
                    engine.cleanTimeReporter = null;
                }

                if (engine.stdReport != null) {
                    engine.stdReport.stopTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_STD.toString());
                }

                if (engine.advReport != null) {
                    engine.advReport.stopTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_ADV.toString());
                }

                if (engine.mediaReport != null) {
                    engine.mediaReport.stopTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_STD.toString());
                }

                // let caller know the event
                if (engine.callback != null) {
                    engine.callback.onFinished();
                }

                engine.engineStatus = IJunkEngine.EM_ENGINE_STATUS.IDLE;

                // This send goes through sendMessageAtTime above, so it is dropped if
                // engine.scanning is true at this point.
                engine.handler.sendMessage(engine.handler.obtainMessage(
                        90, 0, 0));
                break;

            // End of a scan: the scan time reporter is stopped and released and the engine goes
            // idle. Unlike 13, no message 90 follows, so the clean logs and reports are not
            // flushed here.
            case 28:

                if (engine.scanTimeReporter != null) {
                    engine.scanTimeReporter.stop();
                    engine.scanTimeReporter.release();
                }

                if (engine.callback != null) {
                    engine.callback.onFinished();
                }

                engine.engineStatus = IJunkEngine.EM_ENGINE_STATUS.IDLE;
                break;

            case 19:

                engine.scanner.notifyIconPrepared();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;

            case 25:

                engine.scanner.notifyApkScanStart();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;

            case 21:

                engine.scanner.notifyApkScanFinish();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;

            case 100:
                engine.scanner.notifyMemScanStart();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;

            case 59:

                engine.scanner.notifyMemScanFinish();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;


            // APK results go through the engine's own addApkModel rather than straight to the
            // scanner.
            case 24:
                if (!engine.scanPaused) {
                    engine.addApkModel((APKModel) msg.obj);
                }

                break;


            case 32:
                engine.scanner.notifyMediaScanStart();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;

            case 101:

                engine.scanner.notifyMediaScanFinish();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }


                break;


            // 102 and 107 both carry a MediaFile; TickCallback posts 107 for each file it finds.
            case 102:
            case 107: {
                if (!engine.scanPaused) {
                    engine.scanner.addMediaFile((MediaFile) msg.obj);
                }

                break;
            }
            case 105: {
                engine.scanner.notifyLargeFileScanStart();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;
            }
            case 106: {
                engine.scanner.notifyLargeFileScanFinish();
                if (engine.scanner.isAllFinished() && !engine.statusPosted) {

                    engine.requestStop();
                }

                break;
            }

            // 103 adds a size entry and 104 updates one; both are dropped while paused.
            case 103: {
                if (!engine.scanPaused) {
                    engine.scanner.addScanFileItem((SizeStat) msg.obj);
                }
                break;
            }

            case 104: {
                if (!engine.scanPaused) {
                    engine.scanner.updateScanFileItem((SizeStat) msg.obj);
                }
                break;
            }

            case 113: {
                if (!engine.scanner.filterJunk(msg.arg1,
                        (JunkInfoBase) msg.obj)) {

                }

                break;
            }
            // Unlike the item messages above, finished junk is added even while the scan is
            // paused.
            case 114: {
                engine.scanner.addScanFinishedJunk(msg.arg1,
                        (JunkInfoBase) msg.obj);
            }
            break;

            case 16: {
                if (msg.obj != null && engine.scanner != null
                        && msg.obj instanceof JunkInfoBase) {
                    engine.scanner.onJunkCleaned((JunkInfoBase) msg.obj, 0);
                }
                break;
            }

            case 57: {
                if (msg.obj != null && engine.scanner != null
                        && msg.obj instanceof JunkInfoBase) {
                    engine.scanner.onJunkRemoved((JunkInfoBase) msg.obj);
                }
                break;
            }

            case 58: {
                if (!engine.scanPaused) {
                    engine.scanner.addCleanItem((JunkCleanItem) msg.obj);
                }
                break;
            }

            // msg.obj must be a non-null Boolean because it is unboxed here. In message 90 this
            // flag decides whether the saved-size counter and the app data cache are reset.
            // MapDispatchCallback forwards its event 1 as this message.
            case 62: {

                engine.cleanFinished = (Boolean)msg.obj;

            }
            break;

            // A cleaned process: its memory size is added to cleanedBytes and to media report
            // bucket 8. For example, a process of 52428800 bytes raises cleanedBytes by 52428800.
            case 61: {
                ProcessModel model = (ProcessModel) msg.obj;

                engine.cleanedBytes += model.getMemorySize();

                if (engine.stdReport != null) {
                    engine.stdReport.addProcess(model);
                }

                if (engine.mediaReport != null) {
                    engine.mediaReport.addSize(8, model.getMemorySize());
                }

                engine.reportJunkItem(model);

            }

            break;

            // The cleaned APK is taken from the JunkItem tag; nothing is reported when the tag is
            // null. Each log line is "uptime : size:path:", queued in apkStdLog for the APK_std
            // log.
            case 75: {
                // msg.obj must be a JunkItem whose tag is an APKModel or null; any other tag type
                // throws ClassCastException.
                APKModel data = (APKModel)((JunkItem)msg.obj).tag;

                if (data != null) {
                    if (engine.stdReport != null) {
                        engine.stdReport.addApk(data);
                    }

                    if (engine.advReport != null) {
                        engine.advReport.addApkItem(data);
                    }

                    if (engine.mediaReport != null) {
                        engine.mediaReport.addSize(5, data.getSize());
                    }

                    StringBuilder buffer = new StringBuilder()
                            .append(SystemClock.uptimeMillis())
                            .append(" : ")
                            .append(data.getSize())
                            .append(":")
                            .append(data.getPath())
                            .append(":");
                    engine.apkStdLog.add(buffer.toString());
                }
            }
            break;

            // Every media type, 2 (special media) included, is counted as a media item. The path
            // line is queued in mfAdvLog, whether or not advReport exists.
            case 79: {
                MediaFile fileData = (MediaFile)((JunkItem)msg.obj).tag;
                if (null == fileData)
                    break;
                if (engine.advReport != null) {
                    if (2 == fileData.getMediaType()) {
                        engine.advReport.addMediaItem(fileData);
                    } else {
                        engine.advReport.addMediaItem(fileData);
                    }
                }
                StringBuilder buffer = new StringBuilder()
                        .append(SystemClock.uptimeMillis())
                        .append(" : ")
                        .append(fileData.getSize())
                        .append(":")
                        .append(fileData.getFilePath())
                        .append(":");
                engine.mfAdvLog.add(buffer.toString());
            }
            break;
            // 77 and 73 only pass the tagged media file or APK to reportJunkItem, skipping a null
            // tag. They add nothing to the reports or the text logs.
            case 77:
                MediaFile mediaFileData = (MediaFile)((JunkItem)msg.obj).tag;
                if (null == mediaFileData) {
                    break;
                }

                engine.reportJunkItem(mediaFileData);
            break;
            case 73:
                APKModel cacheData = (APKModel)((JunkItem)msg.obj).tag;
                if (null == cacheData) {
                    break;
                }

                engine.reportJunkItem(cacheData);
            break;
            // A cleaned app cache, which MapDispatchCallback posts after the 65/67 messages for
            // its children. It goes to reportJunkItem and to all three reports, counted in media
            // bucket 1.
            case 63: {
                AppJunkInfo data = (AppJunkInfo) msg.obj;

                engine.reportJunkItem(data);

                if (engine.stdReport != null) {
                    engine.stdReport.addCache(data);
                }

                if (engine.advReport != null) {
                    engine.advReport.addCacheItem(data);
                }

                if (engine.mediaReport != null) {
                    engine.mediaReport.addSize(1, data.getSize());
                }
            }
            break;

            // Only entries with system-cache-on-card info are logged, as "uptime :
            // package:cachePath", into sysStdLog (SYS_std).
            case 64: {
                AppJunkInfo data = (AppJunkInfo) msg.obj;
                if (data != null) {
                    CacheEntry cacheEntry = data.getSysCacheOnCardInfo();
                    if (cacheEntry != null) {
                        StringBuilder buffer = new StringBuilder()
                                .append(SystemClock.uptimeMillis())
                                .append(" : ")
                                .append(cacheEntry.key)
                                .append(":")
                                .append(cacheEntry.items);
                        engine.sysStdLog.add(buffer.toString());
                    }
                }
            }
            break;

            // msg.obj is a ScanStatsItem, read here also as the JunkItem it extends.
            case 94: {
                // The tag must be a JunkItemGroup whose junk info is an AppJunkInfo. That info is
                // reported, added as system cache on card and counted in media bucket 7.
                ScanStatsItem data = (ScanStatsItem) msg.obj;
                AppJunkInfo junkInfoGroup = (AppJunkInfo) ((JunkItemGroup) ((JunkItem) msg.obj).tag).getJunkInfo();

                engine.reportJunkItem(junkInfoGroup);

                if (engine.stdReport != null) {
                    engine.stdReport.addSysCacheOnCard(junkInfoGroup);
                }

                if (engine.mediaReport != null) {
                    engine.mediaReport.addSize(7, junkInfoGroup.getSize());
                }
            }
            break;

            // Only groups that are not selected are reported, and a null junk info is skipped.
            // Casting null gives null, but any non-AppJunkInfo info throws at the cast.
            case 65: {
                ScanStatsItem data = (ScanStatsItem) msg.obj;
                JunkItemGroup group = (JunkItemGroup) ((JunkItem) msg.obj).tag;
                JunkInfoBase junkInfoGroup = group.getJunkInfo();
                AppJunkInfo appJunkInfo = (AppJunkInfo) junkInfoGroup;
                if (junkInfoGroup != null && !group.isSelected()) {
                    engine.reportJunkItem(appJunkInfo);
                }

            }
            break;

            // Fills the reports for an unselected SD cache group. Both clean counters get
            // cleanCount + scanCount, so 3 cleaned and 2 scanned add 5; items built by
            // MapDispatchCallback have all counts 0 and add 0. The log line is uptime, " : ", then
            // app name, checked flag, category, clean, scan and error counts, subType, time and
            // typeCode joined by ":", then ")" and the group's first path.
            case 67: {
                ScanStatsItem data = (ScanStatsItem) msg.obj;
                JunkItemGroup group = (JunkItemGroup) ((JunkItem) msg.obj).tag;
                JunkInfoBase junkInfoGroup = group.getJunkInfo();
                AppJunkInfo appJunkInfo = (AppJunkInfo) junkInfoGroup;
                if (junkInfoGroup != null && !group.isSelected()) {

                    if (engine.stdReport != null) {
                        engine.stdReport.addSdCache(appJunkInfo);
                        engine.stdReport.addCleanCount(data.cleanCount + data.scanCount);
                    }

                    if (engine.advReport != null) {
                        engine.advReport.addCacheItem(appJunkInfo);
                        engine.advReport.addCleanedCount(data.cleanCount + data.scanCount);
                    }

                    if (engine.mediaReport != null) {
                        engine.mediaReport.addSize(2, appJunkInfo.getSize());
                    }

                    StringBuilder buffer = new StringBuilder()
                            .append(SystemClock.uptimeMillis())
                            .append(" : ")
                            .append(appJunkInfo.getAppName())
                            .append(":")
                            .append(appJunkInfo.isCheck())
                            .append(":")
                            .append(appJunkInfo.getCategory())
                            .append(":")
                            .append(data.cleanCount)
                            .append(":")
                            .append(data.scanCount)
                            .append(":")
                            .append(data.errorCount)
                            .append(":")
                            .append(data.subType)
                            .append(":")
                            .append(data.time)
                            .append(":")
                            .append(data.typeCode)
                            .append(")")
                            .append(group.getFirstPath());

                    // Advanced SD caches and big files are logged under DSDC_adv (dsdcAdvLog).
                    // All other types go under DSDC_std (dsdcStdLog).
                    final IJunkRequest.EM_JUNK_DATA_TYPE dataType = junkInfoGroup.getJunkDataType();
                    if (dataType == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV ||
                        dataType == IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE)
                    {
                        engine.dsdcAdvLog.add(buffer.toString());
                    } else {
                        engine.dsdcStdLog.add(buffer.toString());
                    }
                }

            }
            break;

            // Four message codes share reportCleanedPath, which receives the raw payload.
            case 66: {
                engine.reportCleanedPath(msg.obj);
            } break;

            case 70: {
                engine.reportCleanedPath(msg.obj);
            } break;

            case 74: {
                engine.reportCleanedPath(msg.obj);
            } break;

            case 78: {
                engine.reportCleanedPath(msg.obj);
            } break;

            // Like 65 but for file junk: an unselected group with non-null info goes to
            // reportJunkItem, and the info must be a JunkFileInfo.
            case 69: {
                ScanStatsItem data = (ScanStatsItem) msg.obj;
                JunkItemGroup group = (JunkItemGroup) ((JunkItem) msg.obj).tag;
                JunkInfoBase junkInfoGroup = group.getJunkInfo();
                JunkFileInfo fileData = (JunkFileInfo) junkInfoGroup;
                if (junkInfoGroup != null && !group.isSelected()) {
                    engine.reportJunkItem(fileData);
                }

            }
            break;

            // Leftover file group: the same count rule as 67 applies to the std and adv reports,
            // and mediaReport gets the resolved subtype, the checked flag and the size.
            case 71: {
                ScanStatsItem data = (ScanStatsItem) msg.obj;
                JunkItemGroup group = (JunkItemGroup) ((JunkItem) msg.obj).tag;
                JunkInfoBase junkInfoGroup = group.getJunkInfo();
                JunkFileInfo fileData = (JunkFileInfo) junkInfoGroup;
                if (junkInfoGroup != null && !group.isSelected()) {

                    if (engine.stdReport != null) {
                        engine.stdReport.addResidual(fileData);
                        engine.stdReport.addCleanCount(data.cleanCount + data.scanCount);
                    }

                    if (engine.advReport != null) {
                        engine.advReport.addJunkItem(fileData);
                        engine.advReport.addCleanedCount(data.cleanCount + data.scanCount);
                    }

                    if (engine.mediaReport != null) {
                        engine.mediaReport.addResidualSize(fileData.getResolvedSubtype(),
                                fileData.isCheck(), fileData.getSize());
                    }

                    // When the info has no item names, the group's first path is added to that
                    // list so the logged list shows at least one path. The list is appended in its
                    // toString form.
                    List paths = fileData.getItemNames();
                    if (paths.isEmpty()) {
                        paths.add(group.getFirstPath());
                    }

                    StringBuilder buffer = new StringBuilder()
                            .append(SystemClock.uptimeMillis())
                            .append(" : ")
                            .append(fileData.getResolvedSubtype())
                            .append(":")
                            .append(fileData.getName())
                            .append(":")
                            .append(fileData.isCheck())
                            .append(":")
                            .append(data.cleanCount)
                            .append(":")
                            .append(data.scanCount)
                            .append(":")
                            .append(data.errorCount)
                            .append(":")
                            .append(data.subType)
                            .append(":")
                            .append(data.time)
                            .append(":")
                            .append(data.typeCode)
                            .append(")")
                            .append(paths);

                    // Big files and advanced leftover/temp folders go to DR_adv (drAdvLog).
                    // All other types go to DR_std (drStdLog).
                    final IJunkRequest.EM_JUNK_DATA_TYPE dataType = junkInfoGroup.getJunkDataType();
                    if (dataType == IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE ||
                        dataType == IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV ||
                        dataType == IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV )
                    {
                        engine.drAdvLog.add(buffer.toString());
                    } else {
                        engine.drStdLog.add(buffer.toString());
                    }
                }

            }
            break;

            case 97: {
                JunkCleanItem cleanItem = (JunkCleanItem) ((JunkItemGroup) ((JunkItem) msg.obj).tag).getJunkInfo();

                engine.reportJunkItem(cleanItem);
            }
            break;

            // Flush step queued by message 13. Each of the seven lists goes to logAndClearList
            // under its own tag in a fixed order, and then the end line is written under
            // Clean_std.
            case 90:
            {
                engine.logAndClearList(engine.dsdcStdLog, "DSDC_std");
                engine.logAndClearList(engine.drStdLog, "DR_std");
                engine.logAndClearList(engine.apkStdLog, "APK_std");
                engine.logAndClearList(engine.sysStdLog, "SYS_std");
                engine.logAndClearList(engine.dsdcAdvLog, "DSDC_adv");
                engine.logAndClearList(engine.drAdvLog, "DR_adv");
                engine.logAndClearList(engine.mfAdvLog, "MF_adv");

                OpLog.log("Clean_std", "Junk Clean Log End");

                // The saved-size accumulator and the app data cache are reset only when message 62
                // reported the clean as finished.
                if (engine.cleanFinished) {
                    SizeAccumulator.resetSaved(0);
                    DiskCache.getInstance().resetAppDataCache();
                }

                // Media records are deleted for the two cache lists (kinds 1 and 2) and for the
                // image and video paths with their where clauses. This happens before cleaned
                // paths are stored and the reports are sent.
                engine.deleteMediaRecords(engine.fixedCacheList, 1);
                engine.deleteMediaRecords(engine.sysCacheList, 2);

                engine.deleteMediaByPath(engine.imagePaths, engine.imageWhereClause.toString(), 1);
                engine.deleteMediaByPath(engine.videoPaths, engine.videoWhereClause.toString(), 2);

                List<String> cleanedPath = engine.cleanedPaths;
                SdCardCachePathDao dao = DaoManager.getSdCardCachePathDao(
                        MoSecurityApplication.getInstance().getApplicationContext()
                );
                // Each cleaned path is added to the SD card cache path store; nothing is stored
                // when the DAO or the list is null.
                if (dao != null && cleanedPath != null) {
                    for (String path : cleanedPath) {
                        dao.addCachePath(path);
                    }
                }

                // Reports go out last. Item messages queued before 90 have already added their
                // entries, because the looper handles messages in order.
                if (engine.stdReport != null)
                    engine.stdReport.report();

                if (engine.advReport != null) {
                    engine.advReport.report();
                }

                if (engine.mediaReport != null) {
                    engine.mediaReport.report();
                }

            }
            break;

            // Discards all seven log lists without writing them, unlike 90.
            case 39: {
                engine.sysStdLog.clear();
                engine.dsdcStdLog.clear();
                engine.drStdLog.clear();
                engine.apkStdLog.clear();
                engine.dsdcAdvLog.clear();
                engine.drAdvLog.clear();
                engine.mfAdvLog.clear();
            }

            break;

            default:
                break;
        }
    }

}
