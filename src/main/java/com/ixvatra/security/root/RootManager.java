/*
 * Keeps one su shell process open and runs each request as a shell command in it, one at a time
 * under a shared lock. reset() must succeed before any operation does anything. exec() is the
 * single path to the shell, output() turns its lines into a success-or-null answer, and the public
 * operations wrap quoted arguments into commands. A timeout, an end of stream or a dead process
 * closes the shell, and every operation then fails until reset() is called again.
 */
package com.ixvatra.security.root;

import android.content.ComponentName;

import com.ixvatra.security.monitor.MonitorManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's root shell. reset() asks su for a new shell and posts the outcome as a
 * TYPE_ROOT_CONNECT event (Boolean); the root operations run shell commands in it and give
 * false, 0 or an empty list while no shell is connected.
 */
public class RootManager {

	private static final RootManager instance = new RootManager();

	/**
	 * Echoed after each command together with its exit status; exec() reads output up to the first
	 * line that starts with this text.
	 */
	private static final String END_MARKER = "--root-cmd-end--";

	private static final long DEFAULT_TIMEOUT = 10000L;

	/**
	 * Guards shell, shellIn, shellOut and connected, so commands from different threads never
	 * interleave in the shell's streams.
	 */
	private final Object lock = new Object();

	private Process shell;

	private OutputStream shellIn;

	private BufferedReader shellOut;

	private volatile boolean connected = false;

	public static RootManager getInstance() {
		return instance;
	}

	/** The device has su, so root can be asked for. */
	public boolean isSupported() {
		return SuShell.isInstalled();
	}

	public boolean isRooted() {
		return isSupported();
	}

	/** A root shell was granted and is still running. */
	public boolean isConnected() {
		synchronized (lock) {
			// A shell that has exited on its own is closed here, so this call and later calls
			// report it as disconnected.
			if (connected && !isAlive(shell)) {
				close();
			}
			return connected;
		}
	}

	public boolean isRootGranted() {
		return isConnected();
	}

	public boolean isRootAvailable() {
		return isConnected();
	}

	public boolean isRootEnabled() {
		return isConnected();
	}

	public boolean isAvailable() {
		return isConnected();
	}

	/**
	 * Drops the current shell and asks su for a new one; connected only when the new shell runs
	 * as uid 0.
	 */
	public void reset() {
		boolean ok = false;
		synchronized (lock) {
			// The old shell is destroyed first, so a failed reset leaves no shell at all.
			close();
			if (isSupported()) {
				try {
					shell = SuShell.open();
					shellIn = shell.getOutputStream();
					shellOut = new BufferedReader(new InputStreamReader(shell.getInputStream()));
					// Set before the uid check because exec() refuses to run while disconnected.
					connected = true;
					List<String> id = exec("id -u", DEFAULT_TIMEOUT);
					// exec() puts the exit status last, so element 0 is the first output line. For
					// example ["0", "0"] passes, while ["10123", "0"] from a non-root shell does
					// not.
					ok = id != null && !id.isEmpty() && "0".equals(id.get(0).trim());
				} catch (IOException e) {
					ok = false;
				}
				if (!ok) {
					close();
				}
			}
		}
		// Posted outside the lock; it also carries false when su is not installed.
		MonitorManager.getInstance().triggerEvent(MonitorManager.TYPE_ROOT_CONNECT, Boolean.valueOf(ok), null);
	}

	private void close() {
		connected = false;
		if (shell != null) {
			shell.destroy();
		}
		shell = null;
		shellIn = null;
		shellOut = null;
	}

	/**
	 * exitValue() throws IllegalThreadStateException while the process still runs, which is how a
	 * live shell is detected.
	 */
	private static boolean isAlive(Process p) {
		if (p == null) {
			return false;
		}
		try {
			p.exitValue();
			return false;
		} catch (IllegalThreadStateException e) {
			return true;
		}
	}

