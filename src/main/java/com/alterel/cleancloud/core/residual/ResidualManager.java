/*
 * Runs residual lookups for file paths and package names against two caches and a local scanner,
 * and reports results to listeners through a shared task queue. File, package and blocking queries
 * are accepted only after isReady has wired both scan queues to that queue. Each path is hashed
 * into a record, given an id from one shared counter, and submitted to a scan queue, whose hooks
 * call back into the filter and process methods here. Package results whose child paths exist on
 * disk are held until a follow-up file scan completes. Each scan stamps lastScanTime and starts
 * the periodic sync and flush tasks once; these report statistics and reset state when the scanner
 * has updates.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.AsyncCleanListener;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanCloudStore;
import com.alterel.cleancloud.CleanInfo;
import com.alterel.cleancloud.CleanListener;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.CleanSummary;
import com.alterel.cleancloud.CloudCancelListener;
import com.alterel.cleancloud.GlobalTaskRunner;
import com.alterel.cleancloud.ItemSource;
import com.alterel.cleancloud.QueryResult;
import com.alterel.cleancloud.SearchSpec;
import com.alterel.cleancloud.core.AppCpuSettings;
import com.alterel.cleancloud.core.base.CleanerContext;
import com.alterel.cleancloud.core.base.TaskQueues;
import com.alterel.cleancloud.core.base.DelayedCheckTask;
import com.alterel.cleancloud.core.stats.CacheStats;
import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**********************************************************************
 * Description: 残留 本地扫描管理类
 *********************************************************************/
public class ResidualManager implements CleanCloudStore
{		
	//当前语言
	private String language = "en";
	//本地扫描管理器
	private LocalScanner localScanner;
	//当前可拓展callbacks对应类
	private ItemSource options =null;
	//各种Visitor
	private AndroidDataPathFilter callbacks = new AndroidDataPathFilter(this);
	//路径解析
	private CleanerContext pathResolver = new CleanerContext();	
	//本地扫描 的 任务队列
	private TaskQueues taskQueue;
	//生成Id 的 计数器
	private AtomicInteger requestCounter = new AtomicInteger();
	//是否初始化
	private boolean initialized = false;
	private CleanCloudConfig config;	
	//文件扫描队列
	private FileScanQueue fileQueue;
	//file 缓存数据
	private FileDataCache fileCache;
	//包名扫描队列
	private PackageScanQueue packageQueue;
	//包名缓存数据
	private PackageDataCache packageCache;
	//同步周期任务
	private DelayedCheckTask syncTask;	
	//文件查询统计
	private volatile ResidualBuffer syncBuffer;
	//更新检查周期任务
	private DelayedCheckTask flushTask;	
	//包名查询统计
	private volatile ResidualBuffer flushBuffer;
	//同步周期任务是否已经启动
	private volatile boolean filesLoaded = false;
	//更新检查周期任务是否已经启动
	private volatile boolean packagesLoaded = false;
	//最后一次扫描时间
	private volatile long lastScanTime = 0;	
	//更新检查策略
	private FlushCacheTask flushPolicy;		
	//同步策略
	private SyncCacheTask syncPolicy;

	//缓存数据回调
	private static void postFileCallback (TaskQueues taskQueue, CleanListener fileCallback, Collection items, boolean complete, int requestId){
		// Delivery is queued on taskQueue as a FileCallbackTask instead of calling the listener
		// inline.
		taskQueue.post(3, new FileCallbackTask(fileCallback, requestId, items, complete));
	}

	//缓存数据回调
	static void postPackageCallback (TaskQueues taskQueue, AsyncCleanListener callback, Collection items, boolean complete, int requestId) {
		// Package-visible so that DeferredCallback can post held package results the same way once
		// its follow-up file scan completes.
		taskQueue.post(3, new PackageCallbackTask(callback, requestId, items, complete));
	}

