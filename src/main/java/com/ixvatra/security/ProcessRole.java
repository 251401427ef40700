/*
 * Two sources answer the role questions: the process-wide role, set from the process name, and a
 * per-thread process name, which takes precedence when present. markServiceThread and callAs set
 * the per-thread name, and isEnded checks that same name against the ended set. When neither
 * source is set, the first role query reads /proc/self/cmdline.
 */
package com.ixvatra.security;

import android.os.Looper;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Which of the app's processes this one is, taken from the process name: the main (UI) process
 * runs under the bare package name, the others under the package name plus a ":suffix".
 */
public class ProcessRole {

	public static final String serviceSuffix = ":service";
	private static final String crashSuffix = ":crash";
	private static final String floatSuffix = ":float";
	private static final String bgScanSuffix = ":bg.scan";

	private static final int ROLE_UNKNOWN = 0;
	private static final int ROLE_MAIN = 1;
	private static final int ROLE_SERVICE = 2;
	private static final int ROLE_CRASH = 3;
	private static final int ROLE_FLOAT = 4;
	private static final int ROLE_BG_SCAN = 5;

	/**
	 * Shared by all threads; stays ROLE_UNKNOWN until initProcess sees a recognised name.
	 */
	private static volatile int role = ROLE_UNKNOWN;
	private static volatile boolean cleanDone = false;

	/**
	 * Sets the role from a process name as /proc/self/cmdline gives it: the name ends at the
	 * first NUL.
	 */
	public static void initProcess(String processName) {
		role = roleOf(processName);
	}

	/**
	 * Works the role out again from the current process name; a content provider is created
	 * before the application's onCreate has set it.
	 */
	public static void resetProcess() {
		initProcess(readProcessName());
	}

	/** The process name as the kernel holds it for this process, or "" when unreadable. */
	private static String readProcessName() {
		FileInputStream in = null;
		try {
			in = new FileInputStream("/proc/self/cmdline");
			byte[] buf = new byte[256];
			int n = in.read(buf);
			// Reads at most 256 bytes, so a longer name is cut there; roleOf removes the trailing
			// NUL later.
			return n > 0 ? new String(buf, 0, n) : "";
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	/**
	 * Example: com.x:service followed by a NUL is cut to com.x:service, whose suffix :service
	 * gives ROLE_SERVICE. com.x has no colon and is ROLE_MAIN, and com.x:other is ROLE_UNKNOWN. A
	 * bare :service also maps to ROLE_SERVICE, as its colon is found at index 0.
	 */
	static int roleOf(String processName) {
		if (TextUtils.isEmpty(processName)) {
			return ROLE_UNKNOWN;
		}
		int end = processName.indexOf('\0');
		String name = end >= 0 ? processName.substring(0, end) : processName;
		int colon = name.lastIndexOf(':');
		if (colon < 0) {
			return ROLE_MAIN;
		}
		String suffix = name.substring(colon);
		if (serviceSuffix.equals(suffix)) {
			return ROLE_SERVICE;
		} else if (crashSuffix.equals(suffix)) {
			return ROLE_CRASH;
		} else if (floatSuffix.equals(suffix)) {
			return ROLE_FLOAT;
		} else if (bgScanSuffix.equals(suffix)) {
			return ROLE_BG_SCAN;
		}
		return ROLE_UNKNOWN;
	}

	/**
	 * The process that this thread works for, where the host holds every process in one JVM (a
	 * test): the service process for the threads that serve its binders, the process of a
	 * component the host runs. Threads started from it work for it too. Null: the JVM's own.
	 */
	private static final ThreadLocal<String> threadProcess = new InheritableThreadLocal<String>();

	public static void markServiceThread() {
		// Threads that this one starts afterwards inherit the mark, because the thread local is
		// inheritable.
		threadProcess.set(serviceSuffix);
	}

	/**
	 * Runs a call into a provider of the service process with this thread in the service role, and
	 * gives the thread its earlier role back afterwards. On a phone this thread only waits while the
	 * service process does the work; where the host holds every process in one JVM (a test), the
	 * provider's code runs right here.
	 */
	public static <T> T callAsService(Supplier<T> call) {
		return callAs(serviceSuffix, call);
	}

	/**
	 * Runs a call with this thread working for the process of the given name (null: the JVM's
	 * own), as callAsService does for the service process.
	 */
	public static <T> T callAs(String processName, Supplier<T> call) {
		String previous = threadProcess.get();
		threadProcess.set(processName);
		try {
			return call.get();
		} finally {
			// Restored in finally, so a throwing call still gives the thread back its earlier
			// process, and nested calls unwind in order.
			threadProcess.set(previous);
		}
	}

	/** The process this thread works for when one was given (see callAs), else null. */
	public static String threadProcess() {
		return threadProcess.get();
	}

	/**
	 * The processes that ended themselves (Process.killProcess on their own pid) where the host
	 * holds every process in one JVM: their threads run on there, though on a phone they are gone.
	 */
	private static final Set<String> ended = ConcurrentHashMap.newKeySet();

	/** The host tells that the process of the given name ended, or (false) started again. */
	public static void setEnded(String processName, boolean isEnded) {
		if (isEnded) {
			// The set comes from ConcurrentHashMap, so setEnded and isEnded can run on different
			// threads without a lock.
			ended.add(processName);
		} else {
			ended.remove(processName);
		}
	}

	/** Whether this thread works for a process that has ended (see setEnded). */
	public static boolean isEnded() {
		String process = threadProcess.get();
		// A thread with no process given works for the JVM's own process and never counts as
		// ended.
		return process != null && ended.contains(process);
	}

	/** Read from the process name on first use when nothing set it yet. */
	private static int role() {
		// The per-thread name wins, so a worker marked by markServiceThread reports the service
		// role even in the main process. isKnown reads only the process-wide role.
		if (threadProcess.get() != null) {
			return roleOf(threadProcess.get());
		}
		if (role == ROLE_UNKNOWN) {
			// When the name cannot be read, the role stays unknown and is read again at the next
			// query.
			resetProcess();
		}
		return role;
	}

	static boolean isKnown() {
		return role != ROLE_UNKNOWN;
	}

	public static boolean isMainProcess() {
		return role() == ROLE_MAIN;
	}

	public static boolean isServiceProcess() {
		return role() == ROLE_SERVICE;
	}

	public static boolean isCrashProcess() {
		return role() == ROLE_CRASH;
	}

	public static boolean isFloatProcess() {
		return role() == ROLE_FLOAT;
	}

	public static boolean isBgScanProcess() {
		return role() == ROLE_BG_SCAN;
	}

	public static void checkServiceProcess() {
		if (!isServiceProcess()) {
			throw new IllegalStateException("only available in the service process");
		}
	}

	public static void checkUiProcess() {
		if (!isMainProcess()) {
			throw new IllegalStateException("only available in the UI process");
		}
	}

	public static void checkUiThread() {
		// Compares looper identity, so a worker that prepared its own looper still fails.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("only available on the UI thread");
		}
	}

	/**
	 * Records that a junk clean of the UI has finished in this process.
	 */
	public static void notifyCleanDone() {
		cleanDone = true;
	}
}
