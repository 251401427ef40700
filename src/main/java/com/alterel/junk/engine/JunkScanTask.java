/*
 * Builds and starts one junk scan. For each data type the engine's scanner enables, it either
 * reuses the task engine.scanner.getTask returns, pointing its callback at a done listener, or
 * creates and configures a fresh task and adds that task's cost to engine.sdkRoundCounter. Tasks
 * go onto a new ThreadPoolTaskBus, and each enqueue sets a matching bit through
 * scanner.addScanFlag. The leftover, advertisement and temp-folder types share one
 * RubbishFileScanTask whose scan mask collects their bits. Everything beyond the process, system
 * cache and fixed cache scans runs only with external storage mounted, and an empty queue stops
 * the engine at once.
 */
package com.alterel.junk.engine;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.kinfocreporter.ScanTimeReporter;
import com.alterel.kinfocreporter.ScanTimeReporter.EnumScanPoint;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.scan3.ApkScanner;
import com.alterel.scan3.AudioScanner;
import com.alterel.scan3.BigFileScanTask;
import com.alterel.scan3.CalcFolderScanTask;
import com.alterel.scan3.JunkScanner;
import com.alterel.scan3.ObsoleteThumbnailScanTask;
import com.alterel.scan3.PhotoScanTask;
import com.alterel.scan3.RootCacheScanTask;
import com.alterel.scan3.RubbishFileScanTask;
import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.SdCacheScanTask;
import com.alterel.scan3.SysCacheScanTask;
import com.alterel.scan3.SysFixedCacheScanTask;
import com.alterel.scan3.ThreadPoolTaskBus;
import com.alterel.scan3.UpdateFilterListWaitTask;

/**
 * Keeps only the engine; everything run() builds is stored on engine fields such as taskQueue,
 * rootCacheTask, cloudCache and scanTimeReporter.
 */
class JunkScanTask implements Runnable {
    final JunkEngineImpl engine;
    
    JunkScanTask(JunkEngineImpl engine)
    {
        super();
        this.engine = engine;
    }