	//构造函数
	public ResidualManager(Context context, CleanCloudConfig config){
		// The policies are built first because the DelayedCheckTask instances created below wrap
		// them; neither task starts until the first scan calls prepareScan.
		this.flushPolicy = new FlushCacheTask(this);
		this.syncPolicy = new SyncCacheTask(this);	
		this.config = config;
		taskQueue = new TaskQueues();
		//初始化本地扫描管理器 
		this.localScanner = new LocalScanner(context, config);	
		localScanner.applySettings(AppCpuSettings.getInstance().getSettings());

		fileQueue = new FileScanQueue( this,context );
		packageQueue = new PackageScanQueue( this, context);		
		// Both caches get the same configure arguments and start on the default language, and
		// setLanguage keeps them in step afterwards.
		this.fileCache = new FileDataCache(context, config);
		fileCache.configure ( (short) 1111, "SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");
		fileCache.setLanguage(language);
		this.packageCache = new PackageDataCache (context, config);
		packageCache.configure ( (short) 1111, "SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");
		packageCache.setLanguage(language);
		flushTask = new DelayedCheckTask (flushPolicy);
		syncTask = new DelayedCheckTask (syncPolicy);
		flushBuffer = new ResidualBuffer (config, 3 );
		syncBuffer = new ResidualBuffer (config, 1);
	}	

	
	//是否准备完成
	@Override
	public boolean isReady(){
		// Synchronized with release, so the queues are wired to taskQueue once per initialization;
		// the scan entry points that check initialized refuse work until this has run. Always
		// returns true.
		synchronized (this){
			if (! initialized ){
				//taskQueue为本地任务队列
				fileQueue.setHandler(taskQueue);
				packageQueue.setHandler(taskQueue);
				initialized = true;
			}
			return true;
		}
	}

	//资源释放
	@Override
	public void release() {
		synchronized (this){
			// Pending statistics are reported through syncCaches before the queues and scanner
			// shut down. Both periodic tasks are removed from the global runner, and initialized
			// is cleared so a later isReady runs its setup again.
			if ( initialized ){
				syncCaches();
				options = null;
				initialized = false;
				taskQueue.stop();
				fileQueue.stop();
				localScanner.release();
				onPolicyTick();
				pathResolver.reset();
				callbacks.clear();
				GlobalTaskRunner.getInstance().remove(syncTask);
				GlobalTaskRunner.getInstance().remove(flushTask);
			}
		}
	}

	//设置当前的语言
	@Override
	public boolean setLanguage(String language) {
		// Null or empty input is rejected and leaves every component on its old language.
		// Otherwise the scanner and both caches switch, and records built afterwards carry the new
		// value.
		if (TextUtils.isEmpty(language)){
			return false;
		} else {
			this.language = language;			
			localScanner.setLanguage(language);
			this.fileCache.setLanguage(language);
			this.packageCache.setLanguage(language);
			return true;
		}
}

	//当前路径是否白名单
	@Override
	public boolean isWhitelisted(String path){
		return pathResolver.contains(path);
	}

	//设置 功能文件筛选规则 可阔展的callbacks
	@Override
	public boolean addSource(ItemSource options) {
		// The source is only stored here; processFileResults loads it into callbacks for each file
		// batch, so a replacement takes effect from the next batch.
		if (options == null) {
			return false;
		} else { 
			this.options = options;
			return true;
		}
	}

	//上报云查修改缓存
	public boolean removeEntry(String path, int type) {
		// The entry is dropped from both caches, but only the file cache's result is returned.
		this.packageCache.removeEntry(path, type);
		return this.fileCache.removeEntry(path, type);
	}

	//文件类:扫描处理接口
	@Override
	public boolean cleanItems (Collection paths, CleanListener fileCallback, boolean complete, boolean forced){
		// Refused before isReady, and for a null listener or a null or empty path set; otherwise a
		// fresh request id is taken.
		if ( !initialized){
			return false;
		} else if ( paths == null || fileCallback == null || paths.isEmpty()){
			return false;
		} else{
			return dispatchFileScan ( nextRequestId(), paths, fileCallback, complete, forced);
		}
	}

	//以给定的请求ID提交文件扫描
	private boolean dispatchFileScan( int requestId, Collection paths, CleanListener fileCallback, boolean complete, boolean forced){
		// Also used for follow-up scans whose id the caller has already announced. onProgress
		// gives the listener the id before any result for it can be posted.
		prepareScan();
		fileCallback.onProgress(requestId);		
		Collection items = toFileItems(paths);
		return fileQueue.submitItems(items, fileCallback, complete, forced, requestId);
	}	

	//Package类:扫描处理接口
	@Override
	public boolean cleanItemsAsync(Collection paths, AsyncCleanListener callback, boolean complete, boolean forced)
	{
		// Same preconditions as cleanItems. onProgress reports the new id before the items are
		// queued.
		if (initialized && paths != null && callback != null && !paths.isEmpty()){
			//打开缓存期，每次扫描均启动定时任务，如果定时任务已经打开，不会产生副作用
			prepareScan();
			int requestId = nextRequestId();
			callback.onProgress(requestId);
			//将文件名绑定到处理任务中
			Collection items = toPackageItems(paths);
			return packageQueue.submitItems(items, callback, complete, forced, requestId);		
		} else{
			return false;
		}
	}


