/*
 * Per-process event hub. Listeners register for integer event ids with a priority, and
 * dispatchEvent calls them in priority order until one returns 2. A single receiver turns screen,
 * package, power and IPC broadcasts into events. In the service process the shared events also go
 * to IpcBroadcaster, which broadcasts them; other processes receive that broadcast and dispatch it
 * locally through handleIpcIntent. Each event id owns one list, which is locked on its own for
 * every change and dispatch.
 */
package com.ixvatra.security.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvatra.security.ProcessRole;

import java.io.Serializable;
import java.util.ArrayList;

public class MonitorManager
{
  public static final int EVENT_SCREEN_ON;
  public static final int EVENT_SCREEN_OFF;
  public static final int EVENT_PACKAGE_ADDED;
  public static final int EVENT_PACKAGE_REMOVED;
  public static final int EVENT_LOCAL_FIRST;
  public static final int EVENT_SHARED_FIRST;
  public static final int EVENT_MEMORY_CHECK;
  public static final int EVENT_LOCAL_SECOND;
  public static final int EVENT_SHARED_SECOND;
  public static final int EVENT_SHARED_THIRD;
  public static final int EVENT_SHARED_FOURTH;
  public static final int EVENT_SHARED_FIFTH;
  public static final int EVENT_LOCAL_THIRD;
  public static final int EVENT_POWER_CONNECTED;
  public static final int EVENT_POWER_DISCONNECTED;
  public static final int EVENT_SHARED_SIXTH;
  public static final int EVENT_SHARED_SEVENTH;
  public static final int EVENT_SHARED_EIGHTH;
  public static final int EVENT_SHARED_NINTH;
  /**
   * The static block leaves this at 19, one past the last id. It sizes the listener table and
   * bounds every id check, so it must not change once an instance exists.
   */
  public static int eventCount;
  public static final int SCREEN_UNLOCK;
  public static final int TYPE_SCREEN_ON;
  public static final int SCREEN_OFF;
  public static final int TYPE_SCREEN_OFF;
  public static final int TYPE_PACKAGE_ADDED;
  public static final int MONITOR_TYPE_PACKAGE;
  public static final int TYPE_PACKAGE_CHANGED;
  public static final int TYPE_PACKAGE_REMOVED;
  public static final int TYPE_PACKAGE_REMOVE;
  public static final int TYPE_FORCE_REFRESH;
  public static final int TYPE_ROOT_CONNECT;
  public static final int ROOT_STATE;
  public static final int TYPE_ROOT_STATE;
  public static final int ACTIVITIES_EMPTY;
  public static final int UPDATE_MONITOR;
  public static final int TYPE_CLOUD_DATA_VERSION;
  public static final int TYPE_UPDATE_TASK;
  public static final int QUOTA_CHANGED;
  public static final int TYPE_MEMORY_EXCEPTION;
  public static final int TYPE_GET_VERSIONS;
  /**
   * The instance for processes other than the service one; getInstance chooses between this and
   * serviceInstance.
   */
  private static MonitorManager instance = null;
  /** The service process's own, where the host holds every process in one JVM (a test). */
  private static MonitorManager serviceInstance = null;
  /**
   * Set by register and used to register and unregister receivers and to send broadcasts; it is
   * null until register runs.
   */
  Context context = null;
  private MonitorListener ipcSender = null;
  /**
   * Indexed by event id. Each slot is a list of ListenerEntry kept in descending priority, and the
   * list itself is the lock for that id.
   */
  private ArrayList listeners = null;
  private boolean registered = false;
  /**
   * One receiver object serves all four filters, which is why the single unregisterReceiver call
   * in unregister removes them all.
   */
  private BroadcastReceiver receiver = new MonitorReceiver(this);