	@Override
	public void run() 
	{
		engine.initContext();
		// A new task bus is made on every run, built with engine.getRetryCount(); the three resets
		// that follow clear pause, clean-queue and status state left from an earlier run.
		engine.taskQueue = new ThreadPoolTaskBus(engine.getRetryCount());
		engine.scanPaused = false;
		engine.cleanQueue = null;
		engine.statusPosted = false;
		engine.scanner.prepare();
		// hasCache turns true whenever a reused task is wired in, and at the end it only picks the
		// reporter's scan point.
		boolean hasCache = false;
        // With no cloud value Integer.MAX_VALUE is used; it is the second enqueue argument only
        // for the system cache and thumbnail tasks.
        int scanTimeout = CloudConfigReader.getInt("junk_scan_flag_key", "junk_std_scan_time_out", Integer.MAX_VALUE);
        // Set only when a big-file task is reused, and passed to runCleanTask and
        // configureRubbishScan.
        boolean hasPreScantask = false;
        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.PROCESS))
        {
            engine.scanner.reset();
            ProcessScanFacade processScanner = new ProcessScanFacade();
            // Every freshly built task adds a cost to sdkRoundCounter; the process scan adds 600.
            engine.sdkRoundCounter = engine.sdkRoundCounter + 600;
            engine.configureProcessScan(processScanner);
            engine.taskQueue.enqueueWithPriority(processScanner, Integer.MAX_VALUE);
            // Each enqueue is paired with one flag bit: 0x10 process, 1 system cache, 0x100 fixed
            // cache, 0x2000 root cache, 0x1000 big file, 2 SD cache, 4 leftover, 0x20 thumbnail, 8
            // APK, 0x800 calc folder, 0x200 audio, 0x400 photo.
            engine.scanner.addScanFlag(0x10);
        }
        // Read once per run: when set, the thumbnail scan is skipped, bit 2 is left out of the
        // temp-folder mask, and the setting is switched off after a non-empty queue starts.
        engine.advancedMode = AppSettings.getInstance(engine.context).isAdvancedMode();
        JunkScanner fixedCacheTask = null;
        SdCacheScanTask sdCacheTask = null;
        // Shared by the leftover, advertisement and temp-folder branches: the first branch that
        // needs it creates and configures it, and the later branches reuse it.
        RubbishFileScanTask rubbishfilescantask = null;
        // The system cache scan needs both the enabled type and a false result from the
        // JunkManagerActivity check.
        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.SYSCACHE) && !JunkManagerActivity.isSonyAlbumInstalled())
        {
            // getTask returns a reusable task or null; on null a fresh task is configured and
            // costed at 1100, otherwise the reused one gets SysCacheDoneListener.
            JunkScanner sysCacheTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.SYSCACHE, engine.getScanTimeout(), null);
            if(sysCacheTask == null)
            {
                sysCacheTask = new SysCacheScanTask();
                engine.configureSysCacheScan((SysCacheScanTask)sysCacheTask);
                engine.sdkRoundCounter = engine.sdkRoundCounter + 1100;
                hasCache = false;
            } else
            {
                hasCache = true;
                sysCacheTask.setCallback(new SysCacheDoneListener(this));
            }
            // Fresh or reused, the task is enqueued with scanTimeout.
            engine.taskQueue.enqueueWithPriority(sysCacheTask, scanTimeout);
            engine.scanner.addScanFlag(1);
        }
        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE))
        {
            fixedCacheTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, engine.getScanTimeout(), null);
            // A fresh SysFixedCacheScanTask is configured but not enqueued here; it is only used
            // later as the APK scanner's fixed-cache source, while a reused one is enqueued
            // directly.
            if(fixedCacheTask == null)
            {
                fixedCacheTask = new SysFixedCacheScanTask();
                engine.configureAppDataScan((SysFixedCacheScanTask)fixedCacheTask);
            } else
            {
                hasCache = true;
                fixedCacheTask.setCallback(new SysFixedCacheDoneListener(this));
                engine.taskQueue.enqueueWithPriority(fixedCacheTask, scanTimeout);
                engine.scanner.addScanFlag(0x100);
            }
        }
        boolean hasRootCache = false;
        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.ROOTCACHE))
        {
            // Stored on the engine and enqueued only inside the mounted-storage block below, once
            // that block decides to fill the queue.
            engine.rootCacheTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.ROOTCACHE, engine.getScanTimeout(), null);
            if(engine.rootCacheTask == null)
            {
                engine.rootCacheTask = new RootCacheScanTask();
                engine.configureRootCacheScan((RootCacheScanTask)engine.rootCacheTask);
                hasRootCache = false;
            } else
            {
                // A reused root cache task is what allows a cached SD cache task to be kept
                // further down.
                hasRootCache = true;
                engine.rootCacheTask.setCallback(new RootCacheDoneListener(this));
            }
        }
        // Everything from here on, including enqueuing the root cache task, is skipped when
        // external storage is not mounted.
        if(engine.externalStorageMounted)
        {
            // Stays non-null only when a fresh BigFileScanTask is built; then the advanced SD
            // cache, advanced leftover and advanced temp-folder branches build fresh work instead
            // of using cached tasks.
            ScanCallback bigFileCallback = null;
            JunkScanner bigFileTask;
            BigFileScanTask bigFileScanTask;
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.BIGFILE))
	        {
	            bigFileTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.BIGFILE, engine.getScanTimeout(), null);
	            // A fresh big-file scan costs BIG_FILE_SCAN_COST and turns on scan modes 1 and 2;
	            // a reused one marks both hasPreScantask and hasCache.
	            if(bigFileTask == null)
	            {
	                engine.sdkRoundCounter = engine.sdkRoundCounter + JunkEngineImpl.BIG_FILE_SCAN_COST;
	                bigFileScanTask = new BigFileScanTask();
	                bigFileCallback = engine.createScanTaskListener(bigFileScanTask);
	                bigFileScanTask.addScanMode(1);
	                bigFileScanTask.addScanMode(2);
	            } else
	            {
	                hasPreScantask = true;
	                hasCache = true;
	                bigFileTask.setCallback(new BigFileDoneListener(this));
	                bigFileScanTask = null;
	            }
	        } else
	        {
	            bigFileScanTask = null;
	            bigFileTask = null;
	        }
	        boolean scanSdCache;
	        JunkScanner cachedSdCacheTask;
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.SDCACHE))
	        {
	            cachedSdCacheTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.SDCACHE, engine.getScanTimeout(), null);
	            // A cached SD cache task is kept only alongside a reused root cache task;
	            // otherwise a fresh SdCacheScanTask is made, costing 3600, and the cached one is
	            // dropped.
	            if(hasRootCache && cachedSdCacheTask != null)
	            {
	                hasCache = true;
	                sdCacheTask = null;
	                scanSdCache = false;
	            } else
	            {
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 3600;
	                sdCacheTask = new SdCacheScanTask();
	                scanSdCache = true;
	                cachedSdCacheTask = null;
	            }
	        } else
	        {
	            cachedSdCacheTask = null;
	            scanSdCache = false;
	        }
	        boolean scanSdCacheAdv;
	        // A fresh big-file scan forces a fresh SdCacheScanTask, reusing the one above if it
	        // exists, at cost 800; otherwise getTask with 300000L and cachedSdCacheTask decides.
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.SDCACHE_ADV) || bigFileCallback != null)
	        {
	            if(bigFileCallback != null)
	            {
	                sdCacheTask = sdCacheTask == null ? new SdCacheScanTask() : sdCacheTask;
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 800;
	                scanSdCacheAdv = true;
	            } else
	            {
	                JunkScanner sdCacheAdvTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.SDCACHE_ADV, 300000L, cachedSdCacheTask);
	                if(sdCacheAdvTask == null)
	                {
	                    sdCacheTask = sdCacheTask == null ? new SdCacheScanTask() : sdCacheTask;
	                    engine.sdkRoundCounter = engine.sdkRoundCounter + 800;
	                    scanSdCacheAdv = true;
	                } else
	                if(cachedSdCacheTask == null)
	                {
	                    scanSdCacheAdv = false;
	                    cachedSdCacheTask = sdCacheAdvTask;
	                } else
	                {
	                    scanSdCacheAdv = false;
	                }
	            }
	        } else
	        {
	            scanSdCacheAdv = false;
	        }
	        // Example: SDCACHE fresh and SDCACHE_ADV reused gives runCleanTask(task, true, false,
	        // ...); the task itself is enqueued later with flag 2.
	        if(sdCacheTask != null)
	            engine.runCleanTask(sdCacheTask, scanSdCache, scanSdCacheAdv, bigFileCallback, hasPreScantask);
	        JunkScanner thumbnailTask;
	        // No thumbnail scan runs in advanced mode, and a fresh one adds no cost.
	        if(!engine.advancedMode && engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL))
	        {
	            thumbnailTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, engine.getScanTimeout(), null);
	            if(thumbnailTask == null)
	            {
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 0;
	                ObsoleteThumbnailScanTask thumbnailScanTask = new ObsoleteThumbnailScanTask();
	                engine.configureCleanTask(thumbnailScanTask);
	                thumbnailTask = thumbnailScanTask;
	            } else
	            {
	                thumbnailTask.setCallback(new UselessThumbnailDoneListener(this));
	                hasCache = true;
	            }
	        } else
	        {
	            thumbnailTask = null;
	        }
	        // cachedLeftoverTask holds at most one reused task, and it is the third getTask
	        // argument for the leftover, advertisement, temp-folder and advanced temp-folder
	        // lookups.
	        boolean scanLeftover = false;
	        boolean scanLeftoverAdv;
	        JunkScanner cachedLeftoverTask;
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) || bigFileCallback != null)
	        {
	            if(bigFileCallback != null)
	            {
	                if(rubbishfilescantask == null)
	                {
	                    rubbishfilescantask = new RubbishFileScanTask();
	                    engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                }
	                rubbishfilescantask.setCheckEnabled(false);
	                // cloudCache is taken here only when it is still unset, whereas the basic
	                // leftover branch below overwrites it every time.
	                if(engine.cloudCache == null)
	                    engine.cloudCache = rubbishfilescantask.getCloudCache();
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 2600;
	                scanLeftoverAdv = true;
	                cachedLeftoverTask = null;
	            } else
	            {
	                cachedLeftoverTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV, 300000L, null);
	                if(cachedLeftoverTask == null)
	                {
	                    if(rubbishfilescantask == null)
	                    {
	                        rubbishfilescantask = new RubbishFileScanTask();
	                        engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                    }
	                    rubbishfilescantask.setCheckEnabled(false);
	                    if(engine.cloudCache == null)
	                        engine.cloudCache = rubbishfilescantask.getCloudCache();
	                    engine.sdkRoundCounter = engine.sdkRoundCounter + 2600;
	                    scanLeftoverAdv = true;
	                    cachedLeftoverTask = null;
	                } else
	                {
	                    // A reused advanced-leftover task marks hasCache and stays in
	                    // cachedLeftoverTask.
	                    hasCache = true;
	                    if(rubbishfilescantask == null)
	                    {
	                        hasCache = true;
	                        scanLeftoverAdv = false;
	                    } else
	                    {
	                        cachedLeftoverTask = null;
	                        scanLeftoverAdv = false;
	                    }
	                }
	            }
	        } else
	        {
	            cachedLeftoverTask = null;
	            scanLeftoverAdv = false;
	        }
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.APPLEFTOVER))
	        {
	            JunkScanner leftoverTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.APPLEFTOVER, engine.getScanTimeout(), cachedLeftoverTask);
	            // A null result means basic leftovers are scanned fresh in the shared rubbish
	            // task, costing 2600; otherwise the reused task is kept only when no leftover task
	            // is cached yet.
	            if(leftoverTask == null)
	            {
	                scanLeftover = true;
	                if(rubbishfilescantask == null)
	                {
	                    rubbishfilescantask = new RubbishFileScanTask();
	                    engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                }
	                rubbishfilescantask.setCheckEnabled(false);
	                engine.cloudCache = rubbishfilescantask.getCloudCache();
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 2600;
	            } else
	            if(cachedLeftoverTask == null)
	                cachedLeftoverTask = leftoverTask;
	        }
	        // Mask bits depend on which leftover modes run fresh: both OR in 0x1b00, basic only
	        // 0x2900, advanced only 0x1200.
	        if(scanLeftover || scanLeftoverAdv)
	        {
	            int scanMask = rubbishfilescantask.getScanMask();
	            if(scanLeftover && scanLeftoverAdv)
	                scanMask |= 0x1b00;
	            else
	            if(scanLeftover)
	                scanMask |= 0x2900;
	            else
	            if(scanLeftoverAdv)
	                scanMask |= 0x1200;
	            rubbishfilescantask.setScanMask(scanMask);
	        }
	        // A fresh advertisement scan adds ADVERTISEMENT's type flags to the shared rubbish
	        // task through applyTypeFlags and costs 800.
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.ADVERTISEMENT))
	        {
	            JunkScanner adTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.ADVERTISEMENT, engine.getScanTimeout(), cachedLeftoverTask);
	            if(adTask == null)
	            {
	                if(rubbishfilescantask == null)
	                {
	                    rubbishfilescantask = new RubbishFileScanTask();
	                    engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                }
	                engine.applyTypeFlags(rubbishfilescantask, EM_JUNK_DATA_TYPE.ADVERTISEMENT);
	                engine.sdkRoundCounter += 800;
	            } else
	            {
	                hasCache = true;
	                if(cachedLeftoverTask == null)
	                    cachedLeftoverTask = adTask;
	            }
	        }
	        boolean addTempFolderFlags;
	        boolean scanTempFolder;
	        // A fresh temp-folder scan costs 1900 and sets both addTempFolderFlags, used for the
	        // mask below, and scanTempFolder, used by the APK scanner.
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.TEMPFOLDER))
	        {
	            JunkScanner tempFolderTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.TEMPFOLDER, engine.getScanTimeout(), cachedLeftoverTask);
	            if(tempFolderTask == null)
	            {
	                if(rubbishfilescantask == null)
	                {
	                    rubbishfilescantask = new RubbishFileScanTask();
	                    engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                }
	                engine.sdkRoundCounter += 1900;
	                addTempFolderFlags = true;
	                scanTempFolder = true;
	            } else
	            if(cachedLeftoverTask == null)
	            {
	                addTempFolderFlags = false;
	                cachedLeftoverTask = tempFolderTask;
	                scanTempFolder = false;
	            } else
	            {
	                scanTempFolder = false;
	                addTempFolderFlags = false;
	            }
	        } else
	        {
	            scanTempFolder = false;
	            addTempFolderFlags = false;
	        }
	        // The advanced temp folder adds 1900 when fresh but sets no mask bits of its own.
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV) || bigFileCallback != null)
	        {
	            if(bigFileCallback != null)
	            {
	                if(rubbishfilescantask == null)
	                {
	                    rubbishfilescantask = new RubbishFileScanTask();
	                    engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                }
	                engine.sdkRoundCounter += 1900;
	            } else
	            {
	                JunkScanner tempFolderAdvTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV, 300000L, cachedLeftoverTask);
	                if(tempFolderAdvTask == null)
	                {
	                    if(rubbishfilescantask == null)
	                    {
	                        rubbishfilescantask = new RubbishFileScanTask();
	                        engine.configureRubbishScan(rubbishfilescantask, bigFileCallback, hasPreScantask);
	                    }
	                    engine.sdkRoundCounter += 1900;
	                } else
	                {
	                    hasCache = true;
	                    if(cachedLeftoverTask == null)
	                    {
	                        hasCache = true;
	                        cachedLeftoverTask = tempFolderAdvTask;
	                    }
	                }
	            }
	        }
	        // Example: mask 0x2900 becomes 0xA900 in advanced mode and 0xA902 otherwise.
	        if(addTempFolderFlags)
	        {
	            int scanMask = rubbishfilescantask.getScanMask();
	            int tempMask = scanMask | 0x8000;
	            scanMask = tempMask;
	            if(!engine.advancedMode)
	                scanMask = tempMask | 2;
	            rubbishfilescantask.setScanMask(scanMask);
	        }
	        boolean hasFixedCacheTask;
	        // True whenever the fixed-cache slot holds a SysFixedCacheScanTask, which a freshly
	        // built one always does.
	        if(fixedCacheTask != null && fixedCacheTask instanceof SysFixedCacheScanTask)
	            hasFixedCacheTask = true;
	        else
	            hasFixedCacheTask = false;
	        boolean apkEnabled = engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.APKFILE);
	        JunkScanner apkTask;
	        // An APK pass is needed for the APK type itself, for a fresh temp-folder scan, or for
	        // a fixed-cache task.
	        if(!apkEnabled && !scanTempFolder && !hasFixedCacheTask)
	        {
	            apkTask = null;
	        } else
	        {
	            apkTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.APKFILE, engine.getScanTimeout(), null);
	            // A cached APK task runs alone only when neither a temp-folder scan nor a
	            // fixed-cache task needs a new ApkScanner.
	            if(apkTask != null && !scanTempFolder && !hasFixedCacheTask)
	            {
	                apkTask.setCallback(new ApkFileDoneListener(this));
	                hasCache = true;
	            } else
	            {
	                // A new ApkScanner costs APK_SCAN_COST + 2000 + APK_EXTRA_SCAN_COST.
	                engine.sdkRoundCounter = engine.sdkRoundCounter + JunkEngineImpl.APK_SCAN_COST + 2000 + JunkEngineImpl.APK_EXTRA_SCAN_COST;
	                ApkScanner apkScanner = new ApkScanner();
	                if(hasFixedCacheTask)
	                    apkScanner.setFixedCacheSource((SysFixedCacheScanTask)fixedCacheTask);
	                engine.configureApkScan(apkScanner, scanTempFolder);
	                // Example: APK enabled with no cached task gives true; APK disabled with a
	                // fresh temp-folder scan gives false.
	                apkScanner.setSkipScan(apkEnabled && apkTask == null);
	                // A cached APK task becomes the scanner's extra task, and the scanner takes
	                // its place in the queue.
	                if(apkTask != null)
	                {
	                    apkScanner.setExtraTask(apkTask);
	                    hasCache = true;
	                    apkTask = apkScanner;
	                } else
	                {
	                    apkTask = apkScanner;
	                }
	            }
	        }
	        JunkScanner photoTask;
	        // Photo, audio and calc-folder lookups use 300000L instead of getScanTimeout(); fresh
	        // photo and audio tasks cost 1000 each, and calc folder costs 0.
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.MYPHOTO))
	        {
	            photoTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.MYPHOTO, 300000L, null);
	            if(photoTask == null)
	            {
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 1000;
	                PhotoScanTask photoscantask = new PhotoScanTask();
	                engine.configurePhotoScan(photoscantask);
	                photoTask = photoscantask;
	            } else
	            {
	                photoTask.setCallback(new MyPhotoDoneListener(this));
	            }
	        } else
	        {
	            photoTask = null;
	        }
	        JunkScanner audioTask;
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.MYAUDIO))
	        {
	            audioTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.MYAUDIO, 300000L, null);
	            if(audioTask == null)
	            {
	                engine.sdkRoundCounter = engine.sdkRoundCounter + 1000;
	                AudioScanner audioscanner = new AudioScanner();
	                engine.configureAudioScan(audioscanner);
	                audioTask = audioscanner;
	            } else
	            {
	                audioTask.setCallback(new MyAudioDoneListener(this));
	            }
	        } else
	        {
	            audioTask = null;
	        }
	        JunkScanner calcFolderTask;
	        if(engine.scanner.isEnabled(EM_JUNK_DATA_TYPE.CALCFOLDER))
	        {
	            calcFolderTask = engine.scanner.getTask(EM_JUNK_DATA_TYPE.CALCFOLDER, 300000L, null);
	            if(calcFolderTask == null)
	            {
	                engine.sdkRoundCounter += 0;
	                calcFolderTask = new CalcFolderScanTask();
	                engine.configureMediaScan((CalcFolderScanTask)calcFolderTask);
	            } else
	            {
	                calcFolderTask.setCallback(new CalcFolderDoneListener(this));
	            }
	        } else
	        {
	            calcFolderTask = null;
	        }
	        boolean hasNewTasks;
	        // Reused thumbnail, APK, calc-folder, audio and photo tasks sit in these same slots,
	        // so they also make hasNewTasks true; a fresh fixed-cache task does not.
	        if(sdCacheTask == null && thumbnailTask == null && apkTask == null && rubbishfilescantask == null && calcFolderTask == null && audioTask == null && photoTask == null && bigFileScanTask == null)
	            hasNewTasks = false;
	        else
	            hasNewTasks = true;
	        // The queue is filled only when something new exists or a cached leftover, SD cache or
	        // big-file task exists; a reused root cache task alone is not enough.
	        if(hasNewTasks || cachedLeftoverTask != null || cachedSdCacheTask != null || bigFileTask != null)
	        {
	            if(hasNewTasks)
	            {
	                // The filter-list wait task goes in first, with 5000 and flag true, and only
	                // when hasNewTasks is true.
	                UpdateFilterListWaitTask waitTask = new UpdateFilterListWaitTask();
	                engine.taskQueue.enqueueWithPriorityAndFlag(waitTask, 5000, true);
	            }
	            if(engine.rootCacheTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(engine.rootCacheTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(0x2000);
	            }
	            // A fresh big-file task takes precedence over a reused one; either sets 0x1000.
	            if(bigFileScanTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(bigFileScanTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(0x1000);
	            } else
	            if(bigFileTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(bigFileTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(0x1000);
	            }
	            // A fresh SD cache task gets the cached one as its source task; without a fresh
	            // task, the cached one runs on its own with SdCacheDoneListener.
	            if(sdCacheTask != null)
	            {
	                if(cachedSdCacheTask != null)
	                    sdCacheTask.setSourceTask(cachedSdCacheTask);
	                engine.taskQueue.enqueueWithPriority(sdCacheTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(2);
	            } else
	            if(cachedSdCacheTask != null)
	            {
	                cachedSdCacheTask.setCallback(new SdCacheDoneListener(this));
	                engine.taskQueue.enqueueWithPriority(cachedSdCacheTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(2);
	            }
	            // The shared rubbish task receives cachedLeftoverTask through setCallback; without
	            // a rubbish task, the cached one runs on its own with AppLeftoverDoneListener.
	            if(rubbishfilescantask != null)
	            {
	                if(cachedLeftoverTask != null)
	                    rubbishfilescantask.setCallback(cachedLeftoverTask);
	                engine.taskQueue.enqueueWithPriority(rubbishfilescantask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(4);
	            } else
	            if(cachedLeftoverTask != null)
	            {
	                cachedLeftoverTask.setCallback(new AppLeftoverDoneListener(this));
	                engine.taskQueue.enqueueWithPriority(cachedLeftoverTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(4);
	            }
	            // Thumbnail, like system cache, is enqueued with scanTimeout; the other tasks here
	            // use Integer.MAX_VALUE.
	            if(thumbnailTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(thumbnailTask, scanTimeout);
	                engine.scanner.addScanFlag(0x20);
	            }
	            if(apkTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(apkTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(8);
	            }
	            if(calcFolderTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(calcFolderTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(0x800);
	            }
	            if(audioTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(audioTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(0x200);
	            }
	            if(photoTask != null)
	            {
	                engine.taskQueue.enqueueWithPriority(photoTask, Integer.MAX_VALUE);
	                engine.scanner.addScanFlag(0x400);
	            }
	        }
        }
        // The reporter is switched to the cached-data point if any reused task was wired in, and
        // it starts timing before the queue starts.
        engine.scanTimeReporter = new ScanTimeReporter(EnumScanPoint.JUNKSTD);
        if(hasCache)
            engine.scanTimeReporter.setScanPoint(EnumScanPoint.JUNKSTD_CACHEDATA);
        engine.scanTimeReporter.startScan();
        // The queue listener is attached before start() is called.
        engine.setTaskQueueListener(engine.taskQueue);
        engine.taskQueue.start();
        // With nothing queued the engine is stopped at once; otherwise advanced mode, if on, is
        // switched off in settings, so the next run reads false.
        if(!engine.taskQueue.isQueued())
            engine.requestStop();
        else
        if(engine.advancedMode)
            AppSettings.getInstance(engine.context).setAdvancedMode(false);
	}
}