	//同步方式查询		
	public Collection queryPaths(Collection paths, boolean forced, long timeoutMs){
		// Blocking form of cleanItemsAsync. Returns null before isReady, for null or empty input,
		// or when no digest can be created.
		if (!initialized){
			return null;
		} else if (paths == null || paths.isEmpty()){
			return null;
		} else{
			//将文件名、SID、类型 等绑定到 待扫描任务中
			Collection queryList = toPackageItems(paths);
			if (queryList == null){
				return null;
			} else{
				//打开缓存期，每次扫描均启动定时任务，如果定时任务已经打开，不会产生副作用
				prepareScan();
				// WaitableCallback serves as the listener so this thread can wait up to timeoutMs.
				// The list returned holds the same QueryResult objects that were submitted, so
				// whatever the scan wrote into them is visible to the caller.
				WaitableCallback callback = new WaitableCallback(queryList);		
				int requestId = nextRequestId();
				callback.onProgress(requestId);
				packageQueue.submitItems(queryList, callback, false, forced, requestId);				
				//等待扫描完成
				callback.awaitDone(timeoutMs);
				//完成后清理
				callback.reset();				
				return queryList;
			}
		}
	}


	//同步方式查询
	@Override
	public QueryResult query(String path, boolean forced, long timeoutMs) {
		// Wraps one path in a list and returns null when queryPaths yields nothing, otherwise its
		// single result.
		ArrayList paths = new ArrayList(1);
		paths.add(path);
		Collection queryResults = queryPaths(paths, forced, timeoutMs);
		return (queryResults == null || queryResults.isEmpty()) ? null : (QueryResult) queryResults.iterator().next();
	}


	//本地扫描功能方法
	@Override
	public int scan(long timeLimitMs, boolean minimumDataRequirement, CloudCancelListener accepter) {
		return taskQueue.scan(timeLimitMs, minimumDataRequirement, accepter);
	}


	public void onPolicyTick() {
	}


	//查找目录下的文件
	@Override
	public CleanRecord[] queryRecords(String path, boolean recursive, boolean forced, String language) {	
		//边界处理
		if(path == null || path.length() == 0) 
			return null;
		// Leading and trailing separators are stripped, so "/a/b/" becomes "a/b"; a path made only
		// of separators is then rejected.
		while(path.startsWith(File.separator)) 
			path = path.substring(1);
		while(path.endsWith(File.separator)) 
			path = path.substring(0, path.length() - 1);
		if(path.length() == 0) 
			return null;
		CleanRecord ainfos[] = null;
		if(TextUtils.isEmpty(language)) 
			language = this.language;		

		prepareScan();
		Collection collection = null;
		StringBuilder builder = new StringBuilder ( path.length( ) );
		// Recursive lookup also queries every ancestor prefix, built one segment at a time:
		// "a/b/c" yields "a", "a/b" and "a/b/c".
		if( recursive ){					
			//获取path下的所有目录
			String segments[] = path.split("/");
			collection = new ArrayList (segments.length);
			for(String seg : segments) {
				builder.append( seg );
				collection.add(builder.toString() );
				builder.append ( File.separator );
			}
		} else{
			//把path加进list
			collection = new ArrayList (1);
			collection.add(path);
		}	
		//path转化为CleanRecord对象（封装了ResidualPair）
		collection = toFileItems(collection);
		//本地查询
		localScanner.query(collection, forced, language);
		//获取扫描后的目录相应的path
		int nRet = 0;
		// The records are read right after localScanner.query returns; neither cache nor either
		// scan queue is involved in this lookup.
		for ( Iterator iter = collection.iterator(); iter.hasNext();){
			CleanRecord info = (CleanRecord) iter.next();
			// Only records with type 0 and detail.result equal to 2 are kept; they are counted
			// first so the array can be sized exactly. Returns null when none match.
			boolean isAndroidData = info.type == 0 && info.detail.result == 2;
			if ( isAndroidData) {
				nRet++;
			}
		}
		if ( nRet > 0 ){
			ainfos = new CleanRecord[nRet];
			int index = 0;
			for ( Iterator iter = collection.iterator(); iter.hasNext();){
				CleanRecord cinfo = (CleanRecord) iter.next();
				boolean isAndroidData = cinfo.type == 0 && cinfo.detail.result == 2;
				if ( isAndroidData) {
					// Both passes apply the same test, so this bound only guards the array.
					if (index >= nRet) {
						break;
					}
					ainfos[index] = cinfo;
					index++;
				}
			}			
		}
		return ainfos;
	}