  static {
    // Ids are handed out in declaration order starting at 0, so EVENT_SCREEN_ON is 0 and
    // EVENT_SHARED_NINTH is 18.
    eventCount = 0;

    EVENT_SCREEN_ON = eventCount++;
    EVENT_SCREEN_OFF = eventCount++;
    EVENT_PACKAGE_ADDED = eventCount++;
    EVENT_PACKAGE_REMOVED = eventCount++;
    EVENT_LOCAL_FIRST = eventCount++;
    EVENT_SHARED_FIRST = eventCount++;
    EVENT_MEMORY_CHECK = eventCount++;
    EVENT_LOCAL_SECOND = eventCount++;
    EVENT_SHARED_SECOND = eventCount++;
    EVENT_SHARED_THIRD = eventCount++;
    EVENT_SHARED_FOURTH = eventCount++;
    EVENT_SHARED_FIFTH = eventCount++;
    EVENT_LOCAL_THIRD = eventCount++;
    EVENT_POWER_CONNECTED = eventCount++;
    EVENT_POWER_DISCONNECTED = eventCount++;
    EVENT_SHARED_SIXTH = eventCount++;
    EVENT_SHARED_SEVENTH = eventCount++;
    EVENT_SHARED_EIGHTH = eventCount++;
    EVENT_SHARED_NINTH = eventCount++;

    // The names the callers use for these events.
    SCREEN_UNLOCK = TYPE_SCREEN_ON = EVENT_SCREEN_ON;
    SCREEN_OFF = TYPE_SCREEN_OFF = EVENT_SCREEN_OFF;
    TYPE_PACKAGE_ADDED = TYPE_PACKAGE_CHANGED = EVENT_PACKAGE_ADDED;
    TYPE_PACKAGE_REMOVED = MONITOR_TYPE_PACKAGE = TYPE_PACKAGE_REMOVE = TYPE_FORCE_REFRESH = EVENT_PACKAGE_REMOVED;
    // The last activity of the process closed: the memory monitor collects garbage a while later.
    ACTIVITIES_EMPTY = EVENT_MEMORY_CHECK;
    // Local to each process: root shell connect result (Boolean), root state change (Integer),
    // download progress of an update task (the task itself is passed).
    TYPE_ROOT_CONNECT = ROOT_STATE = EVENT_LOCAL_FIRST;
    TYPE_ROOT_STATE = EVENT_LOCAL_SECOND;
    UPDATE_MONITOR = EVENT_LOCAL_THIRD;
    // Raised in the service process and forwarded to the others.
    TYPE_CLOUD_DATA_VERSION = EVENT_SHARED_SECOND;
    TYPE_UPDATE_TASK = EVENT_SHARED_THIRD;
    QUOTA_CHANGED = EVENT_SHARED_FOURTH;
    TYPE_MEMORY_EXCEPTION = EVENT_SHARED_FIFTH;
    TYPE_GET_VERSIONS = EVENT_SHARED_SIXTH;
  }

  /**
   * Builds one empty list per event id before any listener can be added; the id checks elsewhere
   * rely on the table having exactly eventCount slots.
   */
  private MonitorManager()
  {
    this.ipcSender = new IpcBroadcaster(this);

    this.listeners = new ArrayList(eventCount);
    for (int i = 0; i < eventCount; i++)
      this.listeners.add(new ArrayList());
  }

  // In the service process these events are forwarded to the other processes by broadcast.
  private void registerDefaultListeners() {
    // addListener refuses a listener already present in a slot, so running this again after a
    // context change keeps one forwarder per event.
    addListener(EVENT_SHARED_FIRST, this.ipcSender, 1342177279);

    addListener(EVENT_SHARED_SECOND, this.ipcSender, 1342177279);
    addListener(EVENT_SHARED_THIRD, this.ipcSender, 1342177279);
    addListener(EVENT_SHARED_FOURTH, this.ipcSender, 1342177279);
    addListener(EVENT_SHARED_FIFTH, this.ipcSender, 1342177279);

    addListener(EVENT_SHARED_SIXTH, this.ipcSender, 1342177279);
    addListener(EVENT_SHARED_SEVENTH, this.ipcSender, 1342177279);
    addListener(EVENT_SHARED_EIGHTH, this.ipcSender, 1342177279);
    addListener(EVENT_SHARED_NINTH, this.ipcSender, 1342177279);
  }

  /**
   * In the service process the broadcast is its own forwarded event, so it is dropped there rather
   * than dispatched a second time. Elsewhere the payload is unpacked and dispatched locally, and
   * an intent without the extra is ignored.
   */
  void handleIpcIntent(Intent intent)
  {
    if (!ProcessRole.isServiceProcess()) {
      MonitorIpcArgs args = (MonitorIpcArgs)intent.getSerializableExtra("extra_ipc_broadcast");
      if (args != null) {
        dispatchEvent(args.type, args.param1, args.param2);
      }
    }
  }

