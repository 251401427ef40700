/*
 * Starts up each process of the app and keeps app-wide state. The constructor publishes the
 * singleton and configures the cloud library. onCreate then resolves the process name, sets the
 * process role and, in every process except the crash one, starts background services that queue
 * runDelayedInit on the background thread; that method does role-specific setup and ends with the
 * cloud and user-settings steps. Most steps branch on ProcessRole, so the same code does different
 * work in the main, service, float and crash processes. Tracked activities live in a list guarded
 * by its own lock, which is used for locale refresh, memory trimming and finishing all activities.
 */
package com.ixvatra.security;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.alterel.bitmapcache.MessageDispatcher;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.commonactivity.ReportableActivity;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.cloudconfig.cloudmsg.CloudMsgCache;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.AppCacheManager;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.process.MemoryInfoManager;
import com.alterel.kinfoc.base.InfocServerControllerBase;
import com.alterel.kinfoc.base.KinfocConfig;
import com.alterel.kinfocreporter.KinfocReportEnvironment;
import com.alterel.kinfocreporter.PrivateDataReportController;
import com.alterel.prefs.AppSettings;
import com.alterel.release.ReleaseResourceProvider;
import com.alterel.sync.binder.BinderSubscriber;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.alterel.watcher.BackgroundThread;
import com.drarivik.cleaner.receiver.ScreenOffHandler;
import com.drarivik.cleaner.receiver.ScreenUnlockReceiver;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;
import com.ixvatra.security.monitor.MemoryMonitor;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.dns.VersionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * MoSecurityApplication 类继承Application
 *
 * 程序启动的管理。
 */
public class MoSecurityApplication extends Application {
    
    // 应用实例对象
    private static MoSecurityApplication sInstance;
    
    //Alterel bridge对象
    private static CleanCloudBridge sCleanCloudBridge = new CleanCloudBridge();

    // 应用实例对象
    public static MoSecurityApplication getInstance() {

        // Set by the constructor, so this is null until the platform has constructed the
        // Application.
        return sInstance;
    }

    public static MoSecurityApplication a() {
        return getInstance();
    }
    
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    
    //应用创建开始时间戳
    private long startTime = 0;
    
    /**
     * Locale from the last configuration change; it stays null until one arrives, and getLocale
     * then falls back to the current resources configuration.
     */
    private Locale locale = null;
    
    // 监控类
    private MemoryMonitor monitor = new MemoryMonitor();
    
    // 当前应用进程名称
    private String processName = "";
    
    // 程序状态
    private int status = 0;
    
    // 是否激活
    private boolean enabled = true;
    
    // 是否检测到smartbar
    private boolean smartBarChecked = false;
    /**
     * Cached smart bar answer, meaningful only once smartBarChecked is true.
     */
    private boolean hasSmartBar = false;
    
    // 创建的activity栈
    private ArrayList activities = new ArrayList();
    
    /**
     * Created lazily by getMainHandler under the instance lock, so only one Handler is ever made.
     */
    private Handler mainHandler = null;
    
    // 获得程序的状态
    public int getStatus() {

        return status;
    }

    // 设置程序的状态
    public void setStatus(int status) {

        this.status = status;
    }

    // 获得是否激活的状态
    public boolean isEnabled() {

        return enabled;
    }
    