	private int nextRequestId (){
		// One counter serves file and package requests alike, so ids are unique across both; the
		// first id handed out is 1.
		return requestCounter.incrementAndGet( );
	}


	//和文件名绑定
	private Collection toFileItems (Collection paths){	
		// Returns null when no digest is available. Otherwise it builds one record per path in
		// input order, with key set to the raw path and tag to its hashed pair.
		MessageDigest digest = DigestUtils.createDigest();
		if (digest == null) {
			return null;
		} 

		ArrayList items = new ArrayList (paths.size());
		//遍历文件集合
		for (Iterator iter = paths.iterator ( ); iter.hasNext( ) ;) {
			String path = (String) iter.next();
			//paths路径key转化成ResidualPair,保存到tag中
			ResidualPair tag = computeFileDigest(digest, path);
			CleanRecord record = new CleanRecord();
			record.detail = new CleanSummary();	
			//CleanRecord的language存缓存当前的language
			record.language = language;
			//CleanRecord的Key存paths路径
			record.tag = tag;
			record.key = path;
			items.add ( record );
		}
		return items;
	}

	//和子文件绑定
	private Collection toChildItems (Collection paths){
		// Like toFileItems, but built from CleanInfo entries and keyed by their resolved
		// description. Each entry keeps a reference to its new record in entry.record.
		MessageDigest digest = DigestUtils.createDigest();
		if ( digest == null) {
			return null;
		} else{
			ArrayList items = new ArrayList (paths.size());
			for (Iterator iter = paths.iterator( ); iter.hasNext( ); )
			{

				CleanInfo path = (CleanInfo) iter.next();
				ResidualPair tag = computeFileDigest(digest, path.description);
				CleanRecord record = new CleanRecord();
				record.detail = new CleanSummary();
				record.language = language;
				record.tag = tag;
				record.key = path.description;			
				path.record = record;
				items.add ( record );
			}
			return items;
		}
	}
	//和包名绑定
	private Collection toPackageItems (Collection paths) {
		// One QueryResult per package path, with an empty SearchSpec, the current language and a
		// PackageDigest tag; returns null when no digest can be created.
		MessageDigest digest = DigestUtils.createDigest();
		if (digest == null) {
			return null;
		} else{
			ArrayList items = new ArrayList (paths.size());
			for (Iterator iter = paths.iterator ( ); iter.hasNext( ) ;) {
				String path = (String) iter.next( );	
				PackageDigest tag = computePackageDigest (digest, path);
				QueryResult qr = new QueryResult();
				qr.searchSpec = new SearchSpec();	
				qr.language = language;
				qr.tag = tag;
				qr.path = path;				
				items.add ( qr );
			}
			return items;
		}
	}

	//path加密，转成ResidualPair
	private ResidualPair computeFileDigest (MessageDigest md, String path) {
		// A path that hashes to a single key uses it as both label and path. Otherwise label is
		// the hash of the whole path and path joins the part keys with '+', so keys k1 and k2 give
		// "k1+k2". If no keys come back, the pair is returned without either field set.
		ResidualPair resid = new ResidualPair();
		String keys[] = DigestUtils.getPathHashes(md, path);
		if (keys != null){
			if (keys.length == 1) {
				//返回key值
				resid.label = keys[0];
				resid.path = keys[0];				
			} else{				
				resid.label = DigestUtils.getPathHash (md, path);		
				StringBuilder builder = new StringBuilder();
				boolean first = true;
				for (String key : keys){
					if (first){
						first = false;
					} else{
						builder.append('+');
					}
					builder.append(key);
				}
				resid.path = builder.toString();
			}
		}
		return resid;
	}

	//path加密，转成PackageDigest
	private PackageDigest computePackageDigest (MessageDigest digest, String path)
	{
		PackageDigest record = new PackageDigest();
		// name holds the encoded digest bytes, and size is derived from the same buffer.
		byte buffer[] = DigestUtils.digestPath(digest, path);		
		record.name = ByteUtils.encode(buffer);
		record.size = DigestUtils.getSize(buffer);
		return record;
	}

