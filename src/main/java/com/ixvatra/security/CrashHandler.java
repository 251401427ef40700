/*
 * Installs itself as the process-wide default uncaught-exception handler and turns each crash into
 * a text report. The report holds a device and app header from buildInfoHeader, the exception
 * chain, and optionally all thread stacks, logcat output or attached info, and it is written under
 * a dump directory that keeps only the newest few files. After writing, a non-debug build sends
 * the dump key as checksummed query strings and may open a feedback screen; if no feedback is
 * started, the previous default handler gets the crash. init must run first so the version labels,
 * flags and previous handler are set, and separate writers put ANR and CPU-overrun reports into an
 * anr directory with the same header and pruning.
 */
package com.ixvatra.security;

import SQLite.Database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.exception.AttachInfoException;
import com.alterel.functionactivity.CrashFeedbackActivity;
import com.alterel.prefs.AppSettings;
import com.alterel.service.CrashReportService;
import com.alterel.util.SessionManager;
import com.alterel.watcher.BackgroundThread;
import com.alterel.watcher.ProcessCpuSample;
import com.conflit.check.CmDumpConfig;
import com.drarivik.cleaner.bean.SizePair;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateFiles;
import com.ixvatra.security.update.UpdateManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * The handler that was default before init replaced it; a crash whose feedback was not started
	 * is passed on to it, but only when the thread is non-null.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	/**
	 * Makes init run once; nothing resets it.
	 */
	private static boolean initialized = false;
	/**
	 * Null means not yet fetched; after a failed fetch it holds an empty string, which stops
	 * fetchDeviceId from trying again.
	 */
	private static String imei = null;
	/**
	 * Package-visible so InfoLoadTask can replace the "101" set in init with the channel it loads
	 * in the background.
	 */
	static String channel = null;
	private static int appFlags = 0;
	/**
	 * Shared by the crash path: writeCrashLog sets it for each exception (or "1000" if computing
	 * it throws), then reportDumpKey and sendFeedback read it.
	 */
	private static String dumpKey="0";
	/**
	 * Lets getDumpDir build the path once and reuse it.
	 */
	private static boolean dumpDirChecked = false;
	private static String codeMe;
	private static String meName;
	/**
	 * Minimum gap between feedback screens: 10 * 60 * 1000 = 600000 ms, ten minutes.
	 */
	private static int dumpIntervalMs = 10 * 60 * 1000;
	/**
	 * While false, uncaughtException still writes the crash log but skips the update check,
	 * dump-key upload, feedback and chaining to the previous handler.
	 */
	private boolean autoReport = true;
	private static String dumpDir = null;
	public static String getMinidumpDir(){
		return CommonUtils.getDumpRootPath() + "minidump/";
	}
	public static String getAnrDir(){
		return CommonUtils.getDumpRootPath() + "anr/";
	}
	/**
	 * Filled once by loadSqliteVersion; "-1" when the lookup throws.
	 */
	private static String sqliteVersion = null;

	/**
	 * The directory is only named here; each writer creates it with mkdir before writing.
	 */
	public String getDumpDir()
	{
		if (!dumpDirChecked)
		{
			dumpDir = CommonUtils.getDumpRootPath()+"dump/";
			dumpDirChecked = true;
		}
		return dumpDir;
	}

	public synchronized static CrashHandler getInstance()
	{
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Routes a synthetic exception through uncaughtException with a null thread, so the previous
	 * default handler is never called, then finishes all activities.
	 */
	public void reportNativeCrash()
	{
		dumpKey = "9999";
		uncaughtException(null, new RuntimeException("the native function crashed here"));
		MoSecurityApplication.getInstance().finishAllActivities();
	}

	/**
	 * Only the first call has effect. The channel default is set and the background info load
	 * posted before the handler swap, so the swap happens even if the later label lookups throw;
	 * in that case labels and channel fall back to empty strings. The ANR callback is registered
	 * whether or not an exception occurred.
	 */
	public void init(Context context)
	{
		if (!initialized)
		{
			initialized = true;
			codeMe = "";
			meName = "";
			appFlags = 0;
			try {
				channel = "101";
                BackgroundThread.getHandler().post(new InfoLoadTask(this));

                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(this);
				meName = SecurityAppHelper.getVersionLabel(context);
				codeMe = SecurityAppHelper.getAppVersionLabel();
				ApplicationInfo appInfo = context.getApplicationInfo();
				if (appInfo != null)
				{
					appFlags = appInfo.flags;
				}
			} catch (Exception e)
			{
				codeMe = "";
				meName = "";
				channel = "";
			}
			System.currentTimeMillis();
			AnrMonitor.getInstance().setDumpCallback(new SampledDumpWriter(this));
		}
	}

	/**
	 * Copies line by line, so every line ends in "\n" whatever its original ending; a read error
	 * silently stops the copy, and closing both streams is left to the caller.
	 */
	private void copyStream(InputStream is, FileWriter writer)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try
		{
			String line = reader.readLine();
			while (line != null)
			{
				writer.write(line + "\n"); //$NON-NLS-1$
				line = reader.readLine();
			}
		} catch (IOException e)
		{
		}
	}

	/**
	 * Pruning runs before the new file is written, so up to four anr_ files can exist afterwards:
	 * with 5 present, the 2 with the smallest names are deleted and the new one makes 4. The ratio
	 * text is followed by the given id, then by every live thread's stack.
	 */
	public void writeCpuOverrunTrace(String ratio, long tid)
	{
		try
		{
			File files[] = listDumpFiles(getAnrDir(), "anr_");//$NON-NLS-1$
			deleteOldFiles(false, files);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss"); //$NON-NLS-1$
			Date d = new Date();
			String s = sdf.format(d);
			File file = new File(getAnrDir());
			if (file != null)
			{
				if (!file.exists())
				{
					file.mkdir();
				}
			}
			file = new File(getAnrDir() + "anr_SYSTEM_TRACE_" + meName + "_" + s + ".txt");//$NON-NLS-1$
			if (file != null)
			{
				FileWriter writer = new FileWriter(file);
				if (writer != null)
				{
					String buf = buildInfoHeader() + "\n\n";
					buf += "=============== SYSTEM TRACE CPU OVERRUN ============"; //$NON-NLS-1$
					buf += ratio;
					buf += "(PID="; //$NON-NLS-1$
					buf += tid;
					buf += ")\n\n"; //$NON-NLS-1$

					writer.write(buf);
					// Each thread contributes its description line followed by one tab-indented
					// line per frame.
					Map<Thread,StackTraceElement[]> map = Thread.getAllStackTraces();
					String value = ""; //$NON-NLS-1$
					for (Map.Entry<Thread,StackTraceElement[]> me : map.entrySet())
					{
						value += me.getKey().toString();
						value += "\n"; //$NON-NLS-1$
						StackTraceElement[] ste = me.getValue();
						for (StackTraceElement e : ste)
						{
							value += "\t";//$NON-NLS-1$
							value += e.toString();
							value += "\n"; //$NON-NLS-1$
						}
					}
					writer.write(value);
					writer.close();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes a header, the sampled app's ids and versions, and a "SYS:<ratio> APP:<usage>" line,
	 * then appends the system traces file; nothing is written when that file is missing or
	 * unreadable.
	 */
	public void writeSystemTrace(ProcessCpuSample app, long tid, long tid_time,float cpuRatio)
	{
		StringBuilder cpuInfo = new StringBuilder();
		cpuInfo.append("SYS:")
		.append(String.valueOf(cpuRatio))
		.append(" APP:")
		.append(String.valueOf(app.cpuUsage));
		try
		{
			File files[] = listDumpFiles(getAnrDir(), "anr_");//$NON-NLS-1$
			deleteOldFiles(false, files);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss"); //$NON-NLS-1$
			Date d = new Date();
			String s = sdf.format(d);
			File file = new File(getAnrDir());
			if (file != null)
			{
				if (!file.exists())
				{
					file.mkdir();
				}
			}

			file = new File("/data/anr/traces.txt");//$NON-NLS-1$
			if (file == null || !file.exists() || !file.canRead() || !file.isFile())
				return;

			// 5 * 1024 * 1024 = 5242880 bytes. A larger file is emptied (deleted, recreated, made
			// mode 666) if writable, and no report is produced on that call.
			if (file.length() > 5 * 1024 * 1024)
			{
				if (file.canWrite())
				{
					file.delete();
					file.createNewFile();
					Runtime.getRuntime().exec("chmod 666 " + file.getAbsolutePath());//$NON-NLS-1$
				}
			} else
			{
				File outFile = new File(getAnrDir() + "anr_SYSTEM_TRACE_" + meName + "_" + s + ".txt");//$NON-NLS-1$
				if (outFile != null)
				{
					FileWriter writer = new FileWriter(outFile);
					if (writer != null)
					{
						String buf = buildInfoHeader() + "\n\n";
						buf += "=============== SYSTEM TRACE CPU OVERRUN ============\n"; //$NON-NLS-1$

						buf+=app.pkgName;

						buf+="(PID="; //$NON-NLS-1$
						buf+=app.pid;
						buf+=",TID="; //$NON-NLS-1$
						buf+=tid;
						buf+=",TID_TIME="; //$NON-NLS-1$
						buf+=tid_time;
						buf+=",ENV="; //$NON-NLS-1$
						buf+=app.envType;
						buf+=",VERNAME="; //$NON-NLS-1$
						buf+=app.versionName;
						buf+=",VERCODE="; //$NON-NLS-1$
						buf+=app.versionCode;
						buf+=")\n";

						buf+=cpuInfo;

						buf += "\n\n";
						writer.write(buf);
						// append the system traces file to the report
						InputStream is = new FileInputStream(file);
						copyStream(is, writer);
						is.close();
						writer.close();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called from SampledDumpWriter; uses the same pruning and timestamped naming as the other
	 * anr_ writers, with the dump text placed after the header.
	 */
	final void writeAnrLog(String info) {
		try {
			File files[] = listDumpFiles(getAnrDir(), "anr_");//$NON-NLS-1$
			deleteOldFiles(false, files);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss"); //$NON-NLS-1$
			Date d = new Date();
			String s = sdf.format(d);
			File file = new File(getAnrDir());
			if (file != null) {
				if (!file.exists()) {
					file.mkdir();
				}
			}
			file = new File(getAnrDir() + "anr_" + meName + "_" + s + ".txt");//$NON-NLS-1$
			if (file != null) {
				FileWriter writer = new FileWriter(file);
				if (writer != null) {
					String buf = buildInfoHeader() + "\n\n";
					buf += info;
					writer.write(buf);
					writer.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With all set, every file is deleted; otherwise files are sorted ascending by name and the
	 * first length - 3 are removed, so the three greatest names survive. Example: names a, b, c,
	 * d, e lose a and b. A null, empty or ≤3 array is left untouched.
	 */
	public void deleteOldFiles(boolean all, File[] files)
	{
		int length;
		if ((files != null) && ((length = files.length) != 0))
		{
			if (all)
			{
				for (int i = 0; i < length; i++)
				{
					File file = files[i];
					file.delete();
				}
			} else if (length > 3)
			{
				// keep only the three newest files
				Arrays.sort(files, new FileNameComparator(this));
				int deleteCount = length - 3;
				for (int i = 0; i < deleteCount; i++)
				{
					File file = files[i];
					file.delete();
				}
			}
		}

	}
	/**
	 * Result has the form totalPss/dalvikPss/nativePss/otherPss/maxHeapBytes/otherStats, the last
	 * part comma-joined values read by reflection from a non-public field; if that read fails, the
	 * last part is empty.
	 */
	public static String getMemoryStats(){
		final Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		final StringBuffer stat = new StringBuffer(128);
		try{
			Field f = info.getClass().getDeclaredField("otherStats");
			f.setAccessible(true);
			int[] others = (int[]) f.get(info);
			if( others != null && others.length > 0 ){
				for( int i = 0; i < others.length; i++ ){
					stat.append(others[i]);
					if( i < others.length - 1){
						stat.append(',');
					}
				}
			}
		}catch(Exception e){

		}
		return info.getTotalPss() + "/" + info.dalvikPss + "/" + info.nativePss + "/" + info.otherPss + "/"
				+ Runtime.getRuntime().maxMemory() + "/" + stat.toString();
	}
	/**
	 * Returns the entry count of /proc/self/fd, 0 if the path is missing, -2 if it is not a
	 * directory, and -1 on any exception, including a null listing.
	 */
	private static int countOpenFds()
	{
		int fdCount = -1;
		try
		{
			File fd = new File("/proc/self/fd");
			if (fd.exists())
			{
				if (fd.isDirectory())
				{
					fdCount = fd.listFiles().length;
				} else
				{
					fdCount = -2;
				}
			} else
			{
				fdCount = 0;
			}
		} catch (Exception e)
		{
			fdCount = -1;
		}
		return fdCount;
	}

	/**
	 * Shared by InfoLoadTask, buildInfoHeader and reportDumpKey; only the first successful call
	 * queries CommonUtils.
	 */
	final void fetchDeviceId(){
		try{
			if(imei == null){
				imei = CommonUtils.getDeviceId();
			}
		}catch(Exception e){
			imei = "";
		}
	}
	/**
	 * Catches Throwable so errors, not just exceptions, from the version lookup also leave "-1".
	 */
	private void loadSqliteVersion(){
		if( sqliteVersion == null ){
			try {
				sqliteVersion = Database.version();
			} catch (Throwable e) {
				sqliteVersion = "-1";
			}
		}
	}

	/**
	 * Builds the key=value header that starts every crash and ANR report. The same device id is
	 * written under both imei and aid, debug is derived from FLAG_DEBUGGABLE in appFlags, and
	 * storage is "second/first" from the size pair, or empty when it is null.
	 */
	private String buildInfoHeader() {
		StringBuilder info = new StringBuilder("-----infromation----\n");
		boolean isRtSupport = RootManager.getInstance().isSupported();
		boolean isRtOn = RootManager.getInstance().isConnected();

		// Root counts two flags: supported adds 1 and connected adds 1, so supported but not
		// connected gives 1.
		int mode = 0;
		if(isRtSupport){
			mode++;
		}
		if(isRtOn){
			mode++;
		}

		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		SizePair size = CommonUtils.getStorageSize();
		final String storageInfo = size != null ? size.second + "/" + size.first : "";

		fetchDeviceId();
		loadSqliteVersion();
		info.append("me=").append(meName)
				.append("\ncodeme=")
				.append(codeMe)
				.append("\nappflags=")
				.append(String.valueOf(appFlags))
				.append("\ndebug=")
				.append(String.valueOf((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0))
				.append("\nimei=")
				.append(imei)
				.append("\naid=")
				.append(imei)
				.append("\n")
				.append("board=")
				.append(SystemProperties.get("ro.product.board", "unknown"))
				.append("\nbootloader=")
				.append(SystemProperties.get("ro.bootloader", "unknown"))
				.append("\nbrand=")
				.append(SystemProperties.get("ro.product.brand", "unknown"))
				.append("\ncpu_abi=")
				.append(SystemProperties.get("ro.product.cpu.abi", "unknown"))
				.append("\ncpu_abi2=")
				.append(SystemProperties.get("ro.product.cpu.abi2", "unknown"))
				.append("\ndevice=")
				.append(SystemProperties.get("ro.product.device", "unknown"))
				.append("\ndisplay=")
				.append(SystemProperties.get("ro.build.display.id", "unknown"))
				.append("\nfingerprint=")
				.append(SystemProperties.get("ro.build.fingerprint", "unknown"))
				.append("\nhardware=")
				.append(SystemProperties.get("ro.hardware", "unknown"))
				.append("\nhost=")
				.append(SystemProperties.get("ro.build.host", "unknown"))
				.append("\nid=")
				.append(SystemProperties.get("ro.build.id", "unknown"))
				.append("\nmanufacturer=")
				.append(SystemProperties.get("ro.product.manufacturer", "unknown"))
				.append("\nmodel=")
				.append(SystemProperties.get("ro.product.model", "unknown"))
				.append("\nproduct=")
				.append(SystemProperties.get("ro.product.name", "unknown"))
				.append("\nradio=")
				.append(SystemProperties.get("gsm.version.baseband", "unknown"))
				.append("\ntags=")
				.append(SystemProperties.get("ro.build.tags", "unknown"))
				.append("\ntype=")
				.append(SystemProperties.get("ro.build.type", "unknown"))
				.append("\nuser=")
				.append(SystemProperties.get("ro.build.user", "unknown"))
				.append("\ncodename=")
				.append(SystemProperties.get("ro.build.version.codename", "unknown"))
				.append("\nincremental=")
				.append(SystemProperties.get("ro.build.version.incremental", "unknown"))
				.append("\nrelease=")
				.append(SystemProperties.get("ro.build.version.release", "unknown"))
				.append("\nsdk=")
				.append(SystemProperties.get("ro.build.version.sdk", "unknown"))
				.append("\nlanguage=")
				.append(Locale.getDefault().getLanguage())
				.append("\nchannel=")
				.append(channel)
				.append("\nactnumber=")
				.append(MoSecurityApplication.getInstance().getActivityCount())
				.append("\nforegact=")
				.append(MoSecurityApplication.getInstance().getTopActivityName())
				.append("\nmeminfo=")
				.append(getMemoryStats())
				.append("\nnativefd=")
				.append(countOpenFds())
				.append("\nruntime=")
				.append(System.currentTimeMillis() - MoSecurityApplication.getInstance().getStartTime())
				.append("\nLauncher=")
				.append(CommonUtils.getDefaultLauncher(context))
				.append("\nRoot=")
				.append(Integer.toString(mode))
				.append("\nstorage=")
		        .append(storageInfo)
				.append("\nprocname=")
				.append(MoSecurityApplication.getInstance().getAppProcessName())
				
				.append("\nmsver=")
				.append(Integer.toString(CommonUtils.getMsVersion()))
				.append("\nsqlite_ver=")
				.append(sqliteVersion)
				.append("\nprodid=").append(2);
		return info.toString();
	}

	/**
	 * Has logcat write to a temporary file in the cache dir, waits for it, then reads it back
	 * keeping at most the last 301 lines, each prefixed with a tab. If exec fails, opening the
	 * file throws and the result is an empty string.
	 */
	private String readLogcat(String cmd)
	{
		final StringBuilder sb = new StringBuilder();
		final ArrayList<String> lines = new ArrayList<String>();
		try
		{
			File cache = MoSecurityApplication.getInstance().getCacheDir();
			File f = new File(cache, "logcat_txt.temp");
			if (f.exists())
			{
				f.delete();
			}
			try{
				Process exec = Runtime.getRuntime().exec(
						"logcat " + cmd + " -f " + f.getAbsolutePath());
				exec.waitFor();
				exec.destroy();
			}catch(IOException e){
			}
			BufferedReader in = new BufferedReader(new FileReader(f));
			String lineTmp = "";
			while ((lineTmp = in.readLine()) != null)
			{
				if(lines.size() > 300 ){
					lines.remove(0);
				}
				lines.add(lineTmp);
			}
			in.close();
			f.delete();
			for(String v : lines ){
				sb.append("\t" + v  + "\n");
			}
		} catch (Throwable e)
		{
		}
		return sb.toString();
	}

	/**
	 * Each buffer is asked for 600 lines but readLogcat trims it to its last 301.
	 */
	private String getLogs(){
		return "****** MAIN LOG ******\n" + readLogcat("-d -v threadtime -b main -t 600") + "\n\n****** SYSTEM LOG ******" + readLogcat("-d -v threadtime -b system -t 600");
	}

	/**
	 * Writes the crash file and returns the text used for feedback. The file and the returned
	 * string share the header, message, stack traces and attachinfo, but the dumpkey block goes
	 * only into the file. If an exception occurs before the header is built, the result is empty.
	 */
	private String writeCrashLog(Throwable ex, String attachinfo)
	{
		String buf = "";
		try
		{
			// Crash files use the crash_ prefix in the dump dir and keep the same three-newest
			// rule as the anr files.
			File files[] = listDumpFiles(CrashHandler.getInstance().getDumpDir(), "crash_");//$NON-NLS-1$
			deleteOldFiles(false, files);

			try
			{
				dumpKey = ExceptionFormatter.getDumpKey(ex);
			} catch (Exception e1)
			{
				dumpKey = "1000";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss"); //$NON-NLS-1$
			Date d = new Date();
			String s = sdf.format(d);
			File file = new File(getDumpDir());
			if (file != null)
			{
				if (!file.exists())
				{
					file.mkdir();
				}
			}
			file = new File(getDumpDir() + "crash_" + meName + "_" + s + ".txt");//$NON-NLS-1$
			if (file != null)
			{
				FileWriter writer = new FileWriter(file);
				if (writer != null)
				{
					buf = buildInfoHeader();
					buf += "\n\n----exception localized message----\n";
					String message = ex.getLocalizedMessage();
					if (message != null)
					{
						buf += message;
					}
					buf += "\n\n----exception stack trace----\n";
					writer.write(buf);
					// Stack traces go to the file through this printer and, in the loop, are also
					// rendered into buf so the returned text carries them.
					PrintWriter printer = new PrintWriter(writer);
					if (printer != null)
					{
						Throwable cause = ex;
						while (cause != null)
						{
							cause.printStackTrace(printer);
							/* print trace to string buffer */
							ByteArrayOutputStream boas = new ByteArrayOutputStream();
							PrintWriter pwriter = new PrintWriter( boas );
							cause.printStackTrace( pwriter );
							pwriter.flush();
							buf += new String(boas.toByteArray());
							buf += "\n";

							cause = cause.getCause();
						}
						writer.write("-----dumpkey----");
						writer.write("\ndumpkey=" + dumpKey +"\n\n");

						//merge extra info.
						if( !TextUtils.isEmpty(attachinfo) ){
							String attachInfo = ("\n\n----attachinfo----\n" + attachinfo);
							buf += attachInfo;
							writer.write(attachInfo);
						}
						printer.close();
					}
					writer.close();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * appFlags is 0 until init runs, so this returns false before then.
	 */
	public boolean isDebugBuild(){
		return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Returns the files whose names start with prefix, in descending name order, or null when the
	 * directory is missing or nothing matches.
	 */
	public File[] listDumpFiles(String dir, String prefix)
	{
		File root = new File(dir);
		if ((root != null) && (root.exists()))
		{
			String files[] = root.list(new PrefixFilter(this, prefix));
			if ((files != null) && (files.length != 0))
			{
				Arrays.sort(files, new ReverseStringComparator(this));
				int len = files.length;
				File[] result = new File[len];
				for (int i = 0; i < len; i++)
				{
					File f = new File(UpdateFiles.ensureTrailingSeparator(dir) + files[i]);
					result[i] = f;
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * The query joins the given values in a fixed order. A CRC32 over the query plus a fixed
	 * suffix is appended as calc in decimal, so the receiver can recompute it only if it knows the
	 * same suffix.
	 */
	public void sendCrashReport(String url, String dumpKey, String prodId, String mdlFileName, String mdlVer, String procName, String procVer, String uuid, String productVer)
	{
		CRC32 crc = new CRC32();
		StringBuilder crc_sb = new StringBuilder();
		crc_sb.append(url);
		crc_sb.append("?ver=1.6&upflag=0&dumpkey=");
		crc_sb.append(dumpKey);
		crc_sb.append("&prod_id=");
		crc_sb.append(prodId);
		crc_sb.append("&mdl_file_name=");
		crc_sb.append(mdlFileName);
		crc_sb.append("&mdl_ver=");
		crc_sb.append(mdlVer);
		crc_sb.append("&proc_name=");
		crc_sb.append(procName);
		crc_sb.append("&proc_ver=");
		crc_sb.append(procVer);
		crc_sb.append("&uuid=");
		crc_sb.append(uuid);
		crc_sb.append("&product_ver=");
		crc_sb.append(productVer);
		// the checksum covers the query plus a fixed suffix that is not sent
		crc.update((crc_sb.toString() + "&calc=acmecorp").getBytes());
		CrashReportService.reportCrash(crc_sb.append("&calc=").append(Long.toString(crc.getValue())).toString());
	}
	
	/**
	 * Sends the same parameters to two endpoints, the second chosen by the build-region flag; note
	 * the mapping: mdl_ver gets the SDK level, proc_ver meName, uuid the device id and product_ver
	 * the channel. If the first send throws, the second is skipped.
	 */
	public void reportDumpKey()
	{
		fetchDeviceId();
		try
		{
			String url = "http://dump.example/dump/publicnet/querydumpkey.php";
			sendCrashReport(url, dumpKey, CmDumpConfig.getDumpFlavorId(),
					SecurityAppHelper.getClassPackageName(MoSecurityApplication.getInstance()),
					String.valueOf(Build.VERSION.SDK_INT),
					MoSecurityApplication.getInstance().getAppProcessName(),
					meName, imei, channel);
			
			String statsUrl = CmDumpConfig.isCnBuild() ? "http://st.stats.example/Api/index" : "http://us.st.stats.example/Api/index";
			sendCrashReport(statsUrl, dumpKey, CmDumpConfig.getDumpFlavorId(), SecurityAppHelper.getClassPackageName(MoSecurityApplication.getInstance()), 
					String.valueOf(Build.VERSION.SDK_INT),
					MoSecurityApplication.getInstance().getAppProcessName(),
					meName, imei, channel);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	//外部手动上传的异常
	public void reportException(Throwable ex)
	{
		// The null thread means the previous default handler is never called here, even when
		// feedback is not started.
		RuntimeException exOuter = new RuntimeException(ex);
		CrashHandler.getInstance().uncaughtException(null, exOuter);
	}

	//外部手动上传的异常，并且根据传入的参数决定是否将异常重新抛出
	public void reportExceptionWithRethrow(Throwable ex, boolean rethrow)
	{
		// With rethrow false, autoReport is false during the call, so only the local crash log is
		// written; with true, full reporting runs (possibly chaining to the previous handler on
		// this thread) and then the wrapper is thrown.
		autoReport  = rethrow;
		Throwable exOuter = new RuntimeException(ex);
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), exOuter);
		autoReport = true;
		if( rethrow )
			throw (RuntimeException) exOuter;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// The crash time is saved before anything else so it is recorded even if later steps fail.
		long crash_time = System.currentTimeMillis();
		AppSettings.getInstance(MoSecurityApplication.getInstance()).setLastCrashTime(crash_time);
		String attachinfo = null;
		try{
			// Picks one attachment in priority order: all thread stacks, then logcat, then the
			// info carried by an AttachInfoException; any error while collecting keeps whatever
			// was built so far.
			if( ExceptionFilter.needsThreadDump(ex) ){
				Map<Thread,StackTraceElement[]> map = Thread.getAllStackTraces();
				attachinfo = attachinfo + "\n";
				for (Map.Entry<Thread,StackTraceElement[]> me : map.entrySet())
				{
					attachinfo += me.getKey().toString();
					attachinfo += "\n"; //$NON-NLS-1$
					StackTraceElement[] ste = me.getValue();
					for (StackTraceElement e : ste)
					{
						attachinfo += "\t";//$NON-NLS-1$
						attachinfo += e.toString();
						attachinfo += "\n"; //$NON-NLS-1$
					}
				}
			}else if( ExceptionFilter.needsLogcat(ex) ){
				attachinfo = getLogs();
			}else if( ex instanceof AttachInfoException ){
				AttachInfoException attached = (AttachInfoException) ex;
				attachinfo = attached.getAttachInfo();
			}
		}catch(Throwable e){

		}
		// Written before any reporting so a local record exists even if uploading or feedback
		// fails.
		String info = writeCrashLog(ex, attachinfo);
		if(autoReport){
			cancelUpdate();
		}

		// Debug builds skip the dump-key upload and the session crash notice.
		if (!isDebugBuild())
		{
			if(autoReport){
				reportDumpKey();
			}
			SessionManager.getInstance().onAppCrash();
		}

        boolean isSuccess = false;
        if(autoReport){
            // A single fixed dump key counts as handled without opening feedback.
            if( !TextUtils.isEmpty(dumpKey) && "3992010516".equals(dumpKey)){
                isSuccess = true;
            } else {
                try {
                    isSuccess = sendFeedback(info);
                } catch (Exception e) {
                    isSuccess = false;
                }
            }
        }
		//default impl.
		if(autoReport){
			// The previous handler is called only when feedback was not started and a thread was
			// given; otherwise the crash is marked handled and this method returns.
			if( !isSuccess ){
				if (defaultHandler != null)
				{
					if( thread != null )
						defaultHandler.uncaughtException(thread, ex);
				}
			}else{
	            CommonUtils.markCrashHandled();
			}
		}
	}

	/**
	 * Starts the update manager's check thread; called only when autoReport is true.
	 */
	private void cancelUpdate(){
		UpdateManager.getInstance().startCheckThread();
	}

    /**
     * Returns true only when the info is non-empty, a specific package is installed, settings are
     * available, at least dumpIntervalMs have passed since the last feedback, and the feedback
     * screen starts. The time is stored before launching, so a failed launch still uses up the
     * interval; a crash 5 minutes after the last feedback returns false and is chained.
     */
    private boolean sendFeedback(String info) {
		if( TextUtils.isEmpty(info) || MoSecurityApplication.getInstance() == null )
			return false;


		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		if( context != null && CommonUtils.isPackageInstalled(context, "com.google.android.gm") ){
			AppSettings cache = AppSettings.getInstance(context);
			if( cache != null ){
				long time = System.currentTimeMillis();

				if ( time - cache.getLastFeedbackTime() >= dumpIntervalMs ) {
					cache.setLastFeedbackTime(time);
 			    	return CrashFeedbackActivity.startFeedback(context, info,dumpKey);
				}
			}
		}
		return false;
    }
}