	/**
	 * Runs one command in the root shell and returns its output lines followed by its exit
	 * status, or null when there is no shell or the command outlasts the timeout.
	 */
	private List<String> exec(String cmd, long timeoutMs) {
		synchronized (lock) {
			if (!connected) {
				return null;
			}
			try {
				// The echo runs in the same shell right after the command, so $? is that command's
				// exit status. For example, "rm -f 'x'" is followed by a line such as
				// "--root-cmd-end-- 0".
				shellIn.write((cmd.trim() + "\necho " + END_MARKER + " $?\n").getBytes());
				shellIn.flush();
				List<String> lines = new ArrayList<String>();
				long deadline = System.currentTimeMillis() + timeoutMs;
				StringBuilder pending = new StringBuilder();
				while (true) {
					// Polls ready() every 10 ms instead of blocking in read(), so the deadline is
					// still checked while the command prints nothing.
					while (!shellOut.ready()) {
						if (System.currentTimeMillis() > deadline || !isAlive(shell)) {
							close();
							return null;
						}
						Thread.sleep(10);
					}
					int c = shellOut.read();
					if (c < 0) {
						close();
						return null;
					}
					if (c != '\n') {
						pending.append((char) c);
						continue;
					}
					String line = pending.toString();
					pending.setLength(0);
					if (line.startsWith(END_MARKER)) {
						// The text after the marker is the exit status; for example
						// "--root-cmd-end-- 1" adds "1".
						lines.add(line.substring(END_MARKER.length()).trim());
						return lines;
					}
					lines.add(line);
				}
			} catch (IOException e) {
				close();
				return null;
			} catch (InterruptedException e) {
				// Restores the interrupt flag; unlike the other failures, this one leaves the
				// shell open.
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	/** Output lines of a command that exited with 0, or null. */
	private List<String> output(String cmd) {
		List<String> result = exec(cmd, DEFAULT_TIMEOUT);
		// Removes the status line. For example ["12\t/data/x", "0"] becomes ["12\t/data/x"], while
		// a status of "1" gives null.
		if (result == null || !"0".equals(result.remove(result.size() - 1))) {
			return null;
		}
		return result;
	}

	private boolean succeeds(String cmd) {
		return output(cmd) != null;
	}

	private static String quote(String s) {
		// Wraps the text in single quotes for the shell. An inner quote closes, escapes and
		// reopens the quoting, so it's becomes 'it'\''s' and nothing in the argument is expanded.
		return "'" + s.replace("'", "'\\''") + "'";
	}

	public void execCmdWithTimeout(String cmd, long timeoutMs) {
		exec(cmd, timeoutMs);
	}

	/** Stops every process of the package. */
	public boolean runCommand(String packageName) {
		// Only runs am force-stop; a null package gives false without touching the shell.
		return packageName != null && succeeds("am force-stop " + quote(packageName));
	}

	public boolean killPid(int pid) {
		return succeeds("kill -9 " + pid);
	}

	public boolean setComponentEnabled(ComponentName component, boolean enabled) {
		return succeeds("pm " + (enabled ? "enable " : "disable ") + quote(component.flattenToShortString()));
	}

	public boolean checkFile(String path) {
		return succeeds("[ -e " + quote(path) + " ]");
	}

	public boolean deleteFile(String path) {
		return succeeds("rm -f " + quote(path));
	}

	public boolean removeFile(String path) {
		return deleteFile(path);
	}

	public boolean deleteDirectory(String path) {
		return succeeds("rm -rf " + quote(path));
	}

	/** Size in bytes of a file or directory tree, from du's kilobyte count. */
	public long getDirSize(String path) {
		List<String> out = output("du -s -k " + quote(path));
		if (out == null || out.isEmpty()) {
			return 0;
		}
		try {
			// du prints "KB<tab>path", and the first field is multiplied by 1024, so "12\t/data/x"
			// gives 12288. No shell, a failed command or unparsable output gives 0.
			return Long.parseLong(out.get(0).trim().split("\\s+")[0]) * 1024L;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public long getDataSize(String path) {
		return getDirSize(path);
	}

	public ArrayList<String> listDalvikCacheNames() {
		List<String> out = output("ls /data/dalvik-cache");
		return out == null ? new ArrayList<String>() : new ArrayList<String>(out);
	}

	/**
	 * Existing paths that match the pattern path (shell wildcards allowed) inside the package's
	 * folder under base.
	 */
	public List<String> queryFileList(String base, String path, String packageName) {
		String dir = base.endsWith("/") ? base : base + "/";
		List<String> out = output("ls -d " + quote(dir + packageName + "/") + path);
		return out == null ? new ArrayList<String>() : out;
	}

	public String queryFileString(String base, String path, String packageName) {
		List<String> out = queryFileList(base, path, packageName);
		return out.isEmpty() ? null : out.get(0);
	}

	/** Value of a field, hidden ones included, or null when it cannot be read. */
	public static Object getFieldValue(Object obj, String fieldName) {
		// Walks up from the runtime class, so the nearest declaration of the name wins. A null obj
		// throws NullPointerException.
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldName);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				// Any failure other than a missing field stops the search instead of moving on to
				// superclasses.
				return null;
			}
		}
		return null;
	}
}