	/**
	 * filterFiles and filterPackages query the local scanner, while the Cached variants query
	 * fileCache and packageCache; the local-scanner path ignores the listener argument.
	 */
	boolean filterFiles(Collection items, CleanListener callback) {
		return localScanner.queryFiles(items);
	}

	//缓存扫描
	boolean filterFilesCached(Collection items, CleanListener callback) {	
		return fileCache.query(items, callback);
	}

	boolean filterPackages(Collection items, AsyncCleanListener callback) {
		return localScanner.queryPackages(items);
	}

	boolean filterPackagesCached(Collection items, AsyncCleanListener callback) {
		return packageCache.query(items, callback);
	}

	void processFileResults (Collection items, CleanListener callback, boolean complete, int requestId, int status, int threadLevel) {		
		LinkedList cacheFileItems = null;      //需要更新到本地缓存的结果
		int nMatched = 0;
		int nAdWares = 0;
		int nSensitives = 0;	
		int nCount = 0;

		for (Iterator iter = items.iterator(); iter.hasNext( );) {			
			CleanRecord item = (CleanRecord) iter.next();
			// Type-0 items with count 1 and a nonzero result are gathered to refresh the local
			// file cache.
			boolean isNotWillClean = item.type == 0 && item.count == 1 && item.detail != null && item.detail.result != 0;
			if (isNotWillClean){
				if (cacheFileItems == null){
					cacheFileItems = new LinkedList( );
				}
				cacheFileItems.add ( item );
			}

			// A valid item of another type with a nonzero result is promoted to type 0 with count
			// 3. For example, a valid type-2 item with result 5 becomes type 0, count 3, and
			// raises nAdWares below.
			if ( item.type != 0 && item.isValid && item.detail != null && item.detail.result != 0) {
				item.type = 0;
				item.count = 3;
			}

			// nCount takes every type-0 item with a nonzero result, including counts outside 1 to
			// 3 that feed none of the three tallies.
			boolean isFile = item.type == 0 && item.detail.result != 0;
			if ( isFile)
			{
				nCount++;
				switch (item.count){
				case 1:
					nSensitives++;
					break;
				case 2:
					nMatched++;
					break;
				case 3:
					nAdWares++;
					break;
				default:
					break;
				}	
			}			
		}

		syncBuffer.addCounts(nMatched, nAdWares, nSensitives, nCount);	
		localScanner.updateFileCache(cacheFileItems);
		// Tallies have gone to syncBuffer for syncCaches to report, and updateFileCache gets null
		// when nothing qualified. The stored ItemSource is reloaded before scanFiles derives
		// follow-up paths from the results.
		callbacks.load(options);
		Collection collection = ResidualFileScanner.scanFiles(items, pathResolver, callbacks);
		if( callback != null ){
			if( collection != null && !collection.isEmpty()) {	
				// A follow-up scan gets its own id. onResultCode ties it to the current request
				// before dispatchFileScan calls onProgress with it, and the follow-up is submitted
				// with both complete and forced set to false.
				int id = nextRequestId();
				callback.onResultCode( requestId, collection, id);
				dispatchFileScan(id, collection, callback, false, false);
			}
			// The current batch is posted with the caller's complete flag, whether or not a
			// follow-up was started.
			postFileCallback( this.taskQueue, callback, items, complete, requestId);
		}		
	}

	boolean isFileListenerReady(CleanListener fileCallback) {
		// Returns the listener's cancellation state, which FileScanQueue.isCancelled uses.
		return fileCallback.isCancelled();
	}

	boolean isFileComplete(CleanRecord item, CleanListener callback) {
		// A record needs no more lookup once its result is 0 or it is valid.
		return item.detail.result == 0 || item.isValid;
	}