    // 设置是否激活
    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }
    
    /**
     * The constructor runs before onCreate, so the cloud library is initialised and given the
     * shared bridge before any other startup step, and sInstance is usable from this point.
     */
    public MoSecurityApplication() {
        sInstance = this;
        CleanCloud.init(this);
        CleanCloud.setConfig(sCleanCloudBridge);
    }

    // 应用创建初始化
    @Override
    public void onCreate() {
        super.onCreate();
        // The exception filter is installed before the rest of startup, so the later steps run
        // with it already in place.
        ExceptionFilter.install(this);
        // The process name must be known before ProcessRole.initProcess, because every role check
        // below depends on the role set here.
        processName = getCurrentProcessName(); // 获得当前应用进程名称
        ProcessRole.initProcess(processName); // 管理进程角色的类
        
        // The space scan manager and crash handler are set up in every process, before any
        // role-specific work.
        SpaceScanManager.getInstance(this);
        CrashHandler.getInstance().init(this);

        // 检测启动服务
        if (ProcessRole.isMainProcess()) {
            SyncIpcClient.getInstance().checkVersion();
        }

        new DefaultHttpClient(); //创建DefaultHttpClient对象
        KinfocConfig.setEnvironment(new KinfocReportEnvironment()); // 创建kinfoc环境
        InfocServerControllerBase.setController(new PrivateDataReportController());

        // Only the service and main processes run this block, so startTime stays 0 in every other
        // process and getStartTime returns 0 there.
        if (ProcessRole.isServiceProcess() || ProcessRole.isMainProcess()) {
            try {
            	// Called only for its side effect; a NullPointerException from it is logged and
            	// ignored so that startup continues.
            	ViewConfiguration.get(this);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
            
            startTime = System.currentTimeMillis();
            if(ProcessRole.isMainProcess()){
            	CommonUtils.init(this, 1);
            }
            
        }

        new BinderSubscriber(new ApplicationSyncListener(this)).bind(getInstance());
        
        // The crash process skips all background services, and with them the delayed init.
        if(!ProcessRole.isCrashProcess()){//常规应用启动
        	startBackgroundServices();
        }
        
    }

    /**
     * Acts only in the service process: it obtains the VersionChecker instance when the first-run
     * network dialog check returns true, records the install time once and stops the cloud
     * scheduler. It is the last step of runDelayedInit.
     */
    private void initUserSettings(){
		if (ProcessRole.isServiceProcess()) {
			if (FirstAccessNetDialogActivity.shouldShowAccessNetDialog(getApplicationContext())){
				VersionChecker.getInstance();
			}
				
			// A stored 0 means the install time is unset; it is written in seconds, e.g. a clock
			// of 12,345 ms stores 12.
			if (AppSettings.getInstance(getApplicationContext()).getInstallTime() == 0) {
				AppSettings.getInstance(getApplicationContext()).setInstallTime(
						System.currentTimeMillis() / 1000);
			}
			CleanCloud.stopScheduler();
		}
	}
    
	/**
	 * Main process only: flushes the cloud library and obtains the release resource provider
	 * instance; it runs after the monitors are started in runDelayedInit.
	 */
	private void initCloudServices(){
	   	if(ProcessRole.isMainProcess()){//本进程云服务
	   		CleanCloud.flush();
	   		ReleaseResourceProvider.getInstance();
	   	}
	}

    /**
     * Runs synchronously from onCreate in each non-crash process. Version migration and settings
     * initialisation in the service process come before UpdateConfig is initialised in every
     * process.
     */
    private void startBackgroundServices(){
    	if(ProcessRole.isServiceProcess()){//本进程云服务
	        VersionMigration.migrateVersion();
	        
	        AppSettings.getInstance(this.getApplicationContext()).initialize();
    	}
    	UpdateConfig.getInstance().init(this.getApplicationContext());
    	
    	
    	if(ProcessRole.isMainProcess()){
    		BackgroundThread.postAtFront(true);
    	}
    	// Multi-core devices queue the delayed init at once, while others post it with a 300 ms
    	// delay on the background handler. Only one of the two branches runs, so runDelayedInit is
    	// queued once per onCreate.
    	if (SecurityAppHelper.isMultiCore) {
            BackgroundThread.postTask(new DelayedInitTask(this));
        } else {
            BackgroundThread.getHandler().postDelayed(
                    new DelayedInitRetryTask(this), 300);
        }
    	
    	if(ProcessRole.isMainProcess()) {
    	    MessageDispatcher.getInstance().start();
    	}
    	
    	IpcServiceManager.getInstance();
    	
	}
    
    /**
     * Runs from the background-thread tasks, not the main thread. Each block is gated by process
     * role; the monitors start in every process that reaches this point, and the cloud and
     * user-settings steps come last.
     */
    final void runDelayedInit() {
    	
    	if(ProcessRole.isServiceProcess()){//本进程服务
    		
        	// A first-run time of 0 means it was never recorded; on that first run the first and
        	// last run times get the same millisecond value.
        	if(AppSettings.getInstance(this.getBaseContext()).getFirstRunTime()==0)
        	{
        		long time = System.currentTimeMillis();
        		AppSettings.getInstance(this.getBaseContext()).setFirstRunTime(time);
        		AppSettings.getInstance(this.getBaseContext()).setLastRunTime(time);
        	}
        		
      	}
    	 
    	if(ProcessRole.isMainProcess()){//本进程云服务
    		
        	MemoryInfoManager.init();
      	}
    	
        // The float process skips the cloud config check, the message reload and the screen-off
        // and unlock handlers; these handlers are registered before MonitorManager.init is called
        // below.
        if(!ProcessRole.isFloatProcess()){
	        CloudConfigManager.getInstance().checkForUpdate();
	        CloudMsgCache.getInstance().scheduleReload();
			MonitorManager.getInstance().register(
					MonitorManager.SCREEN_OFF,
					ScreenOffHandler.getInstance(),
					1342177279);
			MonitorManager.getInstance().register(
					MonitorManager.SCREEN_UNLOCK,
					ScreenUnlockReceiver.getInstance(),
					1342177279);
        }
    	
    	MonitorManager.getInstance().init(this);
        // The memory monitor starts in every process that runs the delayed init, the float process
        // included.
        monitor.start();
        if(!ProcessRole.isFloatProcess()){
        	InstalledPackageList.getInstance().refresh();
        }
        // The cloud and user-settings steps run after the monitors have started and the package
        // list has been refreshed.
        initCloudServices();
        initUserSettings();
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated process environments, so this release of
        // monitors and caches runs only there.
        super.onTerminate();
        // 销毁应用被调用
        MonitorManager.getInstance().destroy();
        
        AppCacheManager.getInstance().release();
    }
    // 获取当前进程名称
    public String getAppProcessName() {

        // Resolved once in onCreate; it is an empty string before that.
        return this.processName;
    }
    
    // 获取当前进程名称
    public String getCurrentProcessName() {

        // Takes the first line of /proc/self/cmdline, trimmed, as the name. It falls back to the
        // ApplicationInfo process name when the file is missing or is a directory, when the line
        // is null or empty, or when reading throws.
        String currentProcessName = "";

        File file = new File("/proc/self/cmdline");

        if (file.exists() && !file.isDirectory()) {

            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file)));

                String line = br.readLine();
                // trim also drops the trailing NUL the kernel writes, because String.trim removes
                // characters up to space, e.g. "pkg:svc\0" becomes "pkg:svc".
                if (!TextUtils.isEmpty(line)) {
                    currentProcessName = line.trim();
                } else { // get null, return package name
                    currentProcessName = this.getApplicationInfo().processName;
                }

            } catch (Exception e) { // IOException, FileNotFoundException
                e.printStackTrace();
                currentProcessName = this.getApplicationInfo().processName;
            } finally {
                // The reader is closed in finally on every path; an error on close is only logged.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

        } else {
            currentProcessName = this.getApplicationInfo().processName;
        }

        return currentProcessName;

    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        
        // Stored so that getLocale reports the latest locale, not the one the resources were first
        // loaded with.
        locale = newConfig.locale;

        // Held under the list lock so that addActivity and removeActivity cannot change the list
        // during iteration; only ReportableActivity entries reload their locale.
        synchronized (activities) {

            Iterator iterator = activities.iterator();
            
            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next();
                if (activity instanceof ReportableActivity) {
                    ((ReportableActivity) activity).refreshLocale();// 重新加载语言
                }
            }
        }
    }

    public Locale getLocale() {
        return locale==null?getResources().getConfiguration().locale:locale;
    }

    // 创建主进程的handler
    public synchronized Handler getMainHandler() {
    	
        // Lazily bound to the main Looper, so the handler posts to the main thread whichever
        // thread first asks for it.
        if (mainHandler == null) {
            Looper mainLooper = getMainLooper();
            mainHandler = new Handler(mainLooper);
        }
        return mainHandler;
    }

    /**
     * Returns null instead of throwing when the platform call fails with any of the three caught
     * exceptions; SecurityAppHelper.getStorageRootDir relies on this null to pick its fallback
     * path.
     */
    public File getExternalDataDir() {

        File dir = null;

        try { 
            dir = super.getExternalFilesDir(null);
        } catch (NullPointerException ne) {
        } catch (SecurityException se) {
        } catch (ArrayIndexOutOfBoundsException ae) {
        }

        return dir;
    }
    
    /**
     * Like getExternalDataDir, for the app's external cache directory.
     */
    public File getExternalCacheRoot() {
        try {
            return super.getExternalCacheDir();
        } catch (NullPointerException ne) {
        } catch (SecurityException se) {
        } catch (ArrayIndexOutOfBoundsException ae) {
        }
        return null;
    }

    /**
     * This app runs on its own, not hosted inside another app.
     */
    public boolean isHostedMode() {
        return false;
    }

    public Handler getHandler() {
        return getMainHandler();
    }

    // 增加一个activity
    public void addActivity(Activity activity) {

        // Duplicates are ignored, so each activity appears once and the list keeps the order of
        // first addition; getTopActivityName treats the last entry as the top.
        synchronized (activities) {

            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    // 删除一个activity
    public void removeActivity(Activity activity) {
    	
        synchronized (activities) {

            // Once the list is empty after a removal, memory trimming is requested and monitors
            // get ACTIVITIES_EMPTY. This also happens when the removed activity was not in the
            // list and the list was already empty.
            activities.remove(activity);

            if (activities.size() == 0) {
                requestTrimMemory();
                MonitorManager.getInstance().notifyEvent(
                        MonitorManager.ACTIVITIES_EMPTY, null,
                        null);
            }

        }
    }
	
	/**
	 * Reaches the hidden ActivityThread by reflection to schedule a trim at level 80, the
	 * platform's TRIM_MEMORY_COMPLETE, on this process's application thread. Any failure,
	 * including a method missing on an older platform, is swallowed so that the caller carries on.
	 */
	public void requestTrimMemory() {
		try {
			final Class<?> activityThreadCls = Class.forName("android.app.ActivityThread");
			final Class<?> intfCls = Class.forName("android.app.IApplicationThread");
			final Method currentAT = activityThreadCls.getMethod("currentActivityThread");
			final Method getAppThread = activityThreadCls.getMethod("getApplicationThread");
			final Method scheduleTrimMemory = intfCls.getMethod("scheduleTrimMemory", int.class);
			scheduleTrimMemory.invoke(getAppThread.invoke(currentAT.invoke(null)), 80);
		} catch (NoSuchMethodError e) {
		} catch (Throwable e) {
		}
	}

    // 结束所有activity
    public void finishAllActivities() {

        // Finishes entries from newest to oldest, then clears the list itself, so the list is
        // empty at once rather than after each activity is destroyed.
        synchronized (activities) {

            if (!activities.isEmpty()) {
                for (int i = activities.size() - 1; i >= 0; --i) {
                    Activity activity = (Activity) activities.get(i);

                    if (activity != null) {
                        activity.finish();
                    }
                }
                activities.clear();
            }
        }
    }
    
    /**
     * 
     * get the startTime for MainActivity
     */
    public long getStartTime(){
    	return startTime;
    }
    /**
     * 返回当前的Activity Count
     */
    public int getActivityCount(){
    	
    	synchronized(activities){
    		return activities.size();
    	}
    }

    /**
     * Class name of the most recently added tracked activity, or an empty string when none are
     * tracked.
     */
    public String getTopActivityName(){
    	synchronized (activities) {
			String ret ="";
			if(activities.size()==0)
				return ret;
			Activity activity = (Activity) activities.get(activities.size()-1); 
			ret =  activity.getClass().getName();
			
			return ret;
		}
    }

    public boolean checkSmartBar() {
        return isSmartBarAvailable();
    }

    // 检测设备是否带有smartbar，结果只检测一次
    public boolean isSmartBarAvailable() {
        // The answer is computed at most once per instance; later calls return the cached flag.
        if (smartBarChecked) {
            return hasSmartBar;
        }
        // Only one specific manufacturer on ICE_CREAM_SANDWICH or later is probed, through a
        // reflective Build.hasSmartBar call; every other device is cached as false.
        if (Build.MANUFACTURER.equals("Meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                hasSmartBar = (Boolean) Class.forName("android.os.Build").getMethod("hasSmartBar").invoke(null);
                smartBarChecked = true;
                return hasSmartBar;
            } catch (Exception e) {
                // When reflection fails, a device name that contains "mx" but is not exactly "mx"
                // counts as having a smart bar, e.g. "mx2" gives true and "mx" gives false.
                if (!Build.DEVICE.equals("mx") && Build.DEVICE.contains("mx")) {
                    hasSmartBar = true;
                } else {
                    hasSmartBar = false;
                }
                smartBarChecked = true;
                return hasSmartBar;
            }
        }
        hasSmartBar = false;
        smartBarChecked = true;
        return hasSmartBar;
    }

}