  /**
   * Synchronized so that two threads cannot build two instances of the same role; the role is
   * checked again on every call.
   */
  public static synchronized MonitorManager getInstance() {
    if (ProcessRole.isServiceProcess()) {
      if (serviceInstance == null) {
        serviceInstance = new MonitorManager();
      }
      return serviceInstance;
    }
    if (instance == null) {
      instance = new MonitorManager();
    }

    return instance;
  }

  /**
   * Registers once per application; a new application object (a host that creates one after
   * another in the same process) gets the receivers again.
   */
  public void register(Context ctx) {
    // The check outside the lock avoids taking it on a repeated call, and the same check inside
    // the lock makes two racing callers register only once. A different context gets all receivers
    // registered again on it.
    if (!this.registered || this.context != ctx) {
      synchronized (this) {
        if (!this.registered || this.context != ctx) {
          this.context = ctx;

          IntentFilter screenFilter = new IntentFilter();
          screenFilter.addAction("android.intent.action.SCREEN_ON");
          screenFilter.addAction("android.intent.action.SCREEN_OFF");
          this.context.registerReceiver(this.receiver, screenFilter);

          IntentFilter ipcFilter = new IntentFilter();
          ipcFilter.addAction("action.com.alterel.ipc.broadcast");
          // From API 33 the IPC receiver is registered as not exported, so broadcasts from other
          // apps do not reach it.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.receiver, ipcFilter, Context.RECEIVER_NOT_EXPORTED);
          } else {
            this.context.registerReceiver(this.receiver, ipcFilter);
          }

          IntentFilter pkgFilter = new IntentFilter();
          pkgFilter.addAction("android.intent.action.PACKAGE_ADDED");
          pkgFilter.addAction("android.intent.action.PACKAGE_REMOVED");
          // Package broadcasts carry a package: URI, so without this scheme the filter would match
          // none of them.
          pkgFilter.addDataScheme("package");
          this.context.registerReceiver(this.receiver, pkgFilter);

          IntentFilter batFilter = new IntentFilter();
          batFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
          batFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
          this.context.registerReceiver(this.receiver, batFilter);

          this.registered = true;
          if (ProcessRole.isServiceProcess()) {
            registerDefaultListeners();
          }
        }
      }
    }
  }

  public void unregister() {
    synchronized (this) {
      if (this.registered) {
        this.context.unregisterReceiver(this.receiver);
        this.registered = false;
      }
    }
  }

  /**
   * init and destroy are other names for register and unregister; the methods below likewise only
   * forward to addListener, removeListener, clearListeners or dispatchEvent.
   */
  public void init(Context ctx) {
    register(ctx);
  }

  public void destroy() {
    unregister();
  }

  public boolean register(int eventType, MonitorListener listener, int priority) {
    return addListener(eventType, listener, priority);
  }

  public boolean addMonitor(int eventType, MonitorListener listener, int priority) {
    return addListener(eventType, listener, priority);
  }

  public boolean unregister(int eventType, MonitorListener listener) {
    return removeListener(eventType, listener);
  }

  public boolean removeListeners(int eventType) {
    return clearListeners(eventType);
  }

  public int triggerEvent(int eventType, Object param1, Object param2) {
    return dispatchEvent(eventType, param1, param2);
  }

  public int triggerMonitor(int eventType, Object param1, Object param2) {
    return dispatchEvent(eventType, param1, param2);
  }

  public int notifyEvent(int eventType, Object param1, Object param2) {
    return dispatchEvent(eventType, param1, param2);
  }

  /**
   * Returns false for an id outside 0 to eventCount-1, or when the listener is already in that
   * slot at any priority. The same listener may sit in several slots.
   */
  public boolean addListener(int eventType, MonitorListener listener, int priority) {
    boolean added = false;

    if ((eventType > -1) && (eventType < eventCount)) {
      ArrayList l = (ArrayList)this.listeners.get(eventType);
      synchronized (l) {
        added = insertListener(l, listener, priority);
      }
    }

    return added;
  }

  /**
   * Removes every listener of one id, including a forwarder added by registerDefaultListeners;
   * returns true for any valid id, even when the slot was empty.
   */
  public boolean clearListeners(int eventType) {
    boolean cleared = false;

    if ((eventType > -1) && (eventType < eventCount)) {
      ArrayList l = (ArrayList)this.listeners.get(eventType);
      synchronized (l) {
        l.clear();
        cleared = true;
      }
    }

    return cleared;
  }

  /**
   * Removes the entry holding this exact object, compared by identity; returns false if the id is
   * out of range or the listener is absent.
   */
  public boolean removeListener(int eventType, MonitorListener listener) {
    boolean removed = false;

    if ((eventType > -1) && (eventType < eventCount)) {
      ArrayList l = (ArrayList)this.listeners.get(eventType);
      synchronized (l) {
        removed = removeListenerFromList(l, listener);
      }
    }

    return removed;
  }

  /**
   * Returns the result of the last listener called: 0 for an unknown id or an empty slot, and 2 if
   * a listener stopped the dispatch.
   */
  public int dispatchEvent(int eventType, Object param1, Object param2) {
    int ret = 0;

    if ((eventType > -1) && (eventType < eventCount)) {
      ArrayList eventListeners = (ArrayList)this.listeners.get(eventType);

      // The slot stays locked while listeners run, so other threads that add, remove or dispatch
      // on the same id wait for them.
      synchronized (eventListeners) {
        if (!eventListeners.isEmpty()) {
          int n = eventListeners.size();
          // Listeners are called from the end of the list; a result of 2 stops the dispatch.
          for (int i = n - 1; (ret != 2) && (i >= 0); i--) {
            ListenerEntry entry = (ListenerEntry)eventListeners.get(i);
            ret = entry.listener.onMonitorEvent(eventType, param1, param2);
          }
        }
      }
    }
    return ret;
  }

  private static boolean insertListener(ArrayList list, MonitorListener listener, int priority) {
    boolean inserted = true;
    // Each entry whose priority is at most the new one moves the index down by one, leaving the
    // count of entries with a higher priority. With [10, 5] and a new 7 the index goes from 2 to
    // 1, giving [10, 7, 5]; a second 7 then lands in front of the first.
    int index = list.size();

    // The new entry goes before every entry whose priority is not above its own.
    for (int i = index - 1; i >= 0; i--) {
      ListenerEntry entry = (ListenerEntry)list.get(i);
      // A listener already present stops the search and nothing is inserted, even when its
      // priority differs.
      if (entry.listener == listener) {
        inserted = false;
        break;
      }

      if (priority >= entry.priority) {
        index--;
      }
    }

    if (inserted)
      list.add(index, new ListenerEntry(listener, priority));
    return inserted;
  }

  /**
   * Scans from the front and leaves right after the first removal, so the shifted indices are
   * never read.
   */
  private static boolean removeListenerFromList(ArrayList list, MonitorListener listener) {
    boolean removed = false;
    int n = list.size();
    for (int i = 0; i < n; i++) {
      ListenerEntry entry = (ListenerEntry)list.get(i);
      if (entry.listener == listener) {
        list.remove(i);
        removed = true;
        break;
      }
    }
    return removed;
  }

  static class MonitorIpcArgs
    implements Serializable
  {
    private static final long serialVersionUID = 4881204553939213467L;
    public int type = 0;
    public Serializable param1 = null;
    public Serializable param2 = null;

    public MonitorIpcArgs() {
    }
    /**
     * Null parameters stay null; any other parameter must be Serializable, or the constructor
     * throws RuntimeException and nothing is broadcast.
     */
    public MonitorIpcArgs(int type, Object param1, Object param2) {
      this.type = type;
      if (param1 != null) {
        if ((param1 instanceof Serializable))
          this.param1 = ((Serializable)param1);
        else {
          throw new RuntimeException("not support monitor object: " + param1);
        }
      }
      if (param2 != null)
        if ((param2 instanceof Serializable))
          this.param2 = ((Serializable)param2);
        else
          throw new RuntimeException("not support monitor object: " + param2);
    }
  }
}