	void processPackageResults (Collection collection, AsyncCleanListener callback, boolean complete, int id, int status, int threadLevel) {
		// Results are split three ways. positive is posted at once, deferred waits for a file scan
		// of its existing child paths, and other gathers those child entries across the whole
		// batch.
		LinkedList positive = null;
		LinkedList other = null;
		LinkedList deferred = null;
		int nMatched = 0;
		int nAdWares = 0;
		int nSensitives = 0;
		int nItemCount = 0;             //扫描的相应类型的总结果数
		LinkedList localItems = null;   //需要更新到local cache的条目

		for (Iterator iter = collection.iterator( ); iter.hasNext( );) {
			QueryResult result = (QueryResult) iter.next();

			//收集需要更新到local cache的缓存项
			boolean emptyMatch = result.type == 0 && result.flags == 1 && result.searchSpec != null && result.searchSpec.depth != 0;
			// Checked before the promotions below, so only results that arrived as type 0 with
			// flags 1 and nonzero depth update the local package cache. A result changed to type 0
			// later in this loop is not included.
			if (emptyMatch) {
				if (localItems == null) {
					localItems = new LinkedList( );			
				}
				localItems.add(result);
			}

			//已找到的结果置为valid
			boolean isNotWillClean = result.type != 0 && result.isFound && result.searchSpec != null && result.searchSpec.depth != 0;
			// A found result of another type with nonzero depth is promoted to type 0 with flags
			// 3, which the tally below counts in nAdWares.
			if (isNotWillClean) {
				result.type = 0;
				result.flags = 3;
			}

			//带有子项的结果，depth置为3
			if (result.searchSpec != null && result.searchSpec.items!= null &&!result.searchSpec.items.isEmpty()&& result.searchSpec.depth != 3) {
				// Any result carrying child items is forced to depth 3 and type 0, and a cloud
				// result gets flags 2, so it is tallied in nMatched and checked for child paths
				// next.
				result.searchSpec.depth = 3;
				if ( result.type != 0) {
					result.type = 0;
				}				
				if (result.isCloud &&result.flags != 2) {
					result.flags = 2;
				}               
			}

			//收集本地存在的子项路径
			boolean issLocalCacheValid = result.type == 0 && result.searchSpec != null && result.searchSpec.items != null&&!result.searchSpec.items.isEmpty();
			// Entries with no name, or whose name the resolver cannot map, are skipped. Each
			// resolved description is stored on the entry and expanded to a full path, and the
			// path's existence sets isEnabled.
			if ( issLocalCacheValid) {
				boolean anyPathExists = false;

				for ( Iterator itemIter = result.searchSpec.items.iterator(); itemIter.hasNext();){
					CleanInfo entry = (CleanInfo) itemIter.next();					
					if(TextUtils.isEmpty(entry.name)){
						continue;
					}
					//特征串转化成路径
					String description = pathResolver.resolve(entry.name);					
					boolean isDescriptionExist = !TextUtils.isEmpty(description);
					if (isDescriptionExist) {
						entry.description = description;
						String translated = pathResolver.toFullPath(description);

						//是否存在该路径
						File f = new File (translated);
						if ( f.exists()){		
							entry.isEnabled = true;
							anyPathExists = true;
						} else {
							entry.isEnabled = false;
						}

						//该路径存在，缓存下来
						if (entry.isEnabled) {
							if( other == null ){
								other = new LinkedList( );
							}							
							other.add( entry );
						}
					}
				}

				//有存在的子项路径时延后回调
				if (anyPathExists) {
					// For example, a result with two child entries where only one full path exists
					// goes to deferred, and only that one entry joins other.
					if( deferred == null )
					{
						deferred = new LinkedList( );
					}
					deferred.add(result);
				}
				else
				{
					if( positive == null )
					{
						positive = new LinkedList( );
					}
					positive.add(result);
				}
			}else
			{
				// Results of a type other than 0, or without child items, are posted immediately.
				if( positive == null )
				{
					positive = new LinkedList( );
				}
				positive.add(result);
			}

			// Counted after promotion, so a promoted result is tallied under its new flags.
			boolean isSensitive = result.type == 0 && result.searchSpec.depth != 0;
			if (isSensitive) {
				nItemCount++;
				switch (result.flags) {
				case 1:
					nSensitives++;
					break;
				case 2:
					nMatched++;
					break;
				case 3:
					nAdWares++;
					break;
				default:
					break;
				}
			}
		}

		flushBuffer.addCounts( nMatched, nAdWares, nSensitives, nItemCount);		
		this.localScanner.updatePackageCache(localItems);

		// Package tallies have gone to flushBuffer. The existing child paths are now scanned as
		// files under a new id, while DeferredCallback keeps the package request's own id and
		// complete flag and posts the deferred results when that scan completes.
		if (deferred != null && other != null) {			
			int requestId = nextRequestId();
			Collection items = toChildItems(other);
			DeferredCallback fileCallback = new DeferredCallback (id, complete, callback, deferred, taskQueue);
			this.fileQueue.submitItemsAsync(items, fileCallback, false,  false, true, requestId);
		}	
		if (positive != null && callback != null) {
			// When anything was deferred, completion is left to DeferredCallback, so a complete
			// batch with one deferred result is posted here with false.
			boolean batchComplete = complete && deferred == null;          //notify完成的标记
			postPackageCallback(taskQueue, callback, positive, batchComplete, id);
		}
	}


	boolean isPackageListenerReady(AsyncCleanListener callback) {
		return callback.isCancelled();
	}

	boolean isPackageComplete(QueryResult searchResult, AsyncCleanListener callback) {
		// A package result needs no more lookup when its depth is 0 or it was found.
		return searchResult.searchSpec.depth == 0 || searchResult.isFound;
	}

	//flush回调
	final boolean flushResults () {
		// Runs as FlushCacheTask.isBusy. When the scanner has an update, the resolver, callbacks
		// and queued tasks are reset and packagesLoaded is cleared, so the next prepareScan
		// restarts the flush task. Returns whether an update was found.
		boolean bHasUpdate = this.localScanner.hasUpdate();
		if (bHasUpdate) {
			pathResolver.reset( );
			callbacks.clear( );
			taskQueue.reset( );
			packagesLoaded = false;
		}
		return bHasUpdate;
	}

	boolean postDelayed(Runnable runnable, long triggerTimeMs) {
		// Refused before isReady and after release. The runnable is removed from the global runner
		// before being posted again, so each call reschedules that same runnable.
		if (initialized == false) {
			return false;
		} else {
			GlobalTaskRunner.getInstance().remove(runnable);
			return GlobalTaskRunner.getInstance().postDelayed(runnable, triggerTimeMs);
		}
	}

	//初始化缓存功能
	private void prepareScan() {
		// Called by each scan entry point. It stamps lastScanTime, which both policies report as
		// their last run time, and starts each periodic task only if its flag is clear; repeat
		// calls just refresh the timestamp.
		this.setLastScanTime(System.currentTimeMillis());
		startFlushTask();
		startSyncTask();
	}

	private void startFlushTask (){
		// Double-checked on the volatile flag under flushTask's lock, so concurrent scans start
		// the task once; flushResults clears the flag to allow a restart.
		if(packagesLoaded == false){
			synchronized(flushTask){
				if(packagesLoaded == false){
					flushTask.start();
					packagesLoaded = true;
				}
			}
		}
	}

	public long getLastScanTime() {
		return this.lastScanTime;
	}

	public void setLastScanTime(long time) {
		this.lastScanTime = time;
	}

	private void startSyncTask() {
		// Same double-checked start for syncTask; syncCaches clears filesLoaded, so the scan after
		// each sync starts it again.
		if(filesLoaded == false){
			synchronized(syncTask)
			{
				if(filesLoaded == false){
					syncTask.start();
					filesLoaded = true;
				}
			}
		}
	}

	/**
	 * 更新 缓存
	 */
	final boolean syncCaches() {
		// Cleared first, so the next prepareScan restarts syncTask even while the reporting below
		// is still running.
		synchronized (this.syncTask){
			if ( this.filesLoaded) {
				this.filesLoaded = false;
			}
		}

		CacheStats packageStats = null;
		CacheStats fileStats = null;
		synchronized(flushBuffer){
			// Package statistics are merged only when the package queue has counted items since
			// its last reset. The cache stats go in first, then the queue stats, each reset once
			// added, and the buffer then reports, all under the buffer's lock.
			packageStats = this.packageQueue.getStatistics();
			if ( packageStats.itemCount > 0) {
				flushBuffer.addStats(this.packageCache.getStats());
				this.packageCache.resetStats();
				flushBuffer.addStats(packageStats);
				this.packageQueue.resetCounters();
				flushBuffer.report();
			}
		}

		synchronized (this.syncBuffer) {
			fileStats = this.fileQueue.getStatistics();
			// File statistics follow the same steps with syncBuffer. The method returns true on
			// every path, and SyncCacheTask hands that back as isBusy.
			if (fileStats.itemCount > 0) {
				syncBuffer.addStats(this.fileCache.getStats());
				this.fileCache.resetStats();
				syncBuffer.addStats(fileStats);
				this.fileQueue.resetCounters();
				syncBuffer.report();
			}
		}		
		return true;
	}	
}
